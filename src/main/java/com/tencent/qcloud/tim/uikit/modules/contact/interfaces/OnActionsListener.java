/*
 * Callbacks that hand actions on a contact to whoever implements them: starting a chat, answering
 * an application, changing a remark, deleting, sending, opening moments or reporting.
 */
package com.tencent.qcloud.tim.uikit.modules.contact.interfaces;

import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

public interface OnActionsListener {

    void onStartConversation(ContactItemBean bean);

    /** 申请响应结果 */
    void onDealApply(ApplyData applyData, boolean agree);

    void onUpdateFriendRemark(String user, String remark);

    void onDeleteFriend(ContactItemBean bean);

    void onSendButtonClick(ContactItemBean bean);

    void onStartMoments(ContactItemBean bean);

    void onReport(ContactItemBean bean);
}

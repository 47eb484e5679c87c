// Stand-in for TUIKit's group member router: where the member grid's add and delete tiles lead.
package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

public interface IGroupMemberRouter {
    void forwardAddMember(GroupInfo info);

    void forwardDeleteMember(GroupInfo info);
}

// Stand-in for TUIKit's message conversion.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfoUtil {

    /** null for no message or an element type other than text and custom. */
    public static MessageInfo createMessageInfo(V2TIMMessage message) {
        if (message == null) {
            return null;
        }
        if (message.getElemType() == V2TIMElem.V2TIM_ELEM_TYPE_TEXT) {
            return new MessageInfo(message, message.getTextElem().getText());
        }
        if (message.getElemType() == V2TIMElem.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem elem = message.getCustomElem();
            return new MessageInfo(message, new String(elem.getData()));
        }
        // Image, sound, video and file elements give null here; TUIKit converts them.
        return null;
    }
}

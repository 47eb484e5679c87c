/*
 * Reads a message's extra payload as JSON to classify the message and to convert it into beans.
 * isCustomMessage accepts any object that has the xiaoxileixing key. isSystemEvent narrows that to
 * a String payload whose key reads "1". The extract methods then turn the payload into
 * CustomMessageBean or ApplyMessage through GsonUtil.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.dalnoza.rxhttp.utils.GsonUtil;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessageHelper {
    public static final String TAG_MSG_TYPE = "xiaoxileixing";

    /**
     * Returns null when the extra is absent or when the conversion throws; the exception is only
     * printed.
     */
    public static CustomMessageBean extractCustomData(MessageInfo messageInfo) {
        if (null != messageInfo.getExtra()) {
            String extra = messageInfo.getExtra().toString();
            try {
                return GsonUtil.jsonToBean(extra, CustomMessageBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Expects a non-null extra, because toString is called on it without a check, so a null extra
     * throws here.
     */
    public static ApplyMessage fromSystemEvent(MessageInfo messageInfo) {
        final String extra = messageInfo.getExtra().toString();
        return GsonUtil.jsonToBean(extra, ApplyMessage.class);
    }

    @Deprecated
    public static boolean hasCustomData(MessageInfo messageInfo) {
        if (null != messageInfo.getExtra()) {
            String extra = messageInfo.getExtra().toString().trim();

            if (extra.startsWith("{") && extra.endsWith("}")) {
                try {
                    JSONObject o = new JSONObject(extra);

                    return o.has("name") || o.has("msg") || o.has("content");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public static boolean isCustomMessage(MessageInfo messageInfo) {
        if (null != messageInfo.getExtra()) {
            String extra = messageInfo.getExtra().toString().trim();

            // The brace test is only a quick filter: malformed text inside the braces still raises
            // JSONException, which is printed and yields false.
            if (extra.startsWith("{") && extra.endsWith("}")) {
                try {
                    JSONObject o = new JSONObject(extra);
                    return o.has(TAG_MSG_TYPE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public static boolean isSystemEvent(MessageInfo messageInfo) {
        final Object extra = messageInfo.getExtra();
        // Unlike isCustomMessage, only a String extra counts and it is not trimmed, so " {...}"
        // with a leading space fails the brace test.
        if (extra instanceof String && StringUtil.isJSONObject((String) extra)) {
            try {
                final JSONObject jsonObject = new JSONObject((String) extra);
                if (jsonObject.has(TAG_MSG_TYPE)) {
                    // getString coerces a numeric value, so both "1" and 1 stored under the key
                    // pass.
                    final String value = jsonObject.getString(TAG_MSG_TYPE);
                    // 是否好友、群申请消息
                    return "1".equals(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

}

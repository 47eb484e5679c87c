package im.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

/**
 * 离线推送点击后带入的消息: extras 中 "ext" 的 JSON {"entity": {...}}.
 */
public class OfflineMessageUtil {

    public static OfflineMessageBean getOfflineMessage(Intent intent) {
        Bundle bundle = intent.getExtras();
        String ext = bundle == null ? null : bundle.getString("ext");
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        try {
            Container container = new Gson().fromJson(ext, Container.class);
            OfflineMessageBean bean = container == null ? null : container.entity;
            return bean == null || TextUtils.isEmpty(bean.sender) ? null : bean;
        } catch (Exception e) {
            return null;
        }
    }

    private static class Container {
        OfflineMessageBean entity;
    }
}

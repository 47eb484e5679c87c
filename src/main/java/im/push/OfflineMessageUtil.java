/*
 * Parses with Gson in two steps: first the whole ext string to a JsonObject, then its entity to
 * the bean.
 */
package im.push;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

/**
 * Reads the chat an offline push opens: the push's "ext" extra, a JSON object whose "entity" is
 * the OfflineMessageBean. Null when the intent carries none.
 */
public class OfflineMessageUtil {

    public static OfflineMessageBean getOfflineMessage(Intent intent) {
        String ext = intent.getStringExtra("ext");
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        try {
            // An ext that is not a JSON object, or an entity that is not one, makes Gson throw a
            // runtime exception, which is caught below.
            JsonObject entity = new Gson().fromJson(ext, JsonObject.class).getAsJsonObject("entity");
            return entity == null ? null : new Gson().fromJson(entity, OfflineMessageBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

/*
 * Stores lists as JSON arrays in preference files kept per user. getSPName picks the file from the
 * logged-in account's TX code. getListData and putListData then read and write a JSON array under
 * a key in that file, and both skip storage entirely while logged out. Boolean, Long, Float,
 * String and Integer elements are added directly. Any other element type goes through Gson with
 * UriSerializer, so Uri values round-trip as plain strings.
 */
package com.tencent.qcloud.tim.uikit.config;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import app.device.PrefsStore;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.Locale;

public class UserConfigs {

    public static final String SP_NAME = "user_%s_config";
    public static final String DEFAULT_USER_ID = "default";

    public static String getSPName() {
        String userId = DEFAULT_USER_ID;
        if (AccountManager.instance().isLogin()) {
            userId = AccountManager.instance().getTXCode();
        }
        // TX code "abc" gives "user_abc_config", and the logged-out path gives
        // "user_default_config". Locale.ENGLISH keeps the name independent of the device locale.
        return String.format(Locale.ENGLISH, SP_NAME, userId);
    }

    public static <T> LinkedList<T> getListData(String key, Class<T> type) {
        LinkedList<T> list = new LinkedList<>();
        // A logged-out caller gets an empty list, and the default file is never read here.
        if (!AccountManager.instance().isLogin()) {
            return list;
        }
        String spName = getSPName();
        String json = PrefsStore.getString(key, "", spName);
        // A missing value or one that is not a JSON array yields an empty list instead of a parse
        // failure.
        if (TextUtils.isEmpty(json) || !StringUtil.isJSONArray(json)) {
            return list;
        }
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        Gson gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).create();
        for (JsonElement item : array) {
            // Each element is converted on its own to the requested class. A conversion failure is
            // not caught here and propagates to the caller.
            list.add(gson.fromJson(item, type));
        }
        return list;
    }

    public static <T> boolean putListData(String key, LinkedList<T> list) {
        if (!AccountManager.instance().isLogin()) {
            return false;
        }
        String spName = getSPName();
        JsonArray array = new JsonArray();
        // An empty list still overwrites the stored value with "[]", which clears it, yet the
        // method reports false.
        if (list.isEmpty()) {
            PrefsStore.putString(key, array.toString(), spName);
            return false;
        }
        boolean isOk = true;
        // The branch is chosen from the first element's class alone. A null first element throws
        // here, outside the try. A mixed list fails a cast inside the try, so the method returns
        // false and nothing is written.
        String clsName = list.get(0).getClass().getSimpleName();
        try {
            switch (clsName) {
                case "Boolean":
                    for (int i = 0; i < list.size(); i++) {
                        Boolean jsonObj = (Boolean) list.get(i);
                        array.add(jsonObj);
                    }
                    break;
                case "Long":
                    for (int i = 0; i < list.size(); i++) {
                        Long jsonObj = (Long) list.get(i);
                        array.add(jsonObj);
                    }
                    break;
                case "Float":
                    for (int i = 0; i < list.size(); i++) {
                        Float jsonObj = (Float) list.get(i);
                        array.add(jsonObj);
                    }
                    break;
                case "String":
                    for (int i = 0; i < list.size(); i++) {
                        String jsonObj = (String) list.get(i);
                        array.add(jsonObj);
                    }
                    break;
                case "Integer":
                    for (int i = 0; i < list.size(); i++) {
                        Integer jsonObj = (Integer) list.get(i);
                        array.add(jsonObj);
                    }
                    break;
                default:
                    Gson gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).create();
                    for (int i = 0; i < list.size(); i++) {
                        JsonElement jsonObj = gson.toJsonTree(list.get(i));
                        array.add(jsonObj);
                    }
                    break;
            }
            // The write happens only after every element converted, so a failure part way leaves
            // the stored value as it was.
            PrefsStore.putString(key, array.toString(), spName);
        } catch (Exception e) {
            e.printStackTrace();
            isOk = false;
        }
        return isOk;
    }

    /**
     * Gson adapter that writes a Uri as its toString form and reads it back with Uri.parse. The
     * reader and the writer in this class both register it, so stored Uri fields match on both
     * sides.
     */
    public static class UriSerializer implements JsonSerializer<Uri>, JsonDeserializer<Uri> {

        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return Uri.parse(json.getAsString());
        }

        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }
}

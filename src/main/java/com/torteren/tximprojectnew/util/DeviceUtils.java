/*
 * Returns a device identifier. It uses ANDROID_ID when the platform reports one, and otherwise a
 * random id generated once and stored in PrefsStore.
 */
package com.torteren.tximprojectnew.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import app.device.PrefsStore;

/**
 * 设备标识 (请求头 PhoneCode).
 */
public class DeviceUtils {

    public static final String KEY_PHONE_CODE = "key_phone_code";

    /**
     * The ANDROID_ID; a device without one gets a random id, kept for later calls.
     */
    @SuppressLint("HardwareIds")
    public static String getPhoneCode(Context context) {
        String code = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(code)) {
            code = PrefsStore.getString(KEY_PHONE_CODE, null);
            if (TextUtils.isEmpty(code)) {
                // A UUID without dashes is 32 hex characters. Storing it under KEY_PHONE_CODE
                // makes later calls return the same value. The stored value is read only while
                // ANDROID_ID is empty.
                code = UUID.randomUUID().toString().replace("-", "");
                PrefsStore.putString(KEY_PHONE_CODE, code);
            }
        }
        return code;
    }
}

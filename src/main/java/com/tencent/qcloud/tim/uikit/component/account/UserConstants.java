/*
 * Key names shared for storing the user's code and token.
 */
package com.tencent.qcloud.tim.uikit.component.account;

public class UserConstants {
    public static final String KEY_USER_TX_CODE = "key_user_tx_code";
    public static final String KEY_USER_TOKEN = "key_user_token";
}

/*
 * Gson target for a login reply: the token, a code and the user signature, each returned by a
 * plain getter.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

public class LoginResult {
	@SerializedName("token")
	public String mToken;
	@SerializedName("tengxuncode")
	public String mTXCode;
	@SerializedName("userSig")
	public String mUserSig;

	public String getTXCode() {
		return mTXCode;
	}

	public String getToken() {
		return mToken;
	}

	public String getUserSig() {
		return mUserSig;
	}
}

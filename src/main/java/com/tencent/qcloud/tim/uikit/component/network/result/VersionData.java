/*
 * Gson target for an app version check: an int upgrade state, an int version code, text content, a
 * url and a version name. The getters return the raw fields, and toString prints all five.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class VersionData {
	@SerializedName("updatestate")
	public int mUpgradeState;
	@SerializedName("verint")
	public int mVersionCode;
	@SerializedName("content")
	public String mContent;
	@SerializedName("url")
	public String mUrl;
	@SerializedName("vername")
	public String mVersionName;

	public String getContent() {
		return mContent;
	}

	public int getUpgradeState() {
		return mUpgradeState;
	}

	public String getUrl() {
		return mUrl;
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	public String getVersionName() {
		return mVersionName;
	}

	/**
	 * Unlike ConfigInfo.toString, this prints every field.
	 */
	@NonNull
	@Override
	public String toString() {
		return "VersionData{" +
				"mContent='" + mContent + '\'' +
				", mUpgradeState=" + mUpgradeState +
				", mUrl='" + mUrl + '\'' +
				", mVersionCode=" + mVersionCode +
				", mVersionName='" + mVersionName + '\'' +
				'}';
	}
}

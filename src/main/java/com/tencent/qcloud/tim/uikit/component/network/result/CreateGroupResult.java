/*
 * Receives the server's reply after a group is created. Gson fills the public fields from their
 * annotated keys, and each getter returns its field unchanged. If a key is missing from the JSON,
 * mMuteState stays 0 and the string fields stay null.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

public class CreateGroupResult {
	@SerializedName("id")
	public String mId;
	@SerializedName("quncode")
	public String mGroupCode;
	@SerializedName("qunming")
	public String mGroupName;
	@SerializedName("qunpic")
	public String mGroupPic;
	@SerializedName("qunerweima")
	public String mQRCode;
	@SerializedName("createdate")
	public String mCreateDate;
	/**
	 * A separate key from mGroupCode; the two codes are read independently.
	 */
	@SerializedName("txquncode")
	public String mTXGroupCode;
	@SerializedName("jinyan")
	public int mMuteState;
	@SerializedName("gonggao")
	public String mNotice;

	public String getCreateDate() {
		return mCreateDate;
	}

	public String getGroupCode() {
		return mGroupCode;
	}

	public String getGroupName() {
		return mGroupName;
	}

	public String getGroupPic() {
		return mGroupPic;
	}

	public String getId() {
		return mId;
	}

	public int getMuteState() {
		return mMuteState;
	}

	public String getNotice() {
		return mNotice;
	}

	public String getQRCode() {
		return mQRCode;
	}

	public String getTXGroupCode() {
		return mTXGroupCode;
	}
}

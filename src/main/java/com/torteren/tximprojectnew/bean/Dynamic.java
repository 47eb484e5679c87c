/*
 * One posted item that Gson reads from JSON: message, image URLs, place and coordinates, like and
 * comment counts, and the poster's name, avatar, phone and ids. Apart from the like fields and the
 * message, the object is read-only through getters.
 */
package com.torteren.tximprojectnew.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Dynamic {
    @SerializedName("city")
    public String mCity; //发布地址
    @SerializedName("pinglunnum")
    public int mComments; // 评论数
    @SerializedName("createdate")
    public String mCreateDate; //发布时间
    @SerializedName("id")
    public int mId;
    @SerializedName("imageList")
    public List<String> mImageList; //图片列表
    /**
     * Latitude and longitude are Strings, so map or distance code must parse them and handle text
     * that is empty or not numeric.
     */
    @SerializedName("lat")
    public String mLatitude; //地区纬度
    @SerializedName("dianzannum")
    public int mLikes; // 点赞数
    @SerializedName("lon")
    public String mLongitude; //地区经度
    @SerializedName("shifoudianzan")
    public int mLikedState; // 是否点赞 1是点赞
    @SerializedName("message")
    public String mMessage; //发布信息
    @SerializedName("nick")
    public String mNickname; //用户昵称
    @SerializedName("pic")
    public String mPic; //用户头像
    /**
     * Release time comes from a different key than mCreateDate, and both stay as unparsed Strings.
     */
    @SerializedName("fubutime")
    public String mReleaseTime;
    @SerializedName("phone")
    public String mUserPhone; //用户电话
    /**
     * This user id is a String, while CardInfo holds its user id as an int, so comparing the two
     * needs a conversion.
     */
    @SerializedName("userid")
    public String mUserId; //用户id

    @SerializedName("tengxuncode")
    public String txCode;

    public String getCity() {
        return mCity;
    }

    public int getComments() {
        return mComments;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public int getId() {
        return mId;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public int getLikes() {
        return mLikes;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getPic() {
        return mPic;
    }

    public String getReleaseTime() {
        return mReleaseTime;
    }

    public String getTxCode() {
        return txCode;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    /**
     * Liked only when the state is exactly 1.
     */
    public boolean isLiked() {
        return mLikedState == 1;
    }

    /**
     * The state and the like count are set separately; a toggle must change both, or isLiked and
     * getLikes disagree.
     */
    public void setLikedState(int likedState) {
        mLikedState = likedState;
    }

    public void setLikes(int likes) {
        mLikes = likes;
    }

    /**
     * Replaces the message text in place, for example after an edit, without rebuilding the
     * object.
     */
    public void setMessage(String message) {
        mMessage = message;
    }
}

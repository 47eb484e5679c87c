/*
 * One comment, or one reply, as Gson delivers it, with nested replies held in mReplyList.
 * Alternate key names let the same class parse two JSON shapes. Parcelling writes the scalar
 * fields and then the reply list recursively, and the reader must keep that order. equals and
 * hashCode compare only the scalar fields.
 */
package com.torteren.tximprojectnew.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Comment implements Parcelable {
    /**
     * Gson accepts either key when reading; the value key is the one it uses when writing JSON.
     */
    @SerializedName(alternate = "neirong",value = "pinglunneirong")
    public String mContent; //评论内容
    @SerializedName(alternate = "createdate",value = "pingluntime")
    public String mCreateTime; //评论时间
    @SerializedName("dianzannum")
    public int mLikes; // 点赞数
    @SerializedName("huifunum")
    public int mReplies; // 回复数
    @SerializedName(alternate = "name",value = "nick")
    public String mNickname; //用户昵称
    @SerializedName("pic")
    public String mPic; //用户头像
    @SerializedName("id")
    public int mId; //评论id
    @SerializedName("shifoudianzan")
    public int mLikedState; // 是否点赞 1是点赞
    @SerializedName("huiFuList")
    public List<Comment> mReplyList; //评论回复列表

    public String getContent() {
        return mContent;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public String getPic() {
        return mPic;
    }

    public int getId() {
        return mId;
    }

    public int getLikes() {
        return mLikes;
    }

    public int getReplies() {
        return mReplies;
    }

    public List<Comment> getReplyList() {
        return mReplyList;
    }

    /**
     * Only a state of exactly 1 counts as liked; 0 or any other number reads as not liked.
     */
    public boolean isLiked() {
        return mLikedState == 1;
    }

    /**
     * The two setters are separate, so a like toggle must update both the state and the count for
     * isLiked and getLikes to agree.
     */
    public void setLikedState(int likedState) {
        mLikedState = likedState;
    }

    public void setLikes(int likes) {
        mLikes = likes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mLikes);
        dest.writeInt(this.mReplies);
        dest.writeInt(this.mId);
        dest.writeString(this.mNickname);
        dest.writeString(this.mPic);
        dest.writeString(this.mContent);
        dest.writeString(this.mCreateTime);
        dest.writeInt(this.mLikedState);
        // writeList writes each reply as a Parcelable value, which in turn writes its own replies,
        // so deep threads parcel recursively.
        dest.writeList(this.mReplyList);
    }

    public Comment(Parcel in) {
        this.mLikes = in.readInt();
        this.mReplies = in.readInt();
        this.mId = in.readInt();
        this.mNickname = in.readString();
        this.mPic = in.readString();
        this.mContent = in.readString();
        this.mCreateTime = in.readString();
        this.mLikedState = in.readInt();
        // readList fills an existing list rather than returning one, so the list must be created
        // before reading.
        this.mReplyList = new ArrayList<>();
        // The Comment class loader is used to find the CREATOR of each nested reply.
        in.readList(this.mReplyList, Comment.class.getClassLoader());
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
    /**
     * mReplyList is left out, so two comments with the same scalar fields but different replies
     * compare equal. hashCode uses the same field set, which keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Comment)) {
            return false;
        }
        Comment comment = (Comment) o;
        return mLikes == comment.mLikes
                && mReplies == comment.mReplies
                && mId == comment.mId
                && mLikedState == comment.mLikedState
                && Objects.equals(mNickname, comment.mNickname)
                && Objects.equals(mPic, comment.mPic)
                && Objects.equals(mContent, comment.mContent)
                && Objects.equals(mCreateTime, comment.mCreateTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mLikes, mReplies, mId, mNickname, mPic, mContent, mCreateTime, mLikedState);
    }

    /**
     * No-argument constructor used by Gson before it fills the annotated fields.
     */
    public Comment() {
    }
}

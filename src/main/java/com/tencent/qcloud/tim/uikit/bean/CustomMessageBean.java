/*
 * Gson-mapped payload of the app's custom chat messages, where mMsgType holds one of the string
 * TYPE_ codes. Besides getters and setters, it decides against the logged-in IM user whether a
 * pack message should be skipped. It also turns the comma-separated code lists in oneTengXunCode
 * and twoTengXunCode, each paired by index with a comma-separated nickname list, into display
 * names. Each name resolves to "我" for the current account, then to a non-empty friend remark,
 * then to the nickname from the payload.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义消息 Bean.
 */

public class CustomMessageBean implements Serializable {
    /**
     * 发包
     */
    public static final String TYPE_PACK_SENT = "1";
    /**
     * 收包
     */
    public static final String TYPE_PACK_RECEIVED = "2";
    /**
     * 群通知
     */
    public static final String TYPE_GROUP_NOTIFICATION = "4";
    /**
     * 收包专属
     */
    public static final String TYPE_EXCLUSIVE_PACK = "8";
    /**
     * 领取红包
     */
    public static final String TYPE_PACK_CLAIMED = "7";

    /**
     * 转账
     */
    public static final String TYPE_TRANSFER_CASH = "6";

    /**
     * 发送名片（单个）
     */
    public static final String TYPE_SEND_CARD = "31";

    /**
     * 发送名片（群）
     */
    public static final String TYPE_SEND_CARD_GROUP = "32";

    /**
     * needSkip compares it with TIMManager's login user, where null equals only null.
     */
    @SerializedName("tengxuncode")
    public String mTXCode;
    @SerializedName("nicheng")
    public String mNickname;
    @SerializedName("touxiang")
    public String mAvatarUrl;
    /**
     * Int id of the receiver; the receiver's code lives in mReceiverTxCode, declared further down.
     */
    @SerializedName("jishouid")
    public int mReceiverId;
    @SerializedName("jishounihceng")
    public String mReceiverName;
    /**
     * Long, so numeric timestamps beyond int range parse without loss; it is stored as received.
     */
    @SerializedName("datetime")
    public long mDateTime;
    @SerializedName("name")
    public String mName;
    @SerializedName("hongbaoid")
    public int mId;
    /**
     * Compared by string equality with the TYPE_ constants; e.g. "2" matches TYPE_PACK_RECEIVED
     * while "02" matches nothing.
     */
    @SerializedName("xiaoxileixing")
    public String mMsgType;
    @SerializedName("msg")
    public String mMsg;
    @SerializedName("content")
    public String mContent;
    /**
     * Float, and toString prints it inside quotes like a string.
     */
    @SerializedName("money")
    public float mMoney;
    @SerializedName("type")
    public int type;
    /**
     * Comma-separated codes; the nth code pairs with the nth entry of oneNicheng when names are
     * resolved.
     */
    @SerializedName("oneTengXunCode")
    public String oneTengXunCode;
    /**
     * Same pairing with twoNicheng. The two lists are split independently, so their order must
     * line up.
     */
    @SerializedName("twoTengXunCode")
    public String twoTengXunCode;

    //群名/群头像/群公告
    @SerializedName("qunming")
    public String groupName;
    @SerializedName("gonggao")
    public String groupNotice;
    @SerializedName("face")
    public String face;

    @SerializedName("twoNicheng")
    public String twoNicheng;

    @SerializedName("oneNiCheng")
    public String oneNicheng;

    //查看转数
    @SerializedName("chakanzhuanshu")
    public int chakanzhuanshu;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("beituijianrenid")
    public int mBeiTuiRenId;
    @SerializedName("beituijiannicheng")
    public String mBeiTuiRenNickName;
    @SerializedName("beituijiantouxiang")
    public String mBeiTuiRenAvatar;
    @SerializedName("beituijiantengxuncode")
    public String mBeiTuiRenTxcode;
    /**
     * Int, so it stays 0 when absent; getTransferId and toString expose it.
     */
    @SerializedName("zhuanzhangid")
    public int mTransferId;

    /**
     * True only for TYPE_PACK_RECEIVED or TYPE_PACK_CLAIMED messages whose mTXCode differs from
     * the logged-in user. E.g. type "7" from another user gives true, while the same type from
     * oneself, or type "1", gives false.
     */
    public boolean needSkip() {
        String curUserTXCode = TIMManager.getInstance().getLoginUser();
        return (TYPE_PACK_RECEIVED.equals(mMsgType) || TYPE_PACK_CLAIMED.equals(mMsgType)) &&
                !TextUtils.equals(mTXCode, curUserTXCode);
    }

    public String getTXCode() {
        return mTXCode;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public int getReceiverId() {
        return mReceiverId;
    }

    public String getReceiverTxCode() {
        return mReceiverTxCode;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public String getName() {
        return mName;
    }

    public int getId() {
        return mId;
    }

    public String getMsgType() {
        return mMsgType;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getContent() {
        return mContent;
    }

    public float getMoney() {
        return mMoney;
    }

    public int getType() {
        return type;
    }

    /**
     * Gson binds fields by annotation, so declaring this after the getters changes nothing;
     * getReceiverTxCode reads it.
     */
    @SerializedName("jishoutxcode")
    public String mReceiverTxCode;

    public String getOneTengXunCode() {
        return oneTengXunCode;
    }

    public String getTwoTengXunCode() {
        return twoTengXunCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public String getFace() {
        return face;
    }

    public String getTwoNicheng() {
        return twoNicheng;
    }

    public String getOneNicheng() {
        return oneNicheng;
    }

    public int getChakanzhuanshu() {
        return chakanzhuanshu;
    }

    public String getUserId() {
        return userId;
    }

    public void setOneNicheng(String oneNicheng) {
        this.oneNicheng = oneNicheng;
    }

    public void setTwoNicheng(String twoNicheng) {
        this.twoNicheng = twoNicheng;
    }

    public void setOneTengXunCode(String oneTengXunCode) {
        this.oneTengXunCode = oneTengXunCode;
    }

    public void setTwoTengXunCode(String twoTengXunCode) {
        this.twoTengXunCode = twoTengXunCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public void setChakanzhuanshu(int chakanzhuanshu) {
        this.chakanzhuanshu = chakanzhuanshu;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Uses its parameters, not the fields of the same names. The friend lookup runs before the
     * self check, and a null code throws at equals. E.g. one's own code gives "我", a friend with
     * remark R gives R, and anyone else gives the passed nickname.
     */
    public String getNoticeNick(String twoTengXunCode, String twoNicheng) {
        TIMFriend oneFriend = TIMFriendshipManager.getInstance().queryFriend(twoTengXunCode);
        if (twoTengXunCode.equals(AccountManager.instance().getTXCode())) {
            return "我";
        } else if (oneFriend != null && oneFriend.getRemark() != null && !TextUtils.isEmpty(oneFriend.getRemark())) {
            return oneFriend.getRemark();
        }
        return twoNicheng;
    }

    /**
     * Joins the resolved names with commas and no spaces; an empty list gives "", and [R, Bob]
     * gives "R,Bob".
     */
    public String getTwoAliasOrName() {
        List<String> twoAliasOrNames = getTwoAliasOrNames();
        String name = "";
        for (int i = 0; i < twoAliasOrNames.size(); i++) {
            name += twoAliasOrNames.get(i);
            if (i != twoAliasOrNames.size() - 1) {
                name += ",";
            }
        }
        return name;
    }

    /**
     * Java's split drops trailing empty parts, so "a,b," yields two codes, while empty middle
     * parts are skipped without shifting the nickname index. Any exception, such as a null
     * twoNicheng or fewer nicknames than codes, is printed and the names gathered so far are
     * returned; e.g. codes "a,b,c" with nicknames "A,B" give two names.
     */
    public List<String> getTwoAliasOrNames() {
        if (twoTengXunCode == null) {
            return new ArrayList<>();
        }
        List<String> aliasOrNames = new ArrayList<>();
        try {
            String[] twoTengXunCodes = twoTengXunCode.split(",");
            String[] twoNichengs = twoNicheng.split(",");
            for (int i = 0; i < twoTengXunCodes.length; i++) {
                if (!TextUtils.isEmpty(twoTengXunCodes[i])) {
                    aliasOrNames.add(getNoticeNick(twoTengXunCodes[i], twoNichengs[i]));
                }
            }
        } catch (Exception e) {
            System.out.println("错误信息" + e.toString());
        }

        return aliasOrNames;
    }

    /**
     * Same resolution over oneTengXunCode and oneNicheng, but with no catch. oneNicheng must be
     * non-null and hold at least as many comma parts as there are codes, or the exception reaches
     * the caller.
     */
    public List<String> getOneAliasOrNames() {
        if (oneTengXunCode == null) {
            return new ArrayList<>();
        }
        String[] twoTengXunCodes = oneTengXunCode.split(",");
        String[] twoNichengs = oneNicheng.split(",");
        List<String> aliasOrNames = new ArrayList<>();
        for (int i = 0; i < twoTengXunCodes.length; i++) {
            if (!TextUtils.isEmpty(twoTengXunCodes[i])) {
                aliasOrNames.add(getNoticeNick(twoTengXunCodes[i], twoNichengs[i]));
            }
        }
        return aliasOrNames;
    }

    /**
     * Comma join of getOneAliasOrNames, as in getTwoAliasOrName.
     */
    public String getOneAliasOrName() {
        List<String> oneAliasOrNames = getOneAliasOrNames();
        String oneAliasOrName = "";
        for (int i = 0; i < oneAliasOrNames.size(); i++) {
            oneAliasOrName += oneAliasOrNames.get(i);
            if (i != oneAliasOrNames.size() - 1) {
                oneAliasOrName += ",";
            }
        }
        return oneAliasOrName;
    }

    public String getBeiTuiRenNickName() {
        return mBeiTuiRenNickName;
    }

    public int getBeiTuiRenId() {
        return mBeiTuiRenId;
    }

    public String getBeiTuiRenAvatar() {
        return mBeiTuiRenAvatar;
    }

    public String getBeiTuiRenTxcode() {
        return mBeiTuiRenTxcode;
    }

    public int getTransferId() {
        return mTransferId;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only some of the fields: the one/two lists, group fields, type, mReceiverTxCode
        // and the mBeiTuiRen fields are left out.
        final StringBuilder sb = new StringBuilder("CustomMessageBean{");
        sb.append("mAvatarUrl='").append(mAvatarUrl).append('\'');
        sb.append(", mNickname='").append(mNickname).append('\'');
        sb.append(", mReceiverId=").append(mReceiverId);
        sb.append(", mReceiverName='").append(mReceiverName).append('\'');
        sb.append(", mDateTime=").append(mDateTime);
        sb.append(", mName='").append(mName).append('\'');
        sb.append(", mId=").append(mId);
        sb.append(", mMsgType='").append(mMsgType).append('\'');
        sb.append(", mTXCode='").append(mTXCode).append('\'');
        sb.append(", mMsg='").append(mMsg).append('\'');
        sb.append(", mContent='").append(mContent).append('\'');
        sb.append(", mMoney='").append(mMoney).append('\'');
        sb.append(", mTransferId=").append(mTransferId);
        sb.append('}');
        return sb.toString();
    }
}

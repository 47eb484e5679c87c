/*
 * Converts IM SDK users, friends, groups and members, plus the app's own local beans, into
 * ContactItemBean or GroupInfo, copying over the app's own ids and codes. For IM objects, those
 * ids come from custom-info maps whose byte-array values extractLocalInfo reads as strings under
 * the fixed keys below. When a group has no custom info, the id and code fall back to a
 * comma-separated introduction string. In debug mode, printCustomInfo logs each map before
 * extraction.
 */
package com.tencent.qcloud.tim.uikit.modules;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.DebugTools;

import java.util.HashMap;
import java.util.Map;

public class LocalizeHelper {
    public static final String TAG = "ContactConvertHelper";

    public static final String CUSTOM_KEY_PHONE = "phone";
    public static final String CUSTOM_KEY_GROUP_CODE = "quncode";
    public static final String CUSTOM_KEY_GROUP_ID = "qunid";
    public static final String CUSTOM_KEY_USERID = "userid";
    public static final String CUSTOM_KEY_USERCODE = "usercode";
    public static final String CUSTOM_KEY_GROUP_QRCODE = "qunerweima";
    public static final String CUSTOM_KEY_QRCODE = "erweima";
    public static final String CUSTOM_KEY_ALL_MUTE = "jinyanstate";
    public static final String CUSTOM_KEY_NEED_CONFIRM = "yaoqingstate";
    public static final String CUSTOM_KEY_BLOCK_ACCOUNT = "pingbistate";

    /**
     * 获取腾讯IM CustomInfo中的值
     * @param customInfo CustomInfo
     * @param key 键
     * @return 值
     */
    public static String extractLocalInfo(Map<String, byte[]> customInfo, @NonNull String key) {
        // Holds the value for any requested key. It stays null when the key is absent or its value
        // is null.
        String phone = null;
        if (customInfo.containsKey(key)) {
            byte[] bytes = customInfo.get(key);
            if (bytes != null) {
                try {
                    // The bytes are decoded with the platform default charset.
                    phone = new String(bytes);
                } catch (Exception e) {
                    Log.w(TAG, "extractCustomInfo: ", e);
                }
            }
        }
        return phone;
    }

    /**
     * 打印 IM 自定义信息
     * @param customInfo TIM Custom Info
     */
    public static void printCustomInfo(Map<String, byte[]> customInfo) {
        // Logs nothing for an empty map or outside debug mode. Output looks like "{userid=12,
        // usercode=ab, }", with a separator after every entry including the last.
        if (!customInfo.isEmpty() && DebugTools.isDebugMode()) {
            StringBuilder builder = new StringBuilder("{");
            for (Map.Entry<String, byte[]> entry : customInfo.entrySet()) {
                if (entry.getKey() != null) {
                    builder.append(entry.getKey()).append("=");
                } else {
                    builder.append("null=");
                }
                if (entry.getValue() != null) {
                    builder.append(new String(entry.getValue())).append(", ");
                } else {
                    builder.append("null, ");
                }
            }
            Log.d(TAG, "printCustomInfo: " + builder.append("}").toString());
        }
    }

    /**
     * 从 IM 中获取用户 ID
     * @param userData V2TIMUserFullInfo
     * @return 用户ID
     */
    public static String extractLocalId(@NonNull V2TIMUserFullInfo userData) {
        HashMap<String, byte[]> customInfo = userData.getCustomInfo();
        // A null or empty map returns null without any key lookup.
        if (customInfo == null || customInfo.isEmpty()) {
            return null;
        }
        return extractLocalInfo(customInfo, CUSTOM_KEY_USERID);
    }

    public static ContactItemBean convertGroupInfo(@NonNull LocalGroupInfo info) {
        // The group's TX code becomes the contact id, and the local id and group code fill the
        // local fields.
        return new ContactItemBean(info.txGroupCode)
            .setNickname(info.groupName)
            .setAvatarurl(info.groupPic)
            .setSignature(info.notice)
            // Ids in LocalCode
            .setLocalId(info.localId)
            .setLocalCode(info.groupCode)
            .setGroup(true);
    }
    public static ContactItemBean convertTIMFriend(@NonNull V2TIMFriendInfo info) {
        ContactItemBean itemBean = new ContactItemBean(info.getUserID());
        // Remark
        String remark = info.getFriendRemark();
        // The remark and friend flag are set before the profile check, so a friend without a
        // profile still carries both.
        itemBean.setRemark(remark).setFriend(true);

        // Nickname
        V2TIMUserFullInfo fullInfo = info.getUserProfile();
        if (fullInfo == null) {
            return itemBean;
        }
        // Remark
        itemBean.setNickname(fullInfo.getNickName()).setRemark(info.getFriendRemark());
        // Avatar, Signature
        itemBean.setAvatarurl(fullInfo.getFaceUrl()).setSignature(fullInfo.getSelfSignature());

        // Custom Info
        HashMap<String, byte[]> customInfo = fullInfo.getCustomInfo();
        // Without custom info, the local id and code are left at their ContactItemBean values.
        if (customInfo == null || customInfo.isEmpty()) {
            return itemBean;
        }

        printCustomInfo(customInfo);
        return itemBean
            .setLocalId(extractLocalInfo(customInfo, CUSTOM_KEY_USERID))
            .setLocalCode(extractLocalInfo(customInfo, CUSTOM_KEY_USERCODE));
    }

    public static ContactItemBean convertTIMUser(@NonNull V2TIMUserFullInfo userData) {
        ContactItemBean itemBean = new ContactItemBean(userData.getUserID())
            // Nickname,avatar,Signature
            .setNickname(userData.getNickName()).setAvatarurl(userData.getFaceUrl())
            .setSignature(userData.getSelfSignature());

        // Custom Info
        HashMap<String, byte[]> customInfo = userData.getCustomInfo();
        if (customInfo == null || customInfo.isEmpty()) {
            return itemBean;
        }

        printCustomInfo(customInfo);
        return itemBean
            // Extract ids
            .setLocalId(extractLocalInfo(customInfo, CUSTOM_KEY_USERID))
            .setLocalCode(extractLocalInfo(customInfo, CUSTOM_KEY_USERCODE));
        }

    public static ContactItemBean convertApplyData(@NonNull ApplyData contactApply) {
        // No IM id is given here. The contact is identified by its local id and code, plus the TX
        // group code.
        return new ContactItemBean().setNickname(contactApply.getUserName())
            .setAvatarurl(contactApply.getUserAvatar()).setLocalId(contactApply.getUserId())
            // Local user code in group
            .setLocalCode(contactApply.getUserCode())
            // TX group code
                .setGroupTXCode(contactApply.getGroupTxCode());
    }

    public static ContactItemBean convertTIMGroupInfo(@NonNull V2TIMGroupInfo groupInfo) {
        // The group name fills both nickname and remark, and the notification fills the signature.
        ContactItemBean itemBean = new ContactItemBean()
            .setId(groupInfo.getGroupID())
            // Nickname
            .setNickname(groupInfo.getGroupName())
            .setRemark(groupInfo.getGroupName())
            .setAvatarurl(groupInfo.getFaceUrl())
                .setSignature(groupInfo.getNotification())
                .setGroup(true);

        Map<String, byte[]> customInfo = groupInfo.getCustomInfo();
        // A null or empty custom map falls back to the introduction.
        if (customInfo == null || customInfo.isEmpty()) {
            if (!TextUtils.isEmpty(groupInfo.getIntroduction())) {
                // Introduction "123,abc" sets local id "123" and local code "abc". A value with no
                // comma leaves both unset, and parts after the second are ignored.
                String[] info = groupInfo.getIntroduction().split(",");
                if (info.length > 1) {
                    try {
                        itemBean.setLocalId(info[0]);
                        itemBean.setLocalCode(info[1]);
                    } catch (NumberFormatException e) {
                        Log.w(TAG, "extractCustomInfo: ", e);
                    }
                }
            }
            return itemBean;
        }

        printCustomInfo(customInfo);

        // Group Custom Info
        itemBean.setLocalId(extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_ID));
        itemBean.setLocalCode(extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_CODE));

        return itemBean;
    }

    public static ContactItemBean convertTIMGroupMemberInfo(V2TIMGroupMemberInfo memberInfo) {
        ContactItemBean itemBean = new ContactItemBean(memberInfo.getUserID())
            // Avatar
            .setAvatarurl(memberInfo.getFaceUrl()).setNickname(memberInfo.getNickName())
                .setRemark(memberInfo.getFriendRemark())
                .setNameCard(memberInfo.getNameCard()).setGroup(false);
        // Only full member info carries join time, role and custom info. Plain member info returns
        // with just the basic fields.
        if (memberInfo instanceof V2TIMGroupMemberFullInfo) {
            // Join data
            V2TIMGroupMemberFullInfo fullInfo = (V2TIMGroupMemberFullInfo) memberInfo;
            itemBean.setJoinTime(fullInfo.getJoinTime()).setMemberType(fullInfo.getRole());
            Map<String, byte[]> customInfo = fullInfo.getCustomInfo();
            if (customInfo == null || customInfo.isEmpty()) {
                return itemBean;
            }

            printCustomInfo(customInfo);
            // Extract my required info
            return itemBean
                .setLocalId(extractLocalInfo(customInfo, CUSTOM_KEY_USERID))
                .setLocalCode(extractLocalInfo(customInfo, CUSTOM_KEY_USERCODE));
        }
        return itemBean;
    }

    public static ContactItemBean convertFriendInfo(@NonNull LocalUserInfo localUserInfo) {
        return new ContactItemBean(localUserInfo.txCode)
            .setNickname(localUserInfo.nickname)
            .setAvatarurl(localUserInfo.avatarUrl)
            .setSignature(localUserInfo.signature)
            // Ids in LocalCode
            .setLocalId(localUserInfo.id)
            .setLocalCode(localUserInfo.userCode)
            // Remark and friend state
            .setRemark(localUserInfo.remark)
            .setFriend(localUserInfo.isFriend);
    }

    public static ContactItemBean convertLocalMemberInfo(@NonNull LocalMemberInfo localMemberInfo) {
        // Looks up the IM friend list for a remark. The remark is applied only when non-empty, so
        // otherwise the bean keeps its own value.
        TIMFriend timFriend = TIMFriendshipManager.getInstance().queryFriend(localMemberInfo.txCode);
        String remark = "";
        if (timFriend != null){
            remark = timFriend.getRemark();
        }
        ContactItemBean itemBean = new ContactItemBean(localMemberInfo.txCode)
                // Avatar, name card
                .setAvatarurl(localMemberInfo.avatar).setNickname(localMemberInfo.nameCard)
                .setNameCard(localMemberInfo.nameCard).setGroupTXCode(localMemberInfo.groupTXCode)
                .setMemberType(localMemberInfo.getMemberRole())
                // Ids in LocalCode
                .setLocalId(localMemberInfo.userId)
                .setLocalCode(localMemberInfo.useCode)
                .setGroup(false);
        if (!TextUtils.isEmpty(remark)) {
            itemBean.setRemark(remark);
        }
        return itemBean;
    }

    public static ContactItemBean convertInviteMemberData(GroupInviteMemberData memberData) {
        // Here the remark can stay null and is passed to setRemark as is.
        TIMFriend timFriend = TIMFriendshipManager.getInstance().queryFriend(memberData.txCode);
        String remark = null;
        if (timFriend != null){
            remark = timFriend.getRemark();
        }
        return new ContactItemBean(memberData.txCode)
            .setLocalId(String.valueOf(memberData.userId))
            .setLocalCode(memberData.userCode)
            .setAvatarurl(memberData.faceUrl)
            .setRemark(remark)
            .setNickname(memberData.nickname);
    }

    public static void extractGroupCustomInfo(GroupInfo info, V2TIMGroupInfo imGroupInfo) {
        Map<String, byte[]> customInfo = imGroupInfo.getCustomInfo();
        // Any non-null map takes this branch, even an empty one. Absent keys then set the fields
        // to null, and the introduction fallback runs only when the map itself is null.
        if (customInfo != null) {
            printCustomInfo(customInfo);

            // Group Ids
            info.setGroupId(extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_ID));

            // Group Code
            info.setGroupCode(extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_CODE));

            // Group Qr Code
            info.setQRCode(extractLocalInfo(customInfo, CUSTOM_KEY_GROUP_QRCODE));

            // 群组禁言状态
            info.setAllMuteState(extractLocalInfo(customInfo, CUSTOM_KEY_ALL_MUTE));

            // 群组邀请确认状态
            info.setInviteState(extractLocalInfo(customInfo, CUSTOM_KEY_NEED_CONFIRM));

            // 群组屏蔽状态
            info.setBlockingState(extractLocalInfo(customInfo, CUSTOM_KEY_BLOCK_ACCOUNT));
        } else if (!TextUtils.isEmpty(imGroupInfo.getIntroduction()))  {
            // Same "id,code" split as the contact conversion: at least two parts are needed and
            // extra parts are ignored.
            String[] info_ = imGroupInfo.getIntroduction().split(",");
            if (info_.length > 1) {
                try {
                    info.setGroupId(info_[0]);
                    info.setGroupCode(info_[1]);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "extractCustomInfo: ", e);
                }
            }
        }
    }

    public static void convertTIMGroupInfo(@NonNull GroupInfo groupInfo, @NonNull V2TIMGroupInfoResult infoResult) {
        V2TIMGroupInfo imGroupInfo = infoResult.getGroupInfo();
        // Nothing is copied unless the result code is 0 and group info is present, so a failed
        // lookup leaves groupInfo as it was.
        if (infoResult.getResultCode() == 0 && imGroupInfo != null) {
            // 聊天显示名称
            groupInfo.setChatName(imGroupInfo.getGroupName());
            // 群名称
            groupInfo.setGroupName(imGroupInfo.getGroupName());
            // 群公告
            groupInfo.setNotice(imGroupInfo.getNotification());
            // 成员数量
            groupInfo.setMemberCount(imGroupInfo.getMemberCount());
            // 群组类型
            groupInfo.setGroupType(imGroupInfo.getGroupType());
            // 群主ID
            groupInfo.setOwner(imGroupInfo.getOwner());
            // 加群方式
            groupInfo.setJoinType(imGroupInfo.getGroupAddOpt());
            // 我在群组中的角色
            groupInfo.setRole(imGroupInfo.getRole());
            // 群头像地址
            groupInfo.setFaceUrl(imGroupInfo.getFaceUrl());
            // Group custom info
            extractGroupCustomInfo(groupInfo, imGroupInfo);
        }
    }
}

// Stand-in for TUIKit's group description: the IM group plus the app's own group fields and member page.
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.v2.V2TIMGroupMember;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.List;

public class GroupInfo extends ChatInfo {
    private String groupId, groupCode, qrCode, allMuteState, inviteState, blockingState;
    private String groupName, notice, groupType, owner, faceUrl, nameCard;
    private int memberCount, joinType, role, nextPage;
    private boolean topChat;
    private List<ContactItemBean> memberInfos;
    private ContactItemBean selfInfo;

    public GroupInfo(String id) {
        super(id, true);
    }

    public boolean isOwner() {
        return role == V2TIMGroupMember.V2TIM_GROUP_MEMBER_ROLE_OWNER
                || (owner != null && owner.equals(V2TIMManager.getInstance().getLoginUser()));
    }

    /** A common member (neither owner nor admin). */
    public boolean isNormal() {
        return role == V2TIMGroupMember.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
    }

    public boolean needConfirm() {
        return "1".equals(inviteState);
    }

    public boolean isBlockingAccount() {
        return "1".equals(blockingState);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getQRCode() {
        return qrCode;
    }

    public void setQRCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setAllMuteState(String allMuteState) {
        this.allMuteState = allMuteState;
    }

    public void setInviteState(String inviteState) {
        this.inviteState = inviteState;
    }

    public void setBlockingState(String blockingState) {
        this.blockingState = blockingState;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    /** 200 member, 300 admin, 400 owner. */
    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setTopChat(boolean topChat) {
        this.topChat = topChat;
    }

    public List<ContactItemBean> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(List<ContactItemBean> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public ContactItemBean getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(ContactItemBean selfInfo) {
        this.selfInfo = selfInfo;
    }
}

/*
 * Shows one group member's profile from the ContactItemBean stored under the "content" argument.
 * onCreateView finds the views and then calls initialize, which reads that argument and runs
 * bindProfileData and then loadProfileInfo. bindProfileData fills the avatar, name and signature
 * and uses the cached GroupInfo to decide whether the member's ID and the apply button appear.
 * When the viewer is not the owner and the group is normal, that decision waits on checkState's
 * server reply. loadProfileInfo fetches the inviter's nickname into the "from" row. Both server
 * callbacks check isFinishing before they touch the views.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.InviterInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ProfileFragment;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;

import app.extensions.ContextUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberProfileFragment extends ProfileFragment {

    public TitleBarLayout mTitleBar;
    public ImageView      mAvatar;
    public TextView       mTvName;
    public TextView       mTvIdentifier;
    public TextView       mTvSign;
    public TextView       mBtnApply;

    /**
     * Read from the arguments in initialize; while it is null, nothing is bound or requested.
     */
    public ContactItemBean mContactInfo;
    public LinearLayout llFrom;
    public TextView tvFrom;

    /**
     * Fills the views from mContactInfo and chooses between the member's real ID and the apply
     * button, or the "from" row, using the group state cached in GroupRepository.
     */
    private void bindProfileData() {
        // The guard also stops work on views that belong to a fragment that is already finishing.
        if (mContactInfo == null || isFinishing()) {
            return;
        }
        final int avatarRadius = ContextUtilsKt.dimensionPixelSize(R.dimen.avatar_corner_size);

        GlideEngine.loadCornerImage(mAvatar, mContactInfo.getAvatarurl(), avatarRadius);
        mTvName.setText(mContactInfo.getAliasOrName());

        String notsetString = getString(R.string.none);
        // An empty or null signature is shown through the same format with the "none" string in
        // its place.
        if (TextUtils.isEmpty(mContactInfo.getSignature())) {
            mTvSign.setText(getString(R.string.self_signature_format, notsetString));
        } else {
            mTvSign.setText(getString(R.string.self_signature_format, mContactInfo.getSignature()));
        }
        // 需要判断群的状态  群是否已经屏蔽我的消息接收
        if (mContactInfo.getGroupTXCode() != null) {
            GroupInfo groupInfo = GroupRepository.instance().getGroupInfo(mContactInfo.getGroupTXCode());
            // The ID stays visible if the group is not cached, is not blocking the account, or the
            // member is already a friend. Otherwise the ID is hidden and the method returns before
            // the click listener below is attached.
            if (groupInfo == null  || !groupInfo.isBlockingAccount() || mContactInfo.isFriend()) {

                // 判断是否是群主  和群状态 判断
                if (groupInfo != null) {
                    // Owners and non-normal groups get the ID and apply button at once. Otherwise
                    // checkState sets the same views later, when the server replies.
                    if (groupInfo.isOwner() || !groupInfo.isNormal()) {
                        // 如果是群主则  显示ID   判断群状态   不正常则显示ID
                        mTvIdentifier.setText(getString(R.string.profile_id, mContactInfo.getLocalCode()));
                        mBtnApply.setVisibility(View.VISIBLE);
                        llFrom.setVisibility(View.GONE);
                    } else {
                        //  群聊中添加好友判断
                        checkState(groupInfo.getGroupId());
                    }

                    List<String> groupIDList = new ArrayList<>();
                    String groupID = mContactInfo.getGroupTXCode(); // 群ID
                    groupIDList.add(groupID);

                    V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMGroupInfoResult> groupResultList) {
                            if (groupResultList != null && groupResultList.size() > 0) {
                                groupResultList.get(0).getGroupInfo().getOwner();
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                        }
                    });

                }

            } else {
                mTvIdentifier.setVisibility(View.GONE);
                return;
            }

        }
        // Reached when the contact has no group code or the check above let the ID show.
        mTvIdentifier.setVisibility(View.VISIBLE);
        // mListener comes from ProfileFragment. The click passes the whole contact and is skipped
        // when no listener is set.
        mBtnApply.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSendButtonClick(mContactInfo);
            }
        });
    }

    /**
     * Must run after the views are found in onCreateView, because it sets the title bar listener
     * and binds data into those views.
     */
    private void initialize() {
        mTitleBar.setOnLeftClickListener(v -> onBackPressed());
        if (getArguments() != null) {
            mContactInfo = (ContactItemBean) getArguments().getSerializable("content");
        }
        if (mContactInfo != null) {
            bindProfileData();
            loadProfileInfo();
        }
    }

    /**
     * Stores the contact under the same "content" key that initialize reads back, so the bean must
     * be Serializable.
     */
    public static GroupMemberProfileFragment newInstance(ContactItemBean contactInfo) {
        Bundle args = new Bundle();
        args.putSerializable("content", contactInfo);
        GroupMemberProfileFragment fragment = new GroupMemberProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Looks up who invited this member, by group code and member id. The "from" row's text changes
     * only when the server returns a non-null nickname.
     */
    private void loadProfileInfo() {
        GroupAPI.requestInviterInfo(mContactInfo.getGroupTXCode(), mContactInfo.getId(), new SimpleCallBack<BaseResult<InviterInfo>>() {
            @Override
            public void onSuccessImpl(BaseResult<InviterInfo> result) {
                super.onSuccessImpl(result);
                if (result.data != null && !isFinishing()) {
                    InviterInfo model = result.data;
                    if (model.getNickname() != null) {
                        tvFrom.setText(model.getNickname());
                    }


                }

            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.new_member_profile_layout, container, false);
        mTitleBar = view.findViewById(R.id.member_profile_titlebar);
        mAvatar = view.findViewById(R.id.member_profile_avatar);
        mTvName = view.findViewById(R.id.member_profile_name);
        mTvIdentifier = view.findViewById(R.id.member_profile_id);
        mTvSign = view.findViewById(R.id.member_profile_tv_sign);
        mBtnApply = view.findViewById(R.id.member_profile_send_apply);
        llFrom = view.findViewById(R.id.llFrom);
        tvFrom = view.findViewById(R.id.tvFrom);
        // Called last so that every view field is already set when binding starts.
        initialize();
        return view;

    }

    /**
     * Asks the server for the group's custom state. The reply sets the apply button, the ID text
     * and the "from" row. onError leaves these views as bindProfileData set them.
     */
    public void checkState(String groupID) {
        GroupAPI.getGroupState(groupID, new CallBack<StringResult>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(StringResult result) {
                // The reply is asynchronous, so the fragment may be gone by the time it arrives.
                if (isFinishing()) {
                    return;
                }
                // 根据群自定义信息判断是否可添加好友
                if ("2".equals(result.getCustomInfo("tianjiahaoyou"))) {
                    mBtnApply.setVisibility(View.VISIBLE);
                    mTvIdentifier.setText(getString(R.string.profile_id, mContactInfo.getLocalCode()));
                    llFrom.setVisibility(View.GONE);
                } else {
                    mBtnApply.setVisibility(View.GONE);
                    llFrom.setVisibility(View.VISIBLE);
                    mTvIdentifier.setText(getString(R.string.profile_id, "xxxxxxxxxx"));
                }
            }

            @Override
            public void onError(ApiException ex) {
            }
        });

    }

}

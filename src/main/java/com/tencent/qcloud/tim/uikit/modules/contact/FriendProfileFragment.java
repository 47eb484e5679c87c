package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.InviterInfo;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.SelectionActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.dialog.CommonDialog;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.extensions.ContextUtilsKt;

public class FriendProfileFragment extends ProfileFragment implements View.OnClickListener {
    public TitleBarLayout mTitleBar;
    public ImageView mHeadImageView;
    public TextView mNickNameView;
    public TextView mIDView;
    public TextView mTvSignView;
    public TextView mSendView;
    public TextView mDeleteView;
    public LineControllerView mRemarkView;
    public LineControllerView mChatTopView;
    public LineControllerView mClearRecords;
    public LineControllerView mMomentsView;
    public LineControllerView mReportView;
    public LineControllerView mInviterView;
    public ContactItemBean mContactInfo;

    private void initialize() {
        mTitleBar.setOnLeftClickListener(v -> onBackPressed());
        mRemarkView.setOnClickListener(this);
        mMomentsView.setOnClickListener(this);
        mClearRecords.setOnClickListener(this);
        mSendView.setOnClickListener(this);
        mReportView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);

        if (getArguments() != null) {
            mContactInfo = (ContactItemBean) getArguments().getSerializable("content");
        }

        if (mContactInfo == null) {
            return;
        }

        int titleRes = mContactInfo.isGroup() ? R.string.group_detail : R.string.profile_details;
        mTitleBar.setTitle(titleRes);

        loadInviterInfo(mContactInfo);
        bindProfileData();
    }

    private void bindProfileData() {
        if (mContactInfo == null) return;

        final boolean isFriend = mContactInfo.isFriend();//是否是好友
        final boolean isGroup = mContactInfo.isGroup();//是否是群
        Resources resources = getResources();

        mIDView.setVisibility(View.VISIBLE);
        mSendView.setVisibility(View.VISIBLE);

        if (isFriend) {
            mSendView.setText(R.string.send_message);
        } else if (isGroup) {
            mSendView.setText(R.string.group_apply_joint);
        } else {
            mSendView.setText(R.string.profile_apply_to_be_friends);
        }

        String nosetting = resources.getString(R.string.none);
        if (isGroup) {
            if (TextUtils.isEmpty(mContactInfo.getSignature())) {
                mTvSignView.setText(resources.getString(R.string.group_notice_format, nosetting));
            } else {
                mTvSignView.setText(resources.getString(R.string.group_notice_format, mContactInfo.getSignature()));
            }

        } else {
            if (TextUtils.isEmpty(mContactInfo.getSignature())) {
                mTvSignView.setText(resources.getString(R.string.self_signature_format, nosetting));
            } else {
                mTvSignView.setText(resources.getString(R.string.self_signature_format, mContactInfo.getSignature()));
            }
        }

        if (isFriend && !isGroup) {
            mRemarkView.setVisibility(View.VISIBLE);
            String remark;
            if (!TextUtils.isEmpty(mContactInfo.getRemark())) {
                remark = mContactInfo.getRemark();
            } else {
                remark = nosetting;
            }
            mRemarkView.setContent(remark);
            mDeleteView.setVisibility(View.VISIBLE);
        } else {
            mRemarkView.setVisibility(View.GONE);
            mDeleteView.setVisibility(View.GONE);
        }

        if (isFriend) {
            final String currConvId = mContactInfo.getId();
            mChatTopView.setVisibility(View.VISIBLE);
            mChatTopView.setChecked(ConversationManagerKit.getInstance().isTopConversation(currConvId));
            mChatTopView.setCheckListener((buttonView, isChecked) -> {
                ConversationManagerKit.getInstance().setConversationTop(currConvId, isChecked);
            });

        } else {
            mChatTopView.setVisibility(View.GONE);
        }

        if (isFriend) {
            mClearRecords.setVisibility(View.VISIBLE);
        } else {
            mClearRecords.setVisibility(View.GONE);
        }

        setBasicInfo(mContactInfo);
    }

    private void loadInviterInfo(@NonNull ContactItemBean contactItemBean) {
        String TXCode = contactItemBean.getGroupTXCode();
        String ownerTXCode = contactItemBean.getId();

        if (TextUtils.isEmpty(TXCode)) {//如果缺失就不获取了
            return;
        }

        GroupAPI.requestInviterInfo(TXCode, ownerTXCode, new SimpleCallBack<BaseResult<InviterInfo>>() {
            @Override
            public void onSuccessImpl(BaseResult<InviterInfo> baseResult) {
                super.onSuccessImpl(baseResult);
                if (baseResult.data == null || FriendProfileFragment.this.isFinishing()) {
                    return;
                }

                InviterInfo inviterInfo = baseResult.data;
                mInviterView.setVisibility(View.VISIBLE);

                if (TextUtils.equals(mContactInfo.getId(), inviterInfo.getTXCode())) {
                    mInviterView.setContent(getString(R.string.group_self_applied));

                } else {
                    mInviterView.setContent(getString(R.string.group_invited_by, inviterInfo.getNickname()));
                }
            }
        });
    }

    public static FriendProfileFragment newInstance(ContactItemBean contactItemBean) {
        Bundle args = new Bundle();
        args.putSerializable("content", contactItemBean);

        FriendProfileFragment fragment = new FriendProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setBasicInfo(ContactItemBean bean) {
        final String localCode = bean.getLocalCode();

        if (TextUtils.isEmpty(bean.getNickname())) {
            mNickNameView.setText(localCode);
        } else {
            mNickNameView.setText(bean.getNickname());
        }

        String identifier = getString(R.string.profile_id, localCode);
        mIDView.setText(identifier);

        if (!TextUtils.isEmpty(bean.getAvatarurl())) {
            int cornerSize = ContextUtilsKt.dimensionPixelSize(R.dimen.avatar_corner_size);
            GlideEngine.loadCornerImage(mHeadImageView, Uri.parse(bean.getAvatarurl()), cornerSize);
        }
    }

    @Override
    public void onClick(View v) {
        if (mContactInfo == null || getActivity() == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.friend_profile_btn_send) {//发送消息
            if (mContactInfo.isFriend()) {
                if (mListener != null) {
                    mListener.onStartConversation(mContactInfo);
                }
                onBackPressed();

            } else {
                if (mListener != null) {
                    mListener.onSendButtonClick(mContactInfo);
                }
            }

        } else if (id == R.id.friend_profile_delete_friend) {//删除好友
            if (mListener != null) {
                mListener.onDeleteFriend(mContactInfo);
            }

        } else if (id == R.id.friend_profile_remark) {//点击备注
            Bundle bundle = new Bundle();
            bundle.putString("title", getResources().getString(R.string.profile_remark_edit));
            bundle.putString("init_content", mContactInfo.getRemark());
            bundle.putString("hint", getResources().getString(R.string.input_hint_alias));
            bundle.putInt("lines", 1);
            bundle.putInt("limit", 20);
            SelectionActivity.startTextSelection(getActivity(), bundle, result -> {
                String str = result.toString();
                mRemarkView.setContent(str);
                final String currId = mContactInfo.getLocalId();
                if (mListener != null) {
                    mListener.onUpdateFriendRemark(currId, str);
                }
            });

        } else if (id == R.id.friend_profile_moments) {//点击进入朋友圈
            if (mListener != null) {
                mListener.onStartMoments(mContactInfo);
            }

        } else if (id == R.id.friend_profile_clear_records) {//点击清空聊天记录
            CommonDialog.Builder builder = new CommonDialog.Builder( getActivity());
            builder.setTitle(R.string.msg_clear_chat_records)
                    .setCommonButtonListener((dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE)  {
                            ConversationManagerKit.getInstance().deleteConversation(mContactInfo.getId(), false);
                            MessageEventHelper.sendEvent(257, mContactInfo.getId());
                            ToastUtil.toastLongMessage(R.string.msg_clear_records_success);
                        }
                    })
                    .create()
                    .show();

        } else if (id == R.id.friend_profile_report) {//点击举报
            if (mListener != null) {
                mListener.onReport(mContactInfo);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_friend_profile_layout, container, false);
        mTitleBar = view.findViewById(R.id.friend_profile_titlebar);
        mHeadImageView = view.findViewById(R.id.friend_profile_avatar);
        mNickNameView = view.findViewById(R.id.friend_profile_name);
        mIDView = view.findViewById(R.id.friend_profile_id);
        mTvSignView = view.findViewById(R.id.profile_tv_sign);
        mRemarkView = view.findViewById(R.id.friend_profile_remark);
        mMomentsView = view.findViewById(R.id.friend_profile_moments);
        mChatTopView = view.findViewById(R.id.friend_profile_chat_to_top);
        mInviterView = view.findViewById(R.id.friend_profile_inviter_info);
        mReportView = view.findViewById(R.id.friend_profile_report);
        mDeleteView = view.findViewById(R.id.friend_profile_delete_friend);
        mClearRecords = view.findViewById(R.id.friend_profile_clear_records);
        mSendView = view.findViewById(R.id.friend_profile_btn_send);
        initialize();
        return view;
    }

}

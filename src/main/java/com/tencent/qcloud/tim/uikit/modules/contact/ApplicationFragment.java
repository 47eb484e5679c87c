package com.tencent.qcloud.tim.uikit.modules.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import app.extensions.ContextUtilsKt;

public class ApplicationFragment extends ProfileFragment {
    public TitleBarLayout mTitleBar;
    public ImageView mIvAvatar;
    public TextView mTvUsername;
    public TextView mTvIdentifier;
    public TextView mTvAddInfo;
    public TextView mTvMessage;
    public TextView mBtnRefuse;
    public TextView mBtnConfirm;

    public ApplyData mApplyData;

    private void initialize() {
        if (getArguments() != null) {
            mApplyData = (ApplyData) getArguments().getSerializable("content");
        }

        if (mApplyData == null) {
            return;
        }

        int titleRes = mApplyData.isGroup() ? R.string.group_apply_members : R.string.profile_friend_application;
        mTitleBar.setTitle(titleRes);
        mTitleBar.setOnLeftClickListener(v -> onBackPressed());

        String avatarUrl = mApplyData.getUserAvatar();
        int cornerSize = ContextUtilsKt.dimensionPixelSize(R.dimen.avatar_corner_size);
        if (TextUtils.isEmpty(avatarUrl)) {
            GlideEngine.loadCornerImage(mIvAvatar, R.drawable.default_user_icon, cornerSize);
        } else {
            GlideEngine.loadCornerImage(mIvAvatar, avatarUrl, cornerSize);
        }
        mTvUsername.setText(mApplyData.getUserName());
        mTvIdentifier.setText(getString(R.string.profile_id, mApplyData.getUserCode()));
        if (mApplyData.isGroup()) {
            String info = "备注：" + mApplyData.getMessage();
            mTvAddInfo.setText(info);
        } else {
            mTvAddInfo.setText(R.string.profile_apply_friendship);
        }
        String wording = mApplyData.getMessage();
        if (TextUtils.isEmpty(wording)) {
            wording = getResources().getString(R.string.profile_add_wording, getString(R.string.none));
        } else {
            wording = getResources().getString(R.string.profile_add_wording, wording);
        }
        mTvMessage.setText(wording);

        int status = mApplyData.getState();

        if (status == 2) { //已通过
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnRefuse.setVisibility(View.GONE);

            if (mApplyData.isGroup()) {
                mBtnConfirm.setEnabled(false);
                mBtnConfirm.setText(R.string.accepted);
            }

        } else if (status == 3) { //已拒绝
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnRefuse.setVisibility(View.GONE);

            mBtnConfirm.setEnabled(false);
            mBtnConfirm.setText(R.string.refused);

        } else {
            mBtnRefuse.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.VISIBLE);

            mBtnRefuse.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onDealApply(mApplyData, false);
                }
            });

            mBtnConfirm.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onDealApply(mApplyData, true);
                }
            });
        }
    }

    public static ApplicationFragment newInstance(ApplyData applyData) {
        Bundle args = new Bundle();
        args.putSerializable("content", applyData);

        ApplicationFragment fragment = new ApplicationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_contact_application_layout, container, false);
        mTitleBar = view.findViewById(R.id.apply_info_titlebar);
        mIvAvatar = view.findViewById(R.id.apply_info_avatar);
        mTvUsername = view.findViewById(R.id.apply_info_name);
        mTvIdentifier = view.findViewById(R.id.apply_info_id);
        mTvAddInfo = view.findViewById(R.id.apply_info_add_info);
        mTvMessage = view.findViewById(R.id.apply_info_message);
        mBtnRefuse = view.findViewById(R.id.apply_info_btn_del);
        mBtnConfirm = view.findViewById(R.id.apply_info_btn_confirm);
        initialize();
        return view;
    }
}

package com.tencent.qcloud.tim.uikit.modules.contact;

import android.app.Activity;

import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.interfaces.OnActionsListener;

public abstract class ProfileFragment extends BaseFragment {
    public OnActionsListener mListener;

    public void onBackPressed() {
        final Activity activity = getActivity();
        if (activity != null && !isFinishing()) {
            activity.finish();
        }
    }

    public void setOnActionsListener(OnActionsListener listener) {
        mListener = listener;
    }
}

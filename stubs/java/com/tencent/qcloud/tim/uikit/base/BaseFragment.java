// Stand-in for TUIKit's fragment base: host access and a loading dialog.
package com.tencent.qcloud.tim.uikit.base;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public final String TAG = getClass().getSimpleName();
    private Dialog loading;

    public Activity getHostActivity() {
        return getActivity();
    }

    public boolean isFinishing() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || !isAdded();
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loading == null) {
            loading = new Dialog(requireActivity());
            loading.setContentView(new ProgressBar(requireActivity()));
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}

/*
 * Shows the upgrade dialog; state 1 makes it unclosable by setting no close listener, disabling
 * cancel, and keeping it open after the link is opened. Any other state lets every path dismiss
 * it.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sx.sxim.R;

/**
 * 版本更新提示: upgradeState 1 是强制更新 (不能关闭), 其他可关闭.
 */
public class UpgradeHelper {

    public static void showUpgrade(Activity activity, int upgradeState, String versionName, String content, String url) {
        boolean forced = upgradeState == 1;
        UpgradeDialog.Builder builder = new UpgradeDialog.Builder(activity)
                .setTitle(versionName)
                .setMessage(content)
                .setPositiveButtonRes(R.string.upgrade_now, (dialog, which) -> {
                    // The url is opened with ACTION_VIEW, so any app handling that URI may take
                    // it.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    if (!forced) dialog.dismiss();
                });
        if (!forced) {
            builder.setCloseListener((dialog, which) -> dialog.dismiss());
        }
        UpgradeDialog dialog = builder.build();
        dialog.setCancelable(!forced);
        dialog.show();
    }
}

/*
 * Fills a custom chat message bubble with a text-and-link layout, and a tap on it opens the link
 * in an outside viewer. The text comes from the parsed message data. A null payload shows the
 * unsupported-message notice as text, and again as a toast on tap.
 */
package app.chat.custom;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sx.sxim.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.extensions.ViewGroupHelper;

public class CustomLinkMessageView {

    public static final String TAG = "CustomHelloTIMUIControl";

    public static void bindLinkMessage(final @NonNull ICustomMessageViewGroup parent,
                                             final @Nullable CustomMessageData data) {
        ViewGroup rootView = parent.getContentLayout();
        View view = ViewGroupHelper.inflate(rootView, R.layout.layout_test_custom_message);
        parent.addMessageContentView(view);

        TextView tvContent = (TextView) view.findViewById(R.id.test_custom_message_tv);
        if (data == null) {
            tvContent.setText("不支持的自定义消息");
        } else {
            tvContent.setText(data.text);
        }

        view.setClickable(true);
        view.setOnClickListener(v -> {
            if (data == null) {
                ToastUtil.toastShortMessage("不支持的自定义消息");
            } else {
                Uri uri = Uri.parse(data.link);
                String scheme = uri.getScheme();
                // Only http and https links pass this check. A string with no scheme, such as
                // "example", gives a null scheme and fails both tests, so the tap ends with the
                // toast and no intent.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                // The context comes from a view and need not be an Activity. Starting an activity
                // from a non-Activity context needs the new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rootView.getContext().startActivity(intent);
            }
        });
    }
}

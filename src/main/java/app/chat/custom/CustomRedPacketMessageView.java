/*
 * Renders a red packet chat bubble from a map of fields. The content area is fixed at 220 dp wide.
 * Each text field shows its map value, or an empty string when the key is absent, after a fixed
 * label.
 */
package app.chat.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sx.sxim.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import app.extensions.ViewGroupHelper;

import java.util.Map;

public class CustomRedPacketMessageView {

    public static final String TAG = "CustomHelloTIMUIControl";

    public static void bindRedPacketMessage(final @NonNull ICustomMessageViewGroup parent,
                                                   final @Nullable Map map) {
        ViewGroup rootView = parent.getContentLayout();
        // Replaces the content layout's params with a width of 220 dp, converted to pixels for the
        // screen density, and a wrap-content height.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(220), ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = ViewGroupHelper.inflate(rootView, R.layout.layout_custom_red_packet_msg);
        parent.addMessageContentView(view);
        TextView tv_describe = (TextView) view.findViewById(R.id.tv_describe);
        TextView tv_date_time = (TextView) view.findViewById(R.id.tv_date_time);
        TextView tv_mark = (TextView) view.findViewById(R.id.tv_mark);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tv_money_title = (TextView) view.findViewById(R.id.tv_money_title);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        // A null map leaves every field with the inflated layout's own text.
        if (map != null) {
            tvTitle.setText(map.get("title") == null ? "" : map.get("title").toString());
            tv_money_title.setText(map.get("money_title") == null ? "" : map.get("money_title").toString());
            // The yuan sign is added even when the amount is absent, so a missing money key shows
            // just "¥".
            tv_money.setText("¥" + (map.get("money") == null ? "" : map.get("money").toString()));
            tv_describe.setText("描述："+(map.get("desc") == null ? "" : map.get("desc").toString()));
            tv_date_time.setText("时间："+(map.get("time") == null ? "" : map.get("time").toString()));
            tv_mark.setText("备注："+(map.get("mark") == null ? "" : map.get("mark").toString()));
        }
    }
}

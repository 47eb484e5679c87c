/*
 * Renders a rich chat bubble at a fixed 220 dp width, with an optional banner image and a title,
 * text and time taken from a map. Glide loads the banner when xiaoxileixing is not "20" and an
 * image URL is present. Only type "22" gets a click handler, which opens an http or https url in
 * an in-app web activity.
 */
package app.chat.custom;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.torteren.tximprojectnew.ui.modules.web.X5WebActivity;
import com.sx.sxim.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import app.common.IntentKeys;
import app.extensions.ViewGroupHelper;

import java.util.Map;

public class CustomRichMessageView {

    public static final String TAG = "CustomHelloTIMUIControl";

    public static void bindRichMessage(final @NonNull ICustomMessageViewGroup parent,
                                             final @Nullable Map map) {
        ViewGroup rootView = parent.getContentLayout();
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dip2px(220), ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = ViewGroupHelper.inflate(rootView, R.layout.layout_custom_rich_msg);
        parent.addMessageContentView(view);

        ImageView iv_banner= (ImageView)  view.findViewById(R.id.iv_banner);
        TextView tv_title = (TextView)  view.findViewById(R.id.tv_title);
        TextView tv_date_time = (TextView)  view.findViewById(R.id.tv_date_time);
        TextView tv_mark = (TextView)  view.findViewById(R.id.tv_mark);
        if (map != null) {


            // The caller reaches this method only after reading this same key, so it is present on
            // that path.
            String xiaoxileixing = map.get("xiaoxileixing").toString();

            if(xiaoxileixing.equals("20")){
                iv_banner.setVisibility(View.GONE);

            }else{
                iv_banner.setVisibility(View.VISIBLE);
                String img = map.get("image") == null ? "" : map.get("image").toString();

                // Blank or whitespace-only image values hide the banner, so Glide is not handed an
                // empty load.
                if(img.trim().isEmpty()){
                    iv_banner.setVisibility(View.GONE);
                }else{
                    iv_banner.setVisibility(View.VISIBLE);
                    Glide.with(view.getContext())
                            .load(img)
                            .into(iv_banner);
                }
            }



            if (xiaoxileixing.equals("22")) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The url is read from the map at tap time. A missing value becomes an
                        // empty string whose scheme is null, so the tap does nothing.
                        String url = map.get("url") == null ? "" : map.get("url").toString();
                        String scheme = Uri.parse(url).getScheme();
                        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                            return;
                        }
                        Intent intent = new Intent(v.getContext(),
                                X5WebActivity.class);
                        intent.putExtra(IntentKeys.EXTRA_DATA, url);

                        // Passes the int 0x102 under EXTRA_TYPE_INT, with the url under
                        // EXTRA_DATA, for the web activity to read.
                        intent.putExtra(IntentKeys.EXTRA_TYPE_INT, 0x102);
                        rootView.getContext().startActivity(intent);
                    }
                });
            }




            // The title is read from the "tile" key and the body from "text". Absent keys give
            // empty strings.
            tv_title.setText( map.get("tile") == null ? "" : map.get("tile").toString());
            tv_mark.setText(map.get("text") == null ? "" : map.get("text").toString());
            tv_date_time.setText(map.get("time") == null ? "" : map.get("time").toString());
        }
    }
}

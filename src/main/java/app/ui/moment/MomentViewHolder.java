/*
 * Binds one Dynamic item into a feed row: text fields, like and comment counts, and an image area
 * chosen by image count. A single image goes into its own SimpleDraweeView, and
 * AspectRatioListener sets that view's size from the decoded image. Two or more images go into a
 * grid RecyclerView, whose layout manager and DynamicPicAdapter are kept on the holder and updated
 * on later binds. No images hides the image area. Views are looked up once in the constructor, so
 * bind only sets content.
 */
package app.ui.moment;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.tximprojectnew.bean.Dynamic;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.components.base.BaseViewHolder;
import com.torteren.tximprojectnew.ui.modules.discovery.DynamicPicAdapter;
import com.torteren.tximprojectnew.ui.widget.GridSpaceItemDecoration;
import com.sx.sxim.R;

import app.extensions.ContextUtilsKt;
import app.extensions.TextViewUtilsKt;
import app.extensions.ViewGroupHelper;
import app.image.ImageLoader;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;

import java.util.List;

public class MomentViewHolder extends BaseViewHolder {

    /**
     * Used in bind to format the release time string resource.
     */
    public final BaseActivity activity;

    public final SimpleDraweeView avatar;
    public final TextView nickname;
    public final TextView releaseTime;
    public final TextView location;
    public final TextView content;
    public final LinearLayout picLayout;
    public final RecyclerView picRecycler;
    public final SimpleDraweeView singlePic;
    /**
     * Not final: stays null until the first multi-image bind creates it, then is reused.
     */
    public DynamicPicAdapter picAdapter;
    public final CheckBox likeBox;
    public final TextView commentCount;
    public final LinearLayout commentLayout;

    public MomentViewHolder(BaseActivity activity, View itemView) {
        super(itemView);

        this.activity = activity;

        avatar = (SimpleDraweeView) getView(R.id.moment_sdv_avatar);
        nickname = getTextView(R.id.moment_tv_nickname);
        releaseTime = getTextView(R.id.moment_tv_release_time);
        location = getTextView(R.id.moment_tv_location);
        content = getTextView(R.id.moment_tv_content);
        picLayout = (LinearLayout) getView(R.id.moment_pic_layout);
        picRecycler = (RecyclerView) getView(R.id.recyc_image_view);
        singlePic = (SimpleDraweeView) getView(R.id.moment_single_pic);
        likeBox = (CheckBox) getView(R.id.moment_cb_like);
        commentCount = getTextView(R.id.moment_tv_comment);
        commentLayout = (LinearLayout) getView(R.id.moment_ll_comment);

        // Fake bold is drawn by the paint, so the nickname renders bold without a bold typeface.
        nickname.getPaint().setFakeBoldText(true);
    }

    public void bind(Dynamic item) {
        ImageLoader.load(itemView.getContext(), item.getPic(), avatar);
        nickname.setText(item.getNickname());
        releaseTime.setText(activity.getString(R.string.release_time, item.getReleaseTime()));
        location.setText(item.getCity());
        TextViewUtilsKt.setTextOrHide(content, item.getMessage());

        // The like count is the checkbox label, and its checked state mirrors whether the item is
        // liked.
        likeBox.setText(String.valueOf(item.getLikes()));
        likeBox.setChecked(item.isLiked());
        commentCount.setText(String.valueOf(item.getComments()));

        List<String> images = item.getImageList();
        // Null and empty lists both fall to the else branch, which hides the whole image area.
        if (images!=null && !images.isEmpty()) {

            // Each branch sets the visibility of both singlePic and picRecycler, so whichever
            // layout a previous bind showed is switched off.
            if (images.size() == 1) {
                picLayout.setVisibility(View.VISIBLE);
                singlePic.setVisibility(View.VISIBLE);
                picRecycler.setVisibility(View.GONE);

                String url = images.get(0);

                // A new listener is created on each bind, tied to singlePic, and resizes it once
                // the final image is decoded.
                AspectRatioListener listener = new AspectRatioListener(singlePic);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(url).build();

                singlePic.setController(controller);
            } else {
                picLayout.setVisibility(View.VISIBLE);
                singlePic.setVisibility(View.GONE);
                picRecycler.setVisibility(View.VISIBLE);

                Context context = itemView.getContext();
                // Two images give 2 columns; three or more give 3, so 4 images fill a 3-column
                // grid as 3 plus 1.
                int spanCount = (images.size() < 3) ? 2 : 3;

                // An existing GridLayoutManager only has its span count changed, so it is not
                // replaced on every bind.
                if (picRecycler.getLayoutManager() instanceof GridLayoutManager) {
                    GridLayoutManager layoutManager = (GridLayoutManager) picRecycler.getLayoutManager();
                    layoutManager.setSpanCount(spanCount);
                } else {
                    picRecycler.setLayoutManager(new GridLayoutManager(context, spanCount));
                }

                // Built on each bind with the chosen span count and 5 dp spacing, so the gaps
                // match the current column count.
                GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(spanCount, ContextUtilsKt.dpToPxRounded(5));
                ViewGroupHelper.setItemDecoration(picRecycler, itemDecoration);

                // The first multi-image bind creates the adapter and attaches it once; later binds
                // pass the new item to updateDynamic instead.
                DynamicPicAdapter picAdapter = this.picAdapter;
                if (picAdapter != null) {
                    picAdapter.updateDynamic(item);
                } else {
                    picAdapter = this.picAdapter = new DynamicPicAdapter(context, item);
                    picRecycler.setAdapter(picAdapter);
                }
            }
        } else {
            picLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resizes its SimpleDraweeView to the loaded image's proportions, fixing the longer side at
     * 200 dp.
     */
    public static class AspectRatioListener extends BaseControllerListener<ImageInfo> {
        public final SimpleDraweeView image;

        public AspectRatioListener(SimpleDraweeView image) {
            this.image = image;
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            // Without image info there is no size to work from, so the view is left as it is.
            if (imageInfo == null) {
                return;
            }
            QualityInfo quality = imageInfo.getQualityInfo();
            FLog.d("Final image received! Size %d x %d",
                    "Quality level %d, good enough: %s, full quality: %s",
                    imageInfo.getWidth(), imageInfo.getHeight(),
                    quality.getQuality(), quality.isOfGoodEnoughQuality(), quality.isOfFullQuality());

            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            // Width over height as a float, so an 800 x 400 image gives 2.0.
            float ratio = imageInfo.getWidth() * 1f / imageInfo.getHeight();
            // Trace: 800 x 400 with 200 dp = 600 px gives width 600 and height 600 / 2.0 + 0.5,
            // truncated to 300; a square image takes the else branch.
            if (imageInfo.getWidth() > imageInfo.getHeight()) { // 横图, 宽度固定为200dp, 高度缩放
                layoutParams.width = ContextUtilsKt.dpToPxRounded(200);
                layoutParams.height = (int) (layoutParams.width / ratio + 0.5f);
            } else { // 竖图, 高度固定为200dp, 宽度缩放
                layoutParams.height = ContextUtilsKt.dpToPxRounded(200);
                // Trace: 300 x 600 gives ratio 0.5, so with height 600 px the width is 600 * 0.5 +
                // 0.5, truncated to 300.
                layoutParams.width = (int) (layoutParams.height * ratio + 0.5f);
            }

            image.setAspectRatio(ratio);
        }

        /**
         * Left empty, so only onFinalImageSet resizes the view.
         */
        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        }

        /**
         * Failures are ignored, so the view keeps whatever size it had.
         */
        @Override
        public void onFailure(String s, Throwable throwable) {
        }
    }
}

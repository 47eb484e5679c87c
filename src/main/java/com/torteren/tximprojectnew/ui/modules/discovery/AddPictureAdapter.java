/*
 * Shows picked media as thumbnails in a grid of at most nine slots, with a trailing add slot while
 * fewer than nine are picked. Positions below mediaList.size() are pictures with a remove button
 * that deletes the item from the list in place. The slot after them shows the add image and
 * reports taps to the listener with a null item. mediaList is the caller's own list, so items
 * added elsewhere appear only once the adapter is notified.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseViewHolder;
import com.tencent.qcloud.tim.uikit.component.media.FrescoUtil;
import com.tencent.qcloud.tim.uikit.component.media.LocalMedia;

import app.extensions.ViewGroupHelper;
import app.ui.binding.ViewBinder;

import java.util.List;

public class AddPictureAdapter extends RecyclerView.Adapter<AddPictureAdapter.PictureViewHolder> {
    public final List<LocalMedia> mediaList;
    @NonNull
    public final Context context;

    public ViewBinder<LocalMedia> listener;

    public AddPictureAdapter(@NonNull Context context, @NonNull List<LocalMedia> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    public void setListener(ViewBinder<LocalMedia> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // one extra slot for the "add" button, at most 9 slots
        int count = mediaList.size() + 1;
        // Example: 3 pictures give min(4, 9) = 4 slots, the last one for adding; 9 pictures give
        // min(10, 9) = 9 slots, so the add slot disappears.
        return Math.min(count, 9);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {

        if (position < mediaList.size()) {
            LocalMedia media = mediaList.get(position);

            holder.removeButton.setVisibility(View.VISIBLE);
            Uri file = FrescoUtil.getFileUri(media.getPath());
            holder.image.setImageURI(file);
            // Clears a click listener left over from a time when this recycled holder showed the
            // add slot.
            holder.image.setOnClickListener(null);
            holder.removeButton.setOnClickListener(v -> {
                // Reads the live position instead of the bound one, because earlier removals shift
                // the rows; it is -1 for a detached holder, hence the range check.
                int idx = holder.getAdapterPosition();
                if (idx >= 0 && idx < mediaList.size()) {
                    mediaList.remove(idx);
                    notifyItemRemoved(idx);
                    // From nine pictures to eight, the add slot comes back as the ninth slot.
                    if (mediaList.size() == 8) notifyItemInserted(8);
                }
            });

        } else {
            holder.removeButton.setVisibility(View.GONE);
            // The add slot reuses the same image view, so its picture and click handler are
            // replaced here.
            holder.image.setActualImageResource(R.drawable.pic_add_image);
            holder.image.setOnClickListener(v -> {
                 if (listener != null) {
                    // A null item together with the bound position tells the listener that the add
                    // slot was tapped.
                    listener.bind(v, null, position);
                 }
            });
        }
    }

    @NonNull
    @Override
    public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = ViewGroupHelper.inflate(parent, R.layout.item_add_picture);
        return new PictureViewHolder(root);
    }


    public static class PictureViewHolder extends BaseViewHolder {
        public final SimpleDraweeView image;
        public final ImageView removeButton;
        public final RelativeLayout rootLayout;

        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.add_pic_iv_image);
            removeButton = getImageView(R.id.add_pic_iv_remove);
            rootLayout = (RelativeLayout) getView(R.id.rl_all);
        }
    }


}

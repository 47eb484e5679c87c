/*
 * Shows a post's image URLs as a list of rounded images and reports each tap with the owning
 * Dynamic and the tapped position. The constructor copies the image list into the adapter's data.
 * diffDelegate holds a snapshot of that data as its old list next to the live list. updateDynamic
 * swaps in a new list, dispatches the DiffUtil changes and then resyncs the snapshot.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.bean.Dynamic;
import com.torteren.tximprojectnew.components.base.BaseRVAdapter;
import com.torteren.tximprojectnew.components.base.BaseViewHolder;
import com.torteren.tximprojectnew.components.base.CommonDiffDelegate;
import com.torteren.tximprojectnew.ui.widget.Round10ImageView;
import app.image.ImageLoader;
import app.ui.binding.ViewBinder;

import java.util.ArrayList;

/**
 * @describe 朋友圈相册集合
 */
public class DynamicPicAdapter extends BaseRVAdapter<String> {

    /**
     * Receives the tapped image view, the whole Dynamic and the position. Taps are ignored while
     * it is null.
     */
    public ViewBinder<Dynamic> listener;

    public Dynamic dynamic;

    public final CommonDiffDelegate<String> diffDelegate;

    /**
     * data.getImageList() must be non-null, because copying a null list throws
     * NullPointerException.
     */
    public DynamicPicAdapter(Context context, @NonNull Dynamic data) {
        super(context, new ArrayList<>(data.getImageList()));
        this.dynamic = data;
        diffDelegate =
                new CommonDiffDelegate<String>(new ArrayList<>(this.data), this.data) {
                    @Override
                    public boolean isSameItem(@NonNull String oldItem, @NonNull String newItem) {
                        return TextUtils.equals(oldItem, newItem);
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        return oldItemPosition == newItemPosition;
                    }
                };
    }

    /**
     * 刷新图片列表
     */
    public void updateDynamic(Dynamic data) {
        this.dynamic = data;
        // The steps must run in order: set the new list, diff, dispatch, then sync, so the next
        // update diffs against this list.
        diffDelegate.setNewList(data.getImageList());
        DiffUtil.calculateDiff(diffDelegate).dispatchUpdatesTo(this);
        diffDelegate.syncOldList();
    }

    public void setListener(ViewBinder<Dynamic> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dynamic_pic;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Round10ImageView circleImageView = (Round10ImageView) holder.getView(R.id.circle_image);
        ImageLoader.load(context, getItem(position), circleImageView);
        circleImageView.setOnClickListener(v -> {
            if (listener != null) {
                // Reads the dynamic field at tap time, so it reports the post given to the latest
                // updateDynamic.
                listener.bind(circleImageView, dynamic, position);
            }
        });
    }
}

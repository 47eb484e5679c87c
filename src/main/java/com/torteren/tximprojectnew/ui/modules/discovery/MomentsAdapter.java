/*
 * Renders a list of posts with MomentViewHolder. Avatar, like and comment taps go to a single
 * ViewBinder<Dynamic>, which tells them apart by the view it receives. Image taps skip the
 * listener and open DynamicDetailsActivity directly. clickable controls only whether the avatar
 * gets a tap listener.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.extensions.ViewGroupHelper;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.bean.Dynamic;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.components.base.BaseRVAdapter;
import com.torteren.tximprojectnew.components.base.BaseViewHolder;
import app.ui.moment.MomentViewHolder;
import app.ui.binding.ViewBinder;

import java.util.List;

/**
 * 朋友圈RecyclerView Adapter
 */
public class MomentsAdapter extends BaseRVAdapter<Dynamic> {

    // 与对应Activity的context一致
    public final BaseActivity activity;
    /**
     * While this is null, avatar, like and comment taps do nothing.
     */
    public ViewBinder<Dynamic> listener;
    /**
     * Decides in bindItem whether the avatar gets a click listener.
     */
    public final boolean clickable;

    public MomentsAdapter(BaseActivity activity, @NonNull List<Dynamic> data, boolean click) {
        super(activity, data);
        this.activity = activity;
        this.clickable = click;
    }

    public void setListener(ViewBinder<Dynamic> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_moments;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 gets a MomentViewHolder. Other types use the base holder, and bindItem skips
        // them.
        if (viewType == 0) {
            View view = ViewGroupHelper.inflate(parent, getItemLayoutId(viewType));
            return new MomentViewHolder(activity, view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Holders that are not MomentViewHolder have none of the expected views, so they are left
        // unbound.
        if (!(holder instanceof MomentViewHolder)) {
            return;
        }
        MomentViewHolder contentHolder = (MomentViewHolder) holder;

        // 当前位置的动态
        Dynamic data = getItem(position);
        // 发布的内容
        contentHolder.bind(data);
 
        if (clickable) {
            contentHolder.avatar.setOnClickListener(v -> {
                if (listener != null) {
                    listener.bind(v, data, position);
                }
            });
        }
        // 点赞/取消点赞
        contentHolder.likeBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed ignores check changes made programmatically while binding, so only real
            // taps reach the listener.
            if (buttonView.isPressed()) {
                if (listener != null) {
                    listener.bind(buttonView, data, position);
                }
            }
        });
        // 评论/回复
        contentHolder.commentLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.bind(v, data, position);
            }
        });
        
        List<String> imageList = data.getImageList();
        if (imageList != null && contentHolder.picAdapter != null) {
            // 点击图片查看动态详情
            contentHolder.picAdapter.setListener((view, dataP, positionP) -> {
                // Opens the details for the Dynamic that the picture adapter reports with the tap.
                DynamicDetailsActivity.start(activity, dataP);
            });
        } else if (imageList != null && imageList.size() > 0) {
            // A single image opens the details for this row's post.
            contentHolder.singlePic.setOnClickListener(view -> {
                DynamicDetailsActivity.start(activity, data);
            });
        }
    }
}

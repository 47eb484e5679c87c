/*
 * Draws one group-request row: the avatar, a display name, a description that names the group, and
 * an action button styled by the request state. Every call to bindData resets these views, because
 * holders are reused for other items. The button and the whole row both forward taps to the
 * listener with the item and its position at click time, and the host activity tells them apart by
 * view id.
 */
package com.torteren.tximprojectnew.ui.modules.contact;

import android.content.res.Resources;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseApplication;
import com.torteren.tximprojectnew.ui.modules.common.CommonViewHolder;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import app.extensions.TextViewUtilsKt;

public class GroupNotificationHolder extends CommonViewHolder<ApplyData>{
    public ImageView avatarView;
    public TextView nameView;
    public TextView descView;
    public TextView handleButton;
    /**
     * Views are found by id in the row layout; the ids are the same ones NewFriendHolder uses.
     */
    public GroupNotificationHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.new_friend_avatar);
        nameView = itemView.findViewById(R.id.new_friend_tv_name);
        descView = itemView.findViewById(R.id.new_friend_tv_desc);
        handleButton = itemView.findViewById(R.id.new_friend_btn_handle);
    }

    @Override
    public void bindData(final ApplyData data) {
        {
            // A null or empty avatar falls back to the default icon. Otherwise Glide loads the URL
            // with the application context and crops it to a circle.
            if (TextUtils.isEmpty(data.getUserAvatar())) {
                avatarView.setImageResource(R.drawable.default_user_icon);
            } else {
                Glide.with(BaseApplication.sInstance).load(data.getUserAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);
            }
        }
        {
            // Falls back to the user code when the name is null or empty. For example, a name of
            // "" with code "u123" shows "u123".
            nameView.setText(TextUtils.isEmpty(data.getUserName()) ? data.getUserCode() : data.getUserName());
        }
        {
            Resources resources = itemView.getResources();
            // With no group name a fixed text is shown. Otherwise apply_to_join is formatted with
            // the group name, shown in the theme's primary color.
            if (TextUtils.isEmpty(data.getGroupName())) {
                descView.setText(R.string.group_apply_joint);
            } else {
                String src = resources.getString(R.string.apply_to_join);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeManager.getPrimaryColor());
                TextViewUtilsKt.setFormatSpan(descView, src, data.getGroupName(), colorSpan);
            }
        }
        {

            Resources resources = itemView.getResources();
            // Type 1 items take their state from getState and all other types from
            // getBeiyaoqingState. This is why acceptGroupInvite updates both fields.
            int state;
            if(data.getType() == 1){
                state = data.getState();
            }else{
                state = data.getBeiyaoqingState();
            }
            switch (state) {
                // State 1 gives an enabled accept button in the theme's primary color. Only this
                // branch attaches the click listener to the button.
                case 1:
                    handleButton.setBackgroundColor(ThemeManager.getPrimaryColor());
                    handleButton.setTextColor(resources.getColor(R.color.white));
                    handleButton.setText(resources.getString(R.string.accept));
                    handleButton.setOnClickListener(v -> {
                        if (listener != null) {
                            // The position is read when the click happens, not when the row is
                            // bound, so it follows moves made after binding. RecyclerView returns
                            // NO_POSITION (-1) while the holder is being removed.
                            int index = getBindingAdapterPosition();
                            listener.onItemChildClick(v, data, index);
                        }
                    });
                    handleButton.setEnabled(true);
                    break;
                // States 2 and 3 show accepted or refused on white with muted text, and disable
                // the button so it takes no taps.
                case 2:
                    handleButton.setBackgroundResource(R.color.white);
                    handleButton.setTextColor(resources.getColor(R.color.main_text9));
                    handleButton.setText(resources.getString(R.string.accepted));
                    handleButton.setEnabled(false);
                    break;
                case 3:
                    handleButton.setBackgroundResource(R.color.white);
                    handleButton.setTextColor(resources.getColor(R.color.main_text9));
                    handleButton.setText(resources.getString(R.string.refused));
                    handleButton.setEnabled(false);
                    break;
            }
        }
        // A tap on the row goes through the same forwarding path. The activity matches it on the
        // row's view id, which differs from the button's id.
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                int index = getBindingAdapterPosition();
                listener.onItemChildClick(v, data, index);
            }
        });
    }
}

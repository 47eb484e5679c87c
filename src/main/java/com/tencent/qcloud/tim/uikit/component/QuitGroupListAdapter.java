/*
 * Binds each QuitListData to an item_quit_list row that shows a circle-cropped avatar loaded with
 * Glide and a name. It keeps the caller's list by reference, so the item count follows changes the
 * caller makes and then reports with notifyDataSetChanged.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

public class QuitGroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<QuitListData> list;


    public QuitGroupListAdapter(Context context, List<QuitListData> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only NormalViewHolder instances.
        NormalViewHolder viewHolder = (NormalViewHolder) holder;
        QuitListData data = list.get(position);

        // When there is no avatar URL, clearing the Glide request on the recycled view stops an
        // earlier row's image from loading late into this row.
        if (!data.touxiang.isEmpty()){
            Glide.with(context).load(data.touxiang).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.groupListIcon);
        } else {
            Glide.with(context).clear(viewHolder.groupListIcon);
            viewHolder.groupListIcon.setImageDrawable(null);
        }

        // Shows usercode when the nickname is null or empty.
        if (!TextUtils.isEmpty(data.nickname)) {
            viewHolder.groupListName.setText(data.nickname);
        } else {
            viewHolder.groupListName.setText(data.usercode);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params, but attachToRoot is false
        // because RecyclerView adds the view itself.
        return new NormalViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_quit_list, parent, false));
    }


    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public ImageView groupListIcon;
        public TextView groupListName;


        public NormalViewHolder(View itemView) {
            super(itemView);

            groupListIcon = itemView.findViewById(R.id.group_list_icon);
            groupListName = itemView.findViewById(R.id.group_list_name);
        }
    }
}

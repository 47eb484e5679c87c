/*
 * Shows FeedbackInfo entries as collapsible rows, with at most one row expanded at a time.
 * selectedPosition holds the expanded row; toggle changes it and asks RecyclerView to rebind the
 * affected rows. onBindViewHolder derives each row's detail visibility and icon rotation from
 * selectedPosition. Tapping the open row collapses it, and tapping another row moves the expansion
 * there.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;

import java.util.List;

public class ToggleAdapter extends RecyclerView.Adapter<ToggleAdapter.ToggleViewHolder> {
    public Context context;
    /**
     * -1 means every row is collapsed.
     */
    public int selectedPosition = -1;
    /**
     * Held by reference and read on each bind and count, so it must not be null.
     */
    public List<FeedbackInfo> feedbackList;


    public ToggleAdapter(Context context, List<FeedbackInfo> feedbackList) {
        this.context = context;
        this.feedbackList = feedbackList;
    }





    @NonNull
    @Override
    public ToggleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_toggle, parent,false);
        return new ToggleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ToggleViewHolder holder, int position) {
        FeedbackInfo feedbackInfo = feedbackList.get(position);
        // When a field is null or empty setText is skipped, so a recycled holder keeps its earlier
        // text.
        if (feedbackInfo.getBangzhu() != null && !feedbackInfo.getBangzhu().isEmpty())
            holder.getTitle().setText(feedbackInfo.getBangzhu());
        if (feedbackInfo.getFankui() != null && !feedbackInfo.getFankui().isEmpty())
            holder.getDetail().setText(feedbackInfo.getFankui());

        if (position == selectedPosition) {
            // Animates the icon to 90 degrees for the open row and back to 0 for every other row.
            holder.getIcon().animate().rotation(90);
        } else {
            holder.getIcon().animate().rotation(0);
        }

        holder.getDetail().setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        // The lambda captures the position passed to this bind.
        holder.itemView.setOnClickListener(view -> toggle(position));
    }

    public void toggle(int position) {
        // Example: with row 2 open, tapping row 5 rebinds row 2, which collapses, stores 5 and
        // rebinds row 5; tapping row 5 again stores -1 and rebinds only row 5.
        if (selectedPosition != position) {
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
        } else {
            selectedPosition = -1;
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return feedbackList.size();
    }

    /**
     * Looks up the three child views once per inflated row so binds can reuse them.
     */
    public static class ToggleViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final TextView detail;
        public final ImageView icon;

        public ToggleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            detail = itemView.findViewById(R.id.tv_detail);
            icon = itemView.findViewById(R.id.iv_img);
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getDetail() {
            return detail;
        }

        public ImageView getIcon() {
            return icon;
        }
    }
}

/*
 * Shows bill records in a RecyclerView. Each row inflates item_bill_info and fills three text
 * views with the bill's type name, creation date and amount. The list comes from the caller and is
 * kept by reference, so the owner changes it and then calls the notify methods.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.bean.BillData;

import java.util.List;

public class BillDetailsAdapter extends RecyclerView.Adapter<BillDetailsAdapter.ViewHolder> {

    /**
     * Not copied; the owning activity appends or clears this same list and must notify the adapter
     * afterwards.
     */
    public final List<BillData> data;
    public final Context context;

    public BillDetailsAdapter(Context context, List<BillData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(@NonNull BillDetailsAdapter.ViewHolder holder, int position) {
        // position is always below data.size(), which getItemCount reports.
        BillData billInfo = data.get(position);
        holder.nameText.setText(billInfo.leixingname);
        holder.descText.setText(billInfo.createdate);
        holder.placeText.setText(billInfo.money);
    }

    @NonNull
    @Override
    public BillDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for layout parameters but does not attach, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bill_info, parent, false);
        return new BillDetailsAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, descText, placeText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * The three text views are found once per holder, so binding a row does no view lookups.
         */
        private void initView(@NonNull View itemView) {
            nameText = itemView.findViewById(R.id.alarm_name_people);
            descText = itemView.findViewById(R.id.tv_disc);
            placeText = itemView.findViewById(R.id.tv_place_editor);
        }
    }
}

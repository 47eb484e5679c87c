/*
 * Shows a list of CardInfo rows and, in select mode, tracks one checked row by its position. The
 * list is held by reference, so the owner changes it and then calls the notify methods. An id set
 * through setPendingSelectId becomes the selected position the first time its row is bound; after
 * that, only selectedPosition decides which box is checked. In browse mode, tapping a row opens
 * BindCardActivity for that card instead.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.bean.CardInfo;

import app.extensions.ViewGroupHelper;

import java.util.List;

public class MyBankCardAdapter extends RecyclerView.Adapter<MyBankCardAdapter.CardViewHolder> {

    @NonNull
    public final Activity activity;
    @NonNull
    public final List<CardInfo> cards;
    public final boolean selectMode;
    /**
     * -1 means nothing is selected; any other value is an adapter position, not a card id.
     */
    public int selectedPosition = -1;
    /**
     * Used only once: it is reset to -1 as soon as a row with a matching id is bound.
     */
    public int pendingSelectId = -1;

    public MyBankCardAdapter(@NonNull Activity activity, @NonNull List<CardInfo> cards, boolean selectMode) {
        this.activity = activity;
        this.cards = cards;
        this.selectMode = selectMode;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewGroupHelper.inflate(parent, R.layout.item_my_bank_card);
        return new CardViewHolder(view, selectMode);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        CardInfo card = cards.get(position);
        holder.bind(card);
        // Example: pendingSelectId is 7 and the card at position 2 has id 7, so that box is
        // checked, selectedPosition becomes 2 and pendingSelectId goes back to -1. Later binds of
        // row 2 take the else branch.
        if ((pendingSelectId >= 0) && (card.getId() == pendingSelectId)) {
            holder.checkBox.setChecked(true);
            selectedPosition = position;
            pendingSelectId = -1;
        } else {
            // Holders are reused, so the checked state is set on every bind; outside select mode
            // the box is never checked.
            holder.checkBox.setChecked(selectMode && selectedPosition == position);
        }
        // isPressed limits this to the user's own taps, so the setChecked calls made while binding
        // do not start a selection. A tap that would uncheck the box is undone at once, so the
        // selected row cannot be cleared by tapping its box.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                if (isChecked) {
                    selectItem(holder);
                }
                buttonView.setChecked(true);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (selectMode) {
                selectItem(holder);
            } else {
                BindCardActivity.start(activity, card);
            }
        });
    }

    /**
     * Records the tapped row's current adapter position. If a different row was selected before,
     * it asks that row to rebind so its box clears. Example: with row 1 selected, tapping row 3
     * sets selectedPosition to 3 and calls notifyItemChanged(1). Tapping the row that is already
     * selected returns early.
     */
    private void selectItem(@NonNull CardViewHolder holder) {
        holder.checkBox.setChecked(true);
        int newSelectedPosition = holder.getAdapterPosition();
        int oldSelectedPosition = selectedPosition;
        Log.i(MyBankCardAdapter.class.getSimpleName(), "onItemSelected, position = " + newSelectedPosition);
        if (oldSelectedPosition == newSelectedPosition) {
            return;
        }
        selectedPosition = newSelectedPosition;
        if (oldSelectedPosition != -1) {
            notifyItemChanged(oldSelectedPosition);
        }
    }

    @Nullable
    public CardInfo getSelectedCard() {
        // The range check covers a position left over after the list shrinks: selectedPosition 4
        // with 3 cards returns null.
        if (selectedPosition >= 0 && selectedPosition < cards.size()) {
            return cards.get(selectedPosition);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public void setPendingSelectId(int id) {
        pendingSelectId = id;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public final TextView bankNameView;
        public final TextView holderView;
        public final TextView tailNumberView;
        public final CheckBox checkBox;

        public CardViewHolder(@NonNull View itemView, boolean selectMode) {
            super(itemView);
            bankNameView = itemView.findViewById(R.id.item_card_tv_bank_name);
            holderView = itemView.findViewById(R.id.item_card_tv_holder);
            tailNumberView = itemView.findViewById(R.id.item_card_tv_tail_number);
            checkBox = itemView.findViewById(R.id.item_card_cb_icon);
            bankNameView.getPaint().setFakeBoldText(true);
            // Outside select mode the box is disabled and shows an arrow drawable instead of the
            // selection circle.
            checkBox.setEnabled(selectMode);
            checkBox.setButtonDrawable(selectMode ? R.drawable.ic_cb_circle_selector : R.drawable.vd_ic_arrow_right);
        }

        public void bind(CardInfo cardInfo) {
            bankNameView.setText(cardInfo.getBankName());
            holderView.setText(cardInfo.getHolderName());
            tailNumberView.setText(cardInfo.getTailNumber());
        }
    }
}

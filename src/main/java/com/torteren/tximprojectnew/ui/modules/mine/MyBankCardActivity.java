/*
 * Shows the user's bank cards and either lets them browse and add cards or, in select mode, pick
 * one card to hand back to the caller. A caller opens it through start, which puts the mode flag
 * and a card id to preselect into the intent. initData reads both values, builds the adapter over
 * the shared cardList and calls loadCards. loadCards refills cardList from WalletApi and redraws
 * the list, and it runs again when a request-514 result comes back with result code -1. The bottom
 * button either returns the adapter's selected card or, for an authenticated user, opens
 * BindCardActivity.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.bean.CardInfo;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.api.WalletApi;
import app.extensions.ContextUtilsKt;
import app.extensions.ViewGroupHelper;

import java.util.ArrayList;

public class MyBankCardActivity extends BaseActivity {

    @BindView(R.id.my_card_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.my_card_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.my_card_add_more)
    public TextView mAddMore;

    public MyBankCardAdapter adapter;
    /**
     * The adapter keeps a reference to this same list, so loadCards edits it in place with clear
     * and addAll; assigning a new list here would leave the adapter showing the old one.
     */
    public ArrayList<CardInfo> cardList = new ArrayList<>();
    /**
     * Read from the intent in initData; it sets both the bottom button's label and what onClick
     * does.
     */
    public boolean selectMode;

    /**
     * Starts with request code 515, so the caller gets the chosen card back under the key
     * extra_data. A pendingSelectId of -1 means no preselection, because the adapter only matches
     * ids of zero or more.
     */
    public static void start(Activity activity, boolean selectMode, int pendingSelectId) {
        Intent intent = new Intent(activity, MyBankCardActivity.class);
        intent.putExtra("extra_flag", selectMode);
        intent.putExtra("extra_id", pendingSelectId);
        activity.startActivityForResult(intent, 515);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bank_card;
    }

    @Override
    public void initData() {
        selectMode = getIntent().getBooleanExtra("extra_flag", false);
        int pendingSelectId = getIntent().getIntExtra("extra_id", -1);

        mTitleBar.setTitle(R.string.my_bank_card);
        mTitleBar.setOnLeftClickListener(v -> finish());

        mAddMore.getPaint().setFakeBoldText(true);
        mAddMore.setText(selectMode ? R.string.sure : R.string.add_bank_card);

        // The adapter must exist before loadCards runs, because the load callback and
        // LastItemDecoration both read it.
        adapter = new MyBankCardAdapter(this, cardList, selectMode);
        adapter.setPendingSelectId(pendingSelectId);
        mRecyclerView.setAdapter(adapter);
        ViewGroupHelper.closeItemAnimator(mRecyclerView);
        ViewGroupHelper.setItemDecoration(mRecyclerView, new LastItemDecoration());

        loadCards();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 514 with result code -1; every other result, including one
        // for 515, is ignored here.
        if (resultCode == -1 && requestCode == 514) {
            loadCards();
        }
    }

    private void loadCards() {
        showLoading();
        // hideLoading is called on both the error and the success path, so the indicator from
        // showLoading is cleared either way.
        WalletApi.listBankCards(new SimpleCallBack<ListResult<CardInfo>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(ListResult<CardInfo> result) {
                super.onSuccessImpl(result);
                hideLoading();
                // A response can arrive and still report failure; then the server's msg is shown
                // and the current list is left as it was.
                if (result.isSuccess()) {
                    cardList.clear();
                    cardList.addAll(result.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }

    @OnClick({R.id.my_card_add_more})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_card_add_more) {
            // In select mode the button returns the adapter's selected card with result code -1
            // and closes; with no selection it shows a hint and stays open.
            if (selectMode) {
                CardInfo selectedCard = adapter.getSelectedCard();
                if (selectedCard != null) {
                    setResult(-1, new Intent().putExtra("extra_data", selectedCard));
                    finish();
                } else {
                    ToastUtil.toastShortMessage(R.string.msg_hint_select_card);
                }
            } else {
                UserInfo userInfo = AccountManager.instance().getUserInfo();
                // A null user info counts as unauthenticated, so the bind screen opens only for a
                // loaded, authenticated user; otherwise a toast asks the user to finish real-name
                // verification first.
                if (userInfo == null || !userInfo.isAuthenticated()) {
                    ToastUtil.toastShortMessage("请先完成实名认证");
                } else {
                    BindCardActivity.start(this, null);
                }
            }
        }
    }

    /**
     * Gives only the last item a bottom offset of dp_75 and every other item 0. The count is read
     * from the adapter on each layout pass, so the offset follows list changes: with 3 cards,
     * position 2 gets the space and positions 0 and 1 get none.
     */
    public class LastItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int itemCount = adapter.getItemCount();
            if (parent.getChildAdapterPosition(view) != (itemCount - 1)) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = ContextUtilsKt.dimensionPixelSize(R.dimen.dp_75);
            }
        }
    }
}

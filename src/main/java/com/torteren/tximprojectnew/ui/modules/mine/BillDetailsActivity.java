/*
 * Runs the wallet screen: it shows the account balance and a paged list of bill records, and
 * offers buttons to the bank card, recharge and withdrawal screens plus a title-bar link to red
 * packet records. The balance reloads through AccountManager on every onResume. The bill list
 * loads in initView and again on pull-to-refresh or load-more through WalletApi.getBillList, and
 * one shared listCallBack routes every response into onBillsLoaded or the error branch. pageNum is
 * the shared state: loadBills resets it to 1 for a refresh, and onBillsLoaded replaces it with the
 * server's next value. That value decides whether the list is cleared and whether load-more stays
 * enabled.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.api.WalletApi;

import java.util.ArrayList;
import java.util.List;

public class BillDetailsActivity extends BaseActivity {

    @BindView(R.id.bill_list_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.bill_list_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.bill_list_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.bill_list_empty_layout)
    public EmptyLayout mEmptyLayout;
    @BindView(R.id.bt_bind_card)
    public View btBindCard;
    @BindView(R.id.btRecharge)
    public View btRecharge;
    @BindView(R.id.btWithdraw)
    public View btWithdraw;
    @BindView(R.id.tv_balance)
    public TextView tvBalance;

    /**
     * The same list instance is handed to the adapter, so onBillsLoaded edits it in place and then
     * issues the matching notify call instead of passing a new list.
     */
    public final List<BillData> billList = new ArrayList<>();
    /**
     * Stays null until the first successful page arrives; updateLayout treats a null adapter as an
     * empty list.
     */
    public BillDetailsAdapter adapter;
    // Next page to request; -1 once the last page has been loaded
    public int pageNum = 1;

    public static void start(Context context) {
        Intent starter = new Intent(context, BillDetailsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int statusBarType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_details;
    }

    @Override
    public void initView() {
        // Sets the middle title, white title colour and back icon, then puts a clickable
        // right-hand title that opens the red packet records screen.
        mTitleBarLayout.setTitle(R.string.self_wallet);
        mTitleBarLayout.getMiddleTitle().setTextColor(Color.WHITE);
        mTitleBarLayout.setLeftIcon(R.mipmap.back_white);
        mTitleBarLayout.setTitle("红包记录", ITitleBarLayout.POSITION.RIGHT);
        mTitleBarLayout.getRightTitle().setTextColor(Color.WHITE);
        mTitleBarLayout.getRightTitle().setOnClickListener(v -> RedPacketRecordsActivity.start(this));
        mRecyclerView.setHasFixedSize(true);
        // A refresh always goes back to page 1, while load-more requests whatever pageNum the last
        // response left.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadBills(true));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadBills(false));
        // The first page is requested as soon as the views are bound, before any user gesture.
        loadBills(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press closes the screen directly; other keys fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is fetched again each time the user returns from
        // the recharge, withdrawal or card screens.
        loadBalance();
    }

    /**
     * Serves both refresh and load-more. When a response arrives, pageNum still holds the page
     * that was requested, so a value of 1 identifies a refresh.
     */
    public final CallBack<ListResult<BillData>> listCallBack = new SimpleCallBack<ListResult<BillData>>() {
        @Override
        public void onErrorImpl(ApiException e) {
            super.onErrorImpl(e);
            // Once the activity is closing, the response is dropped and no views are touched.
            if (isFinishing()) return;
            if (pageNum == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
            updateLayout();
        }

        @Override
        public void onSuccessImpl(ListResult<BillData> result) {
            super.onSuccessImpl(result);
            if (isFinishing()) return;
            onBillsLoaded(result);
        }
    };

    private void updateLayout() {
        // Load-more stays enabled only while pageNum is a real page number. After a response with
        // next = -1 (or 0), the user can no longer pull for more.
        mRefreshLayout.setEnableLoadMore(pageNum >= 1);
        // The empty layout also covers the case where the first request failed and no adapter was
        // ever created.
        if (adapter == null || adapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisible(true);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisible(false);
        }
    }

    private void onBillsLoaded(ListResult<BillData> result) {
        List<BillData> data = result.data;
        // A first-page response replaces the list: the refresh indicator is closed and old rows
        // are cleared before the new ones are added.
        if (pageNum == 1) {
            mRefreshLayout.finishRefresh(true);
            billList.clear();
        }
        // start is the index where the new rows begin. For example, with 20 rows already shown and
        // a page of 10, start = 20 and count = 10.
        int start = billList.size();
        int count = 0;
        // An empty or missing page ends the load-more gesture as unsuccessful, and count stays 0.
        if (data == null || data.isEmpty()) {
            mRefreshLayout.finishLoadMore(false);
        } else {
            count = data.size();
            // A next of -1 from the server tells the refresh layout there is nothing more to load.
            if (result.next == -1) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore(true);
            }
            billList.addAll(data);
        }
        // The server's next value is taken even when the page was empty, so it also controls the
        // load-more switch in updateLayout.
        pageNum = result.next;
        if (adapter == null) {
            adapter = new BillDetailsAdapter(this, billList);
            mRecyclerView.setAdapter(adapter);
        } else {
            // Rows added after existing ones get a range insert. start = 0 means a refresh cleared
            // the list, so the whole list is rebound.
            if (start > 0) {
                adapter.notifyItemRangeInserted(start, count);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        updateLayout();
    }

    private void loadBalance() {
        AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // The raw money value is formatted by StringUtil.transformAmount before display.
                tvBalance.setText(StringUtil.transformAmount(data.money));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
        });
    }

    private void loadBills(boolean refresh) {
        // Without a refresh, the page number set by the previous response is reused.
        if (refresh) pageNum = 1;
        WalletApi.getBillList(pageNum, listCallBack);
    }

    @OnClick({R.id.bt_bind_card, R.id.btRecharge, R.id.btWithdraw})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id. The bank card list is opened with false and -1 as
        // its extra arguments.
        switch (view.getId()) {
            case R.id.bt_bind_card:
                MyBankCardActivity.start(this, false, -1);
                break;
            case R.id.btRecharge:
                WalletRechargeActivity.start(this);
                break;
            case R.id.btWithdraw:
                WithdrawalActivity.start(this);
                break;
        }
    }
}

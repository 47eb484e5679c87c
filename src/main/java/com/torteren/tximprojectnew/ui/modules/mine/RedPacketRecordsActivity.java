/*
 * Lists the user's red packets, page by page, under a received/sent tab with totals above the
 * list. initView wires the adapter over the shared records list and loads page 1. Load-more
 * requests the stored next page, and a tab change reloads page 1. Each response is dropped if its
 * tab is no longer checked. Otherwise it updates the totals, replaces the list on page 1 or
 * appends to it on later pages, stores the next page, and switches between the list and the empty
 * layout.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.components.base.BaseRVAdapter;
import com.torteren.tximprojectnew.components.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.extensions.ContextUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class RedPacketRecordsActivity extends BaseActivity {

    @BindView(R.id.packet_records_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.packet_records_tab_group)
    public RadioGroup mTabGroup;
    @BindView(R.id.packet_records_tv_money)
    public TextView tv_money;
    @BindView(R.id.packet_records_tv_number)
    public TextView tv_number;
    @BindView(R.id.recy_RedPackView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.packet_records_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.packet_records_empty_layout)
    public EmptyLayout mEmptyLayout;

    @BindView(R.id.packetrecords_subtitle_money)
    public TextView mSubtitleMoney;
    @BindView(R.id.packetrecords_subtitle_number)
    public TextView mSubtitleNumber;

    /**
     * Backing list shared with the adapter; it is only changed in the load callback, which then
     * calls notifyDataSetChanged.
     */
    public List<RedPackData> records = new ArrayList<>();
    public BaseRVAdapter<?> adapter;

    /**
     * Page sent by the next load-more; set to result.next after each success and reset to 1 when
     * the server reports no further page.
     */
    public int pageIndex = 1;
    /**
     * True selects received packets; it also chooses which date bindRecord shows.
     */
    public boolean receivedTab = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, RedPacketRecordsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_packet_records;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public int statusBarType() {
        return 0;
    }

    @Override
    public void initView() {
        mTitleBar.getMiddleTitle().setTextColor(ContextUtilsKt.colorOf(R.color.white));

        mTitleBar.setLeftIcon(R.drawable.vd_icon_back_white);
        // Requests the stored pageIndex, which the last successful load set to the server's next
        // page.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadRecords(pageIndex));
        // Every checked change reloads from page 1, even when the tab flag ends up unchanged.
        mTabGroup.setOnCheckedChangeListener((radioGroup, i) -> onTabChanged());

        adapter = new BaseRVAdapter<RedPackData>(this, records) {
            @Override
            public void bindItem(BaseViewHolder holder, int position) {
                RedPackData redPackData = records.get(position);
                bindRecord(holder, redPackData);
            }

            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_red_packet_record;
            }
        };

        mRecyclerView.setAdapter(adapter);
        // Initial load is page 1 of the received tab, since receivedTab starts true.
        loadRecords(1);
    }

    private void bindRecord(BaseViewHolder holder, RedPackData redPack) {
        TextView nameView = holder.getTextView(R.id.tv_NameLQ);
        nameView.getPaint().setFakeBoldText(true);
        nameView.setText(redPack.getUserName());

        TextView timeView = holder.getTextView(R.id.tv_yearmouth);
        // The received tab shows the receive date, and the sent tab shows the create date.
        timeView.setText(receivedTab ? redPack.getReceiveDate() : redPack.getCreateDate());

        TextView moneyView = holder.getTextView(R.id.tv_lingquMaonty);
        moneyView.getPaint().setFakeBoldText(true);
        moneyView.setText(StringUtil.transformAmount(redPack.getMoney()));
    }

    private void onTabChanged() {
        pageIndex = 1;
        boolean isReceivedTab = mTabGroup.getCheckedRadioButtonId() == R.id.packet_records_rb_received;
        // Subtitles are rewritten only when the tab actually flips; the reload below runs either
        // way.
        if (receivedTab != isReceivedTab) {
            receivedTab = isReceivedTab;
            mSubtitleMoney.setText(receivedTab ? R.string.total_received : R.string.total_sent);
            mSubtitleNumber.setText(receivedTab ? R.string.total_received_count : R.string.total_sent_count);
        }
        loadRecords(pageIndex);
    }

    private void updateLayout() {
        // Decides from the adapter's total count rather than the last response, so a failed load
        // keeps any rows already shown.
        if (adapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisible(true, true);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisible(false);
        }
    }

    private void loadRecords(int pageIndex) {
        // The full-screen loading indicator is only for the first page; load-more relies on the
        // refresh layout's footer.
        if (pageIndex == 1) {
            showLoading();
        }
        // 1 = received packets, 2 = sent packets
        int type = receivedTab ? 1 : 2;
        // Stored before the request because the callback reads this field to tell a first-page
        // load from a load-more.
        this.pageIndex = pageIndex;
        CustomAPI.getPacketRecords(type, pageIndex, new SimpleCallBack<ListResult<RedPackData>>() {
            @Override
            public void onSuccessImpl(ListResult<RedPackData> result) {
                // A response for a tab that is no longer checked is ignored.
                if (type != (receivedTab ? 1 : 2)) {
                    return;
                }
                RedPacketRecordsActivity.this.hideLoading();
                super.onSuccessImpl(result);
                if (result.isSuccess()) {
                    String countStr = result.getCustomInfo("shuliang");
                    String moneyStr = result.getCustomInfo("money");
                    tv_number.setText(countStr);
                    // The raw total is formatted by transformAmount, and the currency unit string
                    // is appended.
                    moneyStr = StringUtil.transformAmount(moneyStr) + RedPacketRecordsActivity.this.getString(R.string.currency_unit);
                    tv_money.setText(moneyStr);

                    List<RedPackData> data = result.data;
                    // Page 1 replaces the list; later pages append to it.
                    if (RedPacketRecordsActivity.this.pageIndex == 1) {
                        records.clear();
                    }

                    // A next value of -1 marks the last page; for example, next 3 makes the
                    // following load-more request page 3, while -1 shows no-more-data and resets
                    // pageIndex to 1.
                    if (result.next == -1) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore(true);
                    }
                    RedPacketRecordsActivity.this.pageIndex = result.next != -1 ? result.next : 1;
                    records.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // Only a load-more marks the footer as failed; a failed first page just shows
                    // the server's message.
                    if (RedPacketRecordsActivity.this.pageIndex != 1) {
                        mRefreshLayout.finishLoadMore(false);
                    }
                    ToastUtil.toastLongMessage(result.msg);
                }

                updateLayout();
            }

            @Override
            public void onErrorImpl(ApiException e) {
                RedPacketRecordsActivity.this.hideLoading();
                super.onErrorImpl(e);
                // The footer is closed only for load-more, matching the spinner shown only for
                // page 1.
                if (RedPacketRecordsActivity.this.pageIndex != 1) {
                    mRefreshLayout.finishLoadMore();
                }

                updateLayout();
            }
        });
    }
}

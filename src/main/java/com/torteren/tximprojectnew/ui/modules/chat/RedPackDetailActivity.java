/*
 * Shows the details of one red packet. launch packs the packet id, the type and the sender's code
 * into an Intent. initData reads them back, sets up a list adapter over the receivers list and
 * calls loadDetails. On a successful response bindRecords fills the header and refills receivers
 * in place before notifying the adapter, so the activity and the adapter share that one List
 * instance. The packet type taken from the Intent decides which amount views appear, both in the
 * header and in each row.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.components.base.BaseRVAdapter;
import com.torteren.tximprojectnew.components.base.BaseViewHolder;
import com.torteren.tximprojectnew.ui.modules.mine.MyWalletActivity;
import com.torteren.tximprojectnew.ui.widget.Round15ImageView;
import com.torteren.tximprojectnew.ui.widget.RoundImageView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.bean.RedPackRecords;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RedPackDetailActivity extends BaseActivity {

    @BindView(R.id.redpack_records_info)
    public TextView tv_redpackInfo;
    @BindView(R.id.pack_detail_amount)
    public LinearLayout mLlAmount;
    @BindView(R.id.redpack_records_wallet)
    public TextView mTvWallet;
    @BindView(R.id.pack_detail_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.recy_RedPackView)
    public RecyclerView recy_RedPackView;
    @BindView(R.id.iv_head)
    public Round15ImageView iv_head;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_redpackTitle)
    public TextView tv_redpackTitle;
    @BindView(R.id.tv_moneyNum)
    public TextView tv_moneyNum;
    /**
     * Defaults to 0 when the Intent has no extra_id, and is passed unchanged to the details
     * request.
     */
    public int packetId;
    /**
     * Read with a default of 1. Only type 2 shows the header amount, the per-row best marker and
     * the received/total count text.
     */
    public int packetType;
    /**
     * IM identifier of the sender, used to look up a friend remark for the header name.
     */
    public String senderTxCode;

    /**
     * Owned by the activity and handed to the adapter. bindRecords mutates it in place rather than
     * replacing it, because the adapter keeps this same reference.
     */
    public List<RedPackData> receivers = new ArrayList<>();
    public BaseRVAdapter<?> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_pack_detail;
    }

    @Override
    public int statusBarType() {
        return 0;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void initData() {
        packetId = getIntent().getIntExtra("extra_id", 0);
        // The extra keys read here must match the ones written in launch, or the defaults are
        // used.
        packetType = getIntent().getIntExtra("extra_type_int", 1);
        senderTxCode = getIntent().getStringExtra("extra_sender_txcode");
        mTitleBar.setLeftIcon(R.drawable.vd_icon_back_white);
        // Types 1 and 3 hide the amount block and the wallet link before any data arrives. Later,
        // bindRecords hides the amount again for every type other than 2, but only this line hides
        // the wallet link.
        if (packetType == 1 || packetType == 3) {
            mLlAmount.setVisibility(View.GONE);
            mTvWallet.setVisibility(View.GONE);
        }
        recy_RedPackView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BaseRVAdapter<RedPackData>(this, receivers) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_red_packet_detail;
            }

            @Override
            public void bindItem(BaseViewHolder baseViewHolder, int position) {
                RoundImageView headImg = (RoundImageView) baseViewHolder.getView(R.id.iv_headView);

                TextView name = (TextView) baseViewHolder.getTextView(R.id.tv_NameLQ);
                TextView bestWishTv = (TextView) baseViewHolder.getTextView(R.id.tv_shouqizuijia);
                TextView date = (TextView) baseViewHolder.getTextView(R.id.tv_yearmouth);

                RedPackData redData = getItem(position);
                Glide.with(headImg).load(redData.getReceiverAvatar())
                        .error(R.mipmap.image_head)
                        .into(headImg);
                name.getPaint().setFakeBoldText(true);
                String homeCode = redData.getLingqutengxunCode();
                TIMFriend timFriend = TIMFriendshipManager.getInstance().queryFriend(homeCode);
                // A non-empty friend remark takes priority over the receiver name sent by the
                // server.
                if (timFriend != null && !TextUtils.isEmpty(timFriend.getRemark())) {
                    name.setText(timFriend.getRemark());
                } else {
                    name.setText(redData.getReceiverName());
                }

                // The marker shows only when the server flags this receiver with isMost 1 on a
                // type 2 packet. The else branch resets it, because recycled row views may still
                // be showing it.
                if (redData.isMost() == 1 && packetType == 2) {
                    bestWishTv.setVisibility(View.VISIBLE);
                } else {
                    bestWishTv.setVisibility(View.GONE);
                }
                date.setText(redData.getReceiveDate());

                TextView moneyText = (TextView) baseViewHolder.getTextView(R.id.tv_lingquMaonty);
                moneyText.getPaint().setFakeBoldText(true);
                // The formatted amount is followed directly by the currency unit string.
                moneyText.setText(StringUtil.transformAmount(redData.getMoney())
                        + RedPackDetailActivity.this.getString(R.string.currency_unit));
            }
        };
        recy_RedPackView.setAdapter(adapter);
        loadDetails();
    }

    private void loadDetails() {
        // Both callbacks call hideLoading, so the indicator is dismissed on either outcome.
        showLoading();
        CustomAPI.getPacketDetails(packetId, new SimpleCallBack<BaseResult<RedPackRecords>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(BaseResult<RedPackRecords> result) {
                super.onSuccessImpl(result);
                hideLoading();
                RedPackRecords receives = result.data;
                // A failed business result or null data shows the server message and leaves the
                // header and the list unchanged.
                if (result.isSuccess() && receives != null) {
                    bindRecords(receives);
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }

    public static void launch(Context context, int redPackId, int packetType, String senderTxCode) {
        Intent intent = new Intent(context, RedPackDetailActivity.class);
        intent.putExtra("extra_id", redPackId);
        intent.putExtra("extra_type_int", packetType);
        intent.putExtra("extra_sender_txcode", senderTxCode);
        context.startActivity(intent);
    }

    private void bindRecords(RedPackRecords redRecords) {
        Glide.with(this).load(redRecords.getAvatar())
                .error(R.mipmap.image_head)
                .into(iv_head);
        TIMFriend timFriend = TIMFriendshipManager.getInstance().queryFriend(senderTxCode);
        if (timFriend != null && !TextUtils.isEmpty(timFriend.getRemark())) {
            tv_name.setText(getString(R.string.red_pack_sender, timFriend.getRemark()));
        } else {
            tv_name.setText(getString(R.string.red_pack_sender, redRecords.getNickname()));
        }
        tv_redpackTitle.setText(redRecords.getTitle());
        if (packetType == 2) {
            // A money value of 0 or less hides the amount block, so 0 hides it and 150 shows
            // transformAmount(150).
            if (redRecords.getMoney() > 0) {
                mLlAmount.setVisibility(View.VISIBLE);
                tv_moneyNum.setText(StringUtil.transformAmount(redRecords.getMoney()));
            } else {
                mLlAmount.setVisibility(View.GONE);
            }

            // The format string receives three arguments in this order: the received count, the
            // total count and the formatted total money.
            String infoText = getString(R.string.redpack_records_info, redRecords.getReceivedNum(),
                    redRecords.getNum(), StringUtil.transformAmount(redRecords.getTotalMoney()));
            tv_redpackInfo.setText(infoText);
        } else {
            mLlAmount.setVisibility(View.GONE);
            String infoText = getString(R.string.redpack_records_amount, StringUtil.transformAmount(redRecords.getTotalMoney()));
            // When nobody has received the packet yet (received count below 1), the unreceived
            // suffix is appended to the amount text.
            if (redRecords.getReceivedNum() < 1) {
                infoText = new StringBuilder(infoText)
                        .append(getString(R.string.redpack_records_unreceived))
                        .toString();
            }
            tv_redpackInfo.setText(infoText);
        }
        // Clearing and then refilling the shared list keeps the adapter pointed at the same
        // instance. The notify call below makes it redraw with the new rows.
        receivers.clear();
        receivers.addAll(redRecords.getList());

        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.redpack_records_wallet})
    public void onClick(View v) {
        // Only the wallet view is routed here, and it opens the bill details screen.
        if (v.getId() == R.id.redpack_records_wallet) {
            MyWalletActivity.startBillDetails(this);
        }
    }

}

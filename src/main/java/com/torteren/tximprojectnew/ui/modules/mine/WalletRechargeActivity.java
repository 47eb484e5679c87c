/*
 * Drives a wallet top-up screen: setup fetches a list of recharge amounts for the recycler view
 * and an instruction text from server config, and every resume reloads the user's balance. The
 * user picks one amount, held in selectedParam, and a bank card returned to onActivityResult, held
 * in selectedCard. The submit click checks both, then calls submitRecharge. A success passes the
 * returned order id to ModifyPayPassActivity. A verification code opens a popup that resubmits
 * with its input as the password, and a later result with request code 516 clears both choices. A
 * separate button opens a chat with a support account read from server config.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.google.gson.Gson;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.bean.CardInfo;
import com.torteren.tximprojectnew.bean.RechargeParam;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.components.base.BaseRVAdapter;
import com.torteren.tximprojectnew.components.base.BaseViewHolder;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.torteren.tximprojectnew.ui.widget.GridSpaceItemDecoration;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginVerifyUtil;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.api.WalletApi;
import app.config2.AppConfigManager;
import com.torteren.tximprojectnew.util.DeviceUtils;
import app.text.render.HtmlTextRenderer;
import app.extensions.ContextUtilsKt;
import app.extensions.ViewGroupHelper;

import java.util.List;
import java.util.Map;

public class WalletRechargeActivity extends BaseActivity {

    @BindView(R.id.tv_wallet_recharge_money)
    public TextView mTvMoney;
    @BindView(R.id.recharge_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_wallet_recharge_card)
    public TextView mTvCard;
    @BindView(R.id.wallet_recharge_btn)
    public TextView mBtnSubmit;
    @BindView(R.id.recharge_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.recharge_tv_instruction)
    public TextView tvInstruction;
    @BindView(R.id.recharge_ll_placeholder)
    public LinearLayout llPlaceholder;
    @BindView(R.id.recharge_tv_amount_title)
    public TextView mTvAmountTitle;
    @BindView(R.id.recharge_tv_card_title)
    public TextView mTvCardTitle;
    @BindView(R.id.recharge_tv_card_tail)
    public TextView mTvCardTail;
    @BindView(R.id.bt_service)
    public View btService;
    @BindView(R.id.rootView)
    public View mRootView;

    /**
     * Null until loadRechargeParams succeeds with a non-empty list; each showRechargeParams call
     * replaces it with a new adapter.
     */
    public BaseRVAdapter<RechargeParam> rechargeAdapter;
    /**
     * The chosen amount, or null; the click handler keeps it equal to the one item whose own
     * selected flag is set.
     */
    public RechargeParam selectedParam;
    /**
     * Set only from a request-515 result that carries a card, and cleared by a request-516 result.
     */
    public CardInfo selectedCard;

    /**
     * Starts the pay-password screen for a result with request code 2 and the server's order id.
     */
    private void openPayPassword(String orderId) {
        ModifyPayPassActivity.launchForResult(this, 2, orderId);
    }

    /**
     * Either outcome hides the loader; an error gives the same placeholder as an empty instruction
     * does in showInstruction.
     */
    private void loadInstruction() {
        showLoading();
        AppConfigManager.getInstance().fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo data) {
                hideLoading();
                showInstruction(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                tvInstruction.setVisibility(View.GONE);
                llPlaceholder.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, WalletRechargeActivity.class);
        context.startActivity(starter);
    }

    /**
     * Items carry their own selected flag, and bindItem mirrors it with setSelected, so selection
     * survives rebinding and scrolling.
     */
    private void showRechargeParams(List<RechargeParam> param) {
        rechargeAdapter = new BaseRVAdapter<RechargeParam>(this, param) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_recharge;
            }

            @Override
            public void bindItem(BaseViewHolder holder, int position) {
                RechargeParam item = getItem(position);
                TextView tv = holder.getTextView(R.id.item_recharge_tv);
                tv.setText(item.getName());
                tv.setSelected(item.isSelected());
                tv.setOnClickListener(view -> {
                    // single choice: toggling one item clears the previously selected one
                    item.reverse();
                    if (selectedParam != null && selectedParam != item) {
                        selectedParam.reverse();
                    }
                    // Example: A selected, tap B: B turns on, A turns off, selectedParam becomes
                    // B; tap B again: B turns off, nothing else flips because selectedParam is B,
                    // and selectedParam becomes null.
                    selectedParam = item.isSelected() ? item : null;
                    // Rebinds every row so the row that was just deselected also repaints.
                    notifyDataSetChanged();
                });
            }


        };
        mRecyclerView.setAdapter(rechargeAdapter);

    }

    /**
     * Handles null so the same call serves both a new card and a reset.
     */
    private void refreshSelectedCard() {
        if (selectedCard != null) {
            mTvCard.setText(selectedCard.getBankName());
            // Label is the tail_number string, one space, then the card's tail digits.
            String tailText = getString(R.string.tail_number) + " " + selectedCard.getTailNumber();
            mTvCardTail.setText(tailText);
        } else {
            mTvCard.setText("");
            mTvCardTail.setText("");
        }
    }

    /**
     * A null config and an empty instrPay both fall back to the placeholder; otherwise instrPay is
     * rendered as HTML into the text view.
     */
    private void showInstruction(ConfigInfo data) {
        if (data != null && !TextUtils.isEmpty(data.instrPay)) {
            tvInstruction.setVisibility(View.VISIBLE);
            llPlaceholder.setVisibility(View.GONE);
            HtmlTextRenderer.from(data.instrPay).into(tvInstruction);
        } else {
            tvInstruction.setVisibility(View.GONE);
            llPlaceholder.setVisibility(View.VISIBLE);
        }

    }

    private void showVerifyWindow(int bankcardId, int depositId) {
        // The popup's first callback value becomes the pay_password of a retry with the same card
        // and deposit ids; isSingleCheck is not used.
        PopupWindow window = LoginVerifyUtil.buildAllopatryWindow(this, (obj, isSingleCheck) -> submitRecharge(bankcardId, depositId, obj));
        window.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Only a successful, non-empty list builds the adapter; a failure flag or an empty list toasts
     * the server message and leaves the grid unset.
     */
    private void loadRechargeParams() {
        showLoading();
        WalletApi.getRechargeParams(new SimpleCallBack<ListResult<RechargeParam>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(ListResult<RechargeParam> t) {
                super.onSuccessImpl(t);
                hideLoading();
                if (t.isSuccess() && t.data.size() > 0) {
                    showRechargeParams(t.data);
                } else {
                    ToastUtil.toastLongMessage(t.msg);
                }
            }
        });
    }

    /**
     * The submit button sends pay_password as null; only the verify popup supplies a value. The
     * device code from DeviceUtils goes with every request.
     */
    public void submitRecharge(int bankcardId, int depositId, String pay_password) {
        showLoading();
        WalletApi.rechargeBankCard(bankcardId, depositId, DeviceUtils.getPhoneCode(this), pay_password, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult t) {
                super.onSuccessImpl(t);
                hideLoading();
                if (t.isSuccess()) {
                    // The order id is read from the result's custom info under "orderid".
                    String id = t.getCustomInfo("orderid");
                    openPayPassword(id);
                } else if (t.code == LoginVerifyUtil.CODE_ALLOPATRY_VERIFY) {
                    // extra verification required before the recharge goes through
                    showVerifyWindow(bankcardId, depositId);
                } else {
                    ToastUtil.toastLongMessage(t.msg);
                }
            }
        });

    }

    @Override
    public void initViews() {
        mTitleBarLayout.getMiddleTitle().setTextColor(ContextUtilsKt.colorOf(R.color.white));
        mTitleBarLayout.setLeftIcon(R.drawable.vd_icon_back_white);
        // Spacing decoration built with column count 2 and the dp_14 and dp_18 sizes.
        GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(2, ContextUtilsKt.dimensionPixelSize(R.dimen.dp_14), ContextUtilsKt.dimensionPixelSize(R.dimen.dp_18));
        ViewGroupHelper.setItemDecoration(mRecyclerView, itemDecoration);
        // Both requests start together and each shows and hides the loader on its own.
        loadRechargeParams();
        loadInstruction();
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_recharge;
    }

    @Override
    public int statusBarType() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need result data, so cancelled or empty results are ignored.
        if (data == null || resultCode != RESULT_OK) return;
        if (requestCode == 515) {
            // a bank card was returned
            CardInfo info = data.getParcelableExtra("extra_data");
            // A result without a card keeps the previous selection but still refreshes the labels.
            if (info != null) {
                selectedCard = info;
            }
            refreshSelectedCard();

        } else if (requestCode == 516) {
            // reset the selected amount and card
            if (selectedParam != null) {
                // Clearing the item's own flag and notifying repaints the row; the adapter exists
                // here because selectedParam can only be set through its click handler.
                selectedParam.setSelected(false);
                rechargeAdapter.notifyDataSetChanged();
            }
            selectedParam = null;
            selectedCard = null;
            refreshSelectedCard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoading();
        AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                hideLoading();
                mTvMoney.setText(StringUtil.transformMoney(data.money));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                mTvMoney.setText(StringUtil.transformMoney(AccountManager.instance().getMoney()));
            }
        });
    }

    @OnClick({R.id.recharge_ll_select_card, R.id.wallet_recharge_btn, R.id.bt_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_service:
                contactService();
                break;
            case R.id.recharge_ll_select_card:
                // Passes the current card id, or -1 when none is chosen.
                MyBankCardActivity.start(this, true, selectedCard == null ? -1 : selectedCard.getId());
                break;
            case R.id.wallet_recharge_btn:
                // The amount is checked before the card, so with both missing only the amount hint
                // shows.
                if (selectedParam == null) {
                    ToastUtil.toastShortMessage(R.string.msg_hint_select_order);
                    return;
                }
                if (selectedCard == null) {
                    ToastUtil.toastShortMessage(R.string.msg_hint_select_card);
                    return;
                }
                // First attempt, without a password; the verify path resubmits with one.
                submitRecharge(selectedCard.getId(), selectedParam.getId(), null);

                break;

        }
    }

    //联系客服
    public void contactService() {

        // Reads config straight from ConfigAPI, with no loader. The "server" entry is parsed as a
        // JSON map and its "tengxuncode" value becomes the chat id. A failed request, bad JSON or
        // a missing key all end in the same failure toast. A missing key throws
        // NullPointerException inside the try.
        ConfigAPI.getServerConfig(new SimpleCallBack<BaseResult<ConfigInfo>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                ToastUtil.toastShortMessage("获取客服信息失败，请稍后重试");
            }

            @Override
            public void onSuccessImpl(BaseResult<ConfigInfo> t) {
                super.onSuccessImpl(t);
                if (t.isSuccess() && t.getCustomInfo("server") != null) {
                    try {
                        Gson gson = new Gson();
                        Map<String, Object> jsonMap = gson.fromJson(t.getCustomInfo("server"), Map.class);
                        ChatInfo chatInfo = new ChatInfo(jsonMap.get("tengxuncode").toString(), false);
                        chatInfo.setChatName("联系客服");
                        ChatActivity.start(WalletRechargeActivity.this, chatInfo);
                    } catch (Exception e) {
                        ToastUtil.toastShortMessage("获取客服信息失败，请稍后重试");
                    }
                }
            }
        });
    }

}

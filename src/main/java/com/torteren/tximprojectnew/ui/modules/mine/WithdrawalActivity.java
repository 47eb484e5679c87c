/*
 * Drives a withdrawal screen. It shows the cached account balance and turns edits of the amount
 * field into delayed fee-quote requests through a main-looper Handler, then shows the quoted real
 * amount, fee and rate. Submitting checks the amount against the balance and requires a current
 * quote and a selected card. It then opens a pay-password dialog, and the password is sent with
 * the card id and amount. A particular response code opens a verification popup that resends the
 * same request with a code. The shared state is selectedCard and serviceFee: card-selection
 * results and the fee callbacks write them, and submission reads them.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.bean.CardInfo;
import com.torteren.tximprojectnew.bean.WithdrawConfig;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.ServiceFeeBean;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginVerifyUtil;
import com.tencent.qcloud.tim.uikit.component.error.UIKitCallBackImpl;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import common.util.view.text.EditTextUtil;
import app.extensions.ContextUtilsKt;
import app.config2.AppConfigManager;
import app.api.WalletApi;
import app.ui.dialog.PayPasswordDialog;
import app.text.render.HtmlTextRenderer;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

public class WithdrawalActivity extends BaseActivity {
    @BindView(R.id.withdrawal_tv_money)
    public TextView mTvMoney;
    @BindView(R.id.et_withdrawal_enter_num)
    public EditText etWithdrawalEnter;//输入提现金额
    @BindView(R.id.tv_all_withdrawal)
    public TextView tvAllWithdrawal;
    @BindView(R.id.withdrawal_btn)
    public TextView mBtnSubmit;

    @BindView(R.id.withdrawal_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.withdrawal_tv_instruction)
    public TextView tvInstruction;
    @BindView(R.id.withdrawal_ll_placeholder)
    public LinearLayout llPlaceholder;

    @BindView(R.id.withdrawal_tv_amount_title)
    public TextView mTvAmountTitle;
    @BindView(R.id.withdrawal_tv_card)
    public TextView mTvCard;
    @BindView(R.id.withdrawal_tv_card_title)
    public TextView mTvCardTitle;
    @BindView(R.id.withdrawal_tv_card_tail)
    public TextView mTvCardTail;

    @BindView(R.id.withdrawal_tv_real_money)
    public TextView mWithdrawalTvRealMoney;
    @BindView(R.id.withdrawal_tv_service_fee)
    public TextView mWithdrawalTvServiceFee;
    @BindView(R.id.withdrawal_tv_service_rate)
    public TextView mWithdrawalTvServiceRate;

    @BindView(R.id.rootView)
    public View mRootView;

    /**
     * Every fee lookup goes through this handler's MSG_FETCH_FEE messages, so lookups start on the
     * main looper.
     */
    public final WithdrawalHandler handler = new WithdrawalHandler(this);

    /**
     * Set from a card-selection result and cleared after a successful withdrawal or a 517 result.
     * It must be non-null before the confirm dialog opens, because requestWithdraw reads its id.
     */
    public CardInfo selectedCard;
    /**
     * Null from the moment the amount text changes until a quote for that exact text arrives.
     * While null, submission is blocked and refreshServiceFee shows zeros.
     */
    public ServiceFeeBean serviceFee;

    /**
     * Called when the server answers a withdrawal with LoginVerifyUtil.CODE_ALLOPATRY_VERIFY. The
     * popup's callback repeats requestWithdraw with the same amount and password plus the entered
     * code, and ignores the safe-check flag.
     */
    private void showVerifyPopup(float money, String pwd, String code) {
        LoginVerifyUtil.buildAllopatryWindow(this, (totpCode, isSafeChecked) -> requestWithdraw(money, pwd, totpCode))
                .showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Receives the delayed MSG_FETCH_FEE messages posted by the amount watcher. It holds the
     * activity through a WeakReference, so a message still queued on the main looper does not keep
     * a finished activity reachable.
     */
    public static class WithdrawalHandler extends Handler {

        public final WeakReference<WithdrawalActivity> activityRef;

        public WithdrawalHandler(WithdrawalActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            WithdrawalActivity activity = activityRef.get();
            // Drops the message once the activity has been collected.
            if (activityRef.get() == null) return;

            switch (msg.what) {
                case MSG_FETCH_FEE:
                    // The old quote is cleared first, so a stale fee cannot be submitted while the
                    // new lookup runs. An empty amount skips the request and only redraws the zero
                    // placeholders.
                    activity.serviceFee = null;
                    String amountStr = (String) msg.obj;
                    if (!amountStr.isEmpty()) {
                        activity.loadServiceFee(amountStr);
                    } else {
                        activity.refreshServiceFee();
                    }

                    break;
            }
        }
    }

    public static final int MSG_FETCH_FEE = 1;

    private void initAmountWatcher() {
        etWithdrawalEnter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d(TAG, "afterTextChanged: " + editable);
                String amountStr = editable.toString();
                // Each edit schedules a lookup 200 ms later and cancels any pending one. Typing 1,
                // 12 and 123 within 200 ms therefore yields a single lookup for 123. Programmatic
                // setText calls, such as the all-balance button or clearing after a success, pass
                // through here too.
                Message msg = Message.obtain(handler, MSG_FETCH_FEE, amountStr);
                if (handler.hasMessages(MSG_FETCH_FEE)) {
                    handler.removeMessages(MSG_FETCH_FEE);
                }
                handler.sendMessageDelayed(msg, 200);
            }
        });
    }

    /**
     * Checks in order: non-empty text, then a parsed amount above zero and not above the cached
     * balance, then a current fee quote, then a selected card. Each failure shows a toast and
     * stops.
     */
    private void submitWithdrawal() {
        String str = EditTextUtil.getText(etWithdrawalEnter);
        if (TextUtils.isEmpty(str)) {
            ToastUtil.toastShortMessage(R.string.input_hint_withdrawl_amount);
            return;
        }

        float amount = 0;
        // A parse failure leaves amount at 0, which the next check rejects. For example, with a
        // balance of 50, the inputs 0 and 60 are refused and 50 passes.
        try {
            amount = StringUtil.transformQuantity(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (amount <= 0 || amount > AccountManager.instance().getMoney()) {
            ToastUtil.toastShortMessage(R.string.msg_incorrect_money_amount);
            return;
        }

        if (serviceFee == null) {
            ToastUtil.toastShortMessage(R.string.msg_incorrect_money_amount);
            return;
        }

        if (selectedCard == null) {
            ToastUtil.toastShortMessage(R.string.msg_hint_select_card);
            return;
        }

        showConfirmDialog(amount);
    }

    /**
     * Redraws the balance from AccountManager only after the user-info load succeeds.
     */
    private void refreshBalance() {
        AccountManager.instance().loadUserInfo(new UIKitCallBackImpl<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                displayBalance(mTvMoney);//提现-页面
            }
        });
    }

    /**
     * Both outcomes go on to loadWithdrawInstructions, so the instructions request is made even
     * when the config fetch fails. On success the HTML text is shown first and may then be
     * overwritten by that second request.
     */
    private void loadConfigInfo() {
        showLoading();
        AppConfigManager.getInstance().fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo data) {
                hideLoading();
                showWithdrawInstruction(data);
                loadWithdrawInstructions();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                loadWithdrawInstructions();
            }
        });
    }

    /**
     * Requests a quote for the raw amount string. A successful reply is ignored when the field no
     * longer holds that exact string, so a slow reply cannot set the quote for an older amount. On
     * a network error the labels are redrawn from whatever serviceFee currently holds.
     */
    private void loadServiceFee(String amount) {

        WalletApi.getServiceFee(amount, new SimpleCallBack<BaseResult<ServiceFeeBean>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                refreshServiceFee();
            }

            @Override
            public void onSuccessImpl(BaseResult<ServiceFeeBean> result) {
                super.onSuccessImpl(result);
                if (!amount.equals(etWithdrawalEnter.getText().toString())) return;

                if (result.isSuccess()) {
                    WithdrawalActivity.this.serviceFee = result.data;
                } else {
                    ToastUtil.toastShortMessage(result.msg);
                }
                refreshServiceFee();
            }
        });
    }

    /**
     * The code is null on the first attempt from the password dialog and holds the entered code on
     * the retry from showVerifyPopup. On success, clearing the amount field also resets the fee
     * quote through the watcher; the card selection is then dropped and the balance reloaded.
     */
    private void requestWithdraw(float money, String pwd, String code) {
        showLoading();
        WalletApi.applyWithdrawal(selectedCard.getId(), money, pwd, code, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccessImpl(StringResult result) {
                super.onSuccessImpl(result);
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    etWithdrawalEnter.setText("");
                    selectedCard = null;
                    refreshSelectedCard();
                    refreshBalance();
                } else if (result.code == LoginVerifyUtil.CODE_ALLOPATRY_VERIFY) {
                    // 弹出安全验证窗口
                    showVerifyPopup(money, pwd, null);
                }
            }
        });
    }

    private void sendVerifyCode() {
        showLoading("获取中");
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());

        EasyHttp.post("apptixian/sendCode").params(params).accessToken(true).timeStamp(true)
                .submit(new SimpleCallBack<StringResult>() {

                    @Override
                    public void onErrorImpl(ApiException e) {
                        super.onErrorImpl(e);
                        hideLoading();
                        ToastUtil.toastLongMessage(R.string.msg_network_error);
                    }

                    @Override
                    public void onSuccessImpl(StringResult result) {
                        super.onSuccessImpl(result);
                        hideLoading();
                        ToastUtil.toastLongMessage(result.msg);
                    }
                });
    }

    /**
     * The dialog shows the quoted real amount, but the typed amount is what gets sent. Only a
     * close with flag false and a non-empty password proceeds; any other close does nothing.
     */
    private void showConfirmDialog(float money) {
        String realMoneyStr = StringUtil.transformMoney(serviceFee.getRealMoney());
        new PayPasswordDialog(this).setTitleRes(R.string.withdraw_title)
                .setAmount(realMoneyStr)
                .setOnCloseListener((password, flag) -> {
                    if (!flag && !TextUtils.isEmpty(password)) {
                        requestWithdraw(money, password, null);
                    }
                })
                .show();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawalActivity.class);
        context.startActivity(intent);
    }

    /**
     * Formats with two fixed decimals, so 12.5 becomes 12.50 and 3 becomes 3.00. When the target
     * is the amount field, this text change also triggers a fee lookup for that string.
     */
    private void displayBalance(TextView tv) {
        float money = AccountManager.instance().getMoney();
        DecimalFormat format = new DecimalFormat("0.00");
        String moneyStr = format.format(money);
        tv.setText(moneyStr);
    }

    /**
     * Shows the bank name, and the tail-number label followed by a space and the card's tail
     * number. With no card selected, both labels are blanked.
     */
    private void refreshSelectedCard() {
        CardInfo card = selectedCard;
        if (card != null) {
            mTvCard.setText(card.getBankName());
            String tail = getString(R.string.tail_number) + " " + card.getTailNumber();
            mTvCardTail.setText(tail);
        } else {
            mTvCard.setText("");
            mTvCardTail.setText("");
        }
    }

    /**
     * Shows the placeholder when the config or its instrWithdraw text is missing or empty.
     * Otherwise it hides the placeholder and renders that text as HTML into tvInstruction.
     */
    private void showWithdrawInstruction(ConfigInfo configInfo) {
        if (configInfo == null || TextUtils.isEmpty(configInfo.instrWithdraw)) {
            llPlaceholder.setVisibility(View.VISIBLE);
            return;
        }

        llPlaceholder.setVisibility(View.GONE);
        HtmlTextRenderer
                .from(configInfo.instrWithdraw)
                .into(tvInstruction);

    }

    /**
     * With no quote, shows zero for the real amount and the fee, and a dash for the rate.
     */
    private void refreshServiceFee() {
        ServiceFeeBean bean = this.serviceFee;
        if (bean != null) {
            mWithdrawalTvRealMoney.setText(StringUtil.transformMoney(bean.getRealMoney()));
            mWithdrawalTvServiceFee.setText(StringUtil.transformMoney(bean.getFee()));
            mWithdrawalTvServiceRate.setText(bean.getRate());
        } else {
            mWithdrawalTvRealMoney.setText(StringUtil.transformMoney(0.0F));
            mWithdrawalTvServiceFee.setText(StringUtil.transformMoney(0.0F));
            mWithdrawalTvServiceRate.setText("-");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_withdrawal;
    }

    /**
     * Shows the cached balance at once and attaches the watcher before any programmatic edit of
     * the amount field. It then starts the config and instructions requests and draws the zero fee
     * placeholders, since serviceFee is still null.
     */
    @Override
    public void initData() {

        mTitleBarLayout.getMiddleTitle().setTextColor(ContextUtilsKt.colorOf(R.color.white));
        mTitleBarLayout.setLeftIcon(R.drawable.vd_icon_back_white);

        //获取用户余额
        displayBalance(mTvMoney);

        initAmountWatcher();
        loadConfigInfo();
        refreshServiceFee();
    }

    @Override
    public int statusBarType() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results with no intent, including for request code 517.
        if (data == null || resultCode != RESULT_OK) return;

        switch (requestCode) {
            // A result without the parcelable card keeps the previous selection but still redraws
            // it.
            case 515:
                CardInfo card = data.getParcelableExtra("extra_data");
                if (card != null) {
                    this.selectedCard = card;
                }
                refreshSelectedCard();
                break;

            case 517:
                selectedCard = null;
                refreshSelectedCard();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the card screen.
        refreshBalance();
    }

    @OnClick({R.id.tv_all_withdrawal, R.id.withdrawal_btn, R.id.withdrawal_ll_select_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all_withdrawal:
                displayBalance(etWithdrawalEnter);
                break;

            case R.id.withdrawal_btn:
                submitWithdrawal();
                break;

            case R.id.withdrawal_ll_select_card:
                CardInfo card = selectedCard;
                // Passes -1 when no card is selected, otherwise the current card's id.
                MyBankCardActivity.start(this, true, card == null ? -1 : card.getId());
                break;
        }
    }

    /**
     * 获取提现规则说明
     */
    public void loadWithdrawInstructions() {
        // Builds plain text from two server lists, each item numbered from 1: a 注意事项 section from
        // getConfig and a 提现说明 section from getMark. For example, config [a, b] gives 注意事项, 1、a
        // and 2、b on separate lines.
        EasyHttp.post("apptixian/config")
                .timeStamp(true)
                .accessToken(true)
                .submit(new SimpleCallBack<BaseResult<WithdrawConfig>>(){

                    @Override
                    public void onErrorImpl(ApiException e) {
                        super.onErrorImpl(e);
                        System.out.println("");
                    }

                    @Override
                    public void onSuccessImpl(BaseResult<WithdrawConfig> result) {
                        super.onSuccessImpl(result);
                        StringBuilder content = new StringBuilder();
                        if (result.isSuccess() && result.data != null) {
                            List<String> noticeList = result.data.getConfig();
                            if (noticeList != null && !noticeList.isEmpty()) {
                                content.append("注意事项\n");
                                for (int i = 0; i < noticeList.size(); i++) {
                                    // i + 1 is added as numbers before the string is joined, so
                                    // index 0 prints 1、 and not 01、.
                                    content.append(i + 1 + "、" + noticeList.get(i));
                                    content.append("\n");
                                }
                            }

                            List<String> list = result.data.getMark();
                            if (list != null && !list.isEmpty()) {
                                content.append("\n提现说明\n");
                                for (int i = 0; i < list.size(); i++) {
                                    content.append(i + 1 + "、" + list.get(i));
                                    content.append("\n");
                                }
                            }
                            // Replaces any HTML text set by showWithdrawInstruction, and sets an
                            // empty string when both lists are null or empty. A failed result or
                            // an error leaves the view as it was.
                            tvInstruction.setText(content.toString());
                        }
                        System.out.println();
                    }
                });
    }
}

/*
 * Lets the user either bind a new bank card or view and delete an existing one, depending on
 * whether a CardInfo was passed in. With no card, the form is editable and submit sends the four
 * trimmed fields to WalletApi.bindBankCard. On success, the pay-password screen opens with the id
 * the server returned. With a card, fresh details are fetched by id, the fields are filled and
 * locked, and submit becomes delete. A failed fetch falls back to the editable new-card form. The
 * cardInfo field is the mode switch read by both onSubmitClicked and updateView.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.bean.CardInfo;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.widgets.SpaceFilter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.api.WalletApi;

public class BindCardActivity extends BaseActivity {

    @BindView(R.id.bind_card_titlebar)
    public TitleBarLayout mTitlebar;
    @BindView(R.id.bind_card_et_name)
    public EditText mEtName;
    @BindView(R.id.bind_card_et_id_number)
    public EditText mEtIdNumber;
    @BindView(R.id.bind_card_et_cardnum)
    public EditText mEtCardnum;
    @BindView(R.id.bind_card_et_phone)
    public EditText mEtPhone;
    @BindView(R.id.bind_card_submit)
    public TextView mSubmit;

    /**
     * Null means new-card mode; non-null means an existing card is shown. loadCard replaces it
     * with the server's copy, or sets it to null on failure.
     */
    public CardInfo cardInfo;

    /**
     * Opened for a result with request code 514; the card may be null. The caller receives
     * RESULT_OK after a successful delete or a forwarded OK result.
     */
    public static void start(@NonNull Activity activity, @Nullable CardInfo cardInfo) {
        Intent intent = new Intent(activity, BindCardActivity.class);
        intent.putExtra("extra_data", cardInfo);
        activity.startActivityForResult(intent, 514);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_card;
    }

    @Override
    public void initView() {
        cardInfo = getIntent().getParcelableExtra("extra_data");
        mTitlebar.setTitle(cardInfo == null ? R.string.bind_bank_card : R.string.bank_card);
        mTitlebar.setOnLeftClickListener(view -> finish());
        // Each input gets a SpaceFilter with its own length argument: 20 for the name, 18 for the
        // ID number, 24 for the card number and 15 for the phone.
        mEtName.setFilters(new InputFilter[]{new SpaceFilter(20)});
        mEtIdNumber.setFilters(new InputFilter[]{new SpaceFilter(18)});
        mEtCardnum.setFilters(new InputFilter[]{new SpaceFilter(24)});
        mEtPhone.setFilters(new InputFilter[]{new SpaceFilter(15)});
        // In new-card mode the editable form is shown at once; otherwise the fields are filled
        // only after loadCard answers.
        if (cardInfo == null) {
            updateView();
        } else {
            loadCard();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 514 with RESULT_OK is passed on: this screen then reports RESULT_OK to
        // its own caller and closes.
        if (resultCode == RESULT_OK && requestCode == 514) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.bind_card_submit)
    public void onSubmitClicked() {
        // The current mode decides the action, so after a failed loadCard the same button submits
        // a new card instead of deleting.
        if (cardInfo == null) {
            submitNewCard();
        } else {
            deleteCard();
        }
    }

    private void submitNewCard() {
        // The fields are checked in order and the first empty one shows its own hint; nothing is
        // sent until all four have text.
        if (TextUtils.isEmpty(mEtName.getText())) {
            ToastUtil.toastShortMessage(R.string.input_hint_real_name);
            return;
        }
        if (TextUtils.isEmpty(mEtIdNumber.getText())) {
            ToastUtil.toastShortMessage(R.string.input_hint_id_number);
            return;
        }
        if (TextUtils.isEmpty(mEtCardnum.getText())) {
            ToastUtil.toastShortMessage(R.string.input_hint_bank_card);
            return;
        }
        if (TextUtils.isEmpty(mEtPhone.getText())) {
            ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
            return;
        }
        String realName = mEtName.getText().toString().trim();
        String idNumber = mEtIdNumber.getText().toString().trim();
        String cardNumber = mEtCardnum.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        // The loading indicator is hidden in both callbacks, so it never stays up after a
        // response.
        showLoading();
        WalletApi.bindBankCard(realName, idNumber, cardNumber, phone, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccessImpl(StringResult data) {
                super.onSuccessImpl(data);
                hideLoading();
                // The server's message is shown whether or not the bind succeeded; the
                // pay-password step follows only on success.
                ToastUtil.toastLongMessage(data.msg);
                if (data.isSuccess()) {
                    // The value under the custom key yinhangkaid is handed to the pay-password
                    // screen as a string.
                    String customInfo = data.getCustomInfo("yinhangkaid");
                    openModifyPayPass(customInfo);
                }
            }
        });
    }

    private void loadCard() {
        showLoading();
        // The details are looked up by the id of the card that was passed in.
        WalletApi.getBankCard(cardInfo.getId(), new SimpleCallBack<BaseResult<CardInfo>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                // On a fetch error, the screen switches to new-card mode with editable fields.
                cardInfo = null;
                updateView();
            }

            @Override
            public void onSuccessImpl(BaseResult<CardInfo> data) {
                super.onSuccessImpl(data);
                hideLoading();
                // If the server returns no card, data.data is null, and updateView then shows the
                // editable new-card form.
                cardInfo = data.data;
                updateView();
            }
        });
    }

    /**
     * Fills and locks the fields and labels submit for deletion while a card is present. Otherwise
     * it unlocks the fields and labels submit as save, leaving any text in place.
     */
    private void updateView() {
        if (cardInfo != null) {
            mEtName.setText(cardInfo.getHolderName());
            mEtIdNumber.setText(cardInfo.getIDNumber());
            mEtCardnum.setText(cardInfo.getCardNumber());
            mEtPhone.setText(cardInfo.getPhone());
            mEtName.setEnabled(false);
            mEtIdNumber.setEnabled(false);
            mEtCardnum.setEnabled(false);
            mEtPhone.setEnabled(false);
            mSubmit.setText(R.string.delete_bank_card);
        } else {
            mEtName.setEnabled(true);
            mEtIdNumber.setEnabled(true);
            mEtCardnum.setEnabled(true);
            mEtPhone.setEnabled(true);
            mSubmit.setText(R.string.save);
        }
    }

    private void openModifyPayPass(String cardInfo) {
        // Passes 1 and the server-returned card id to the pay-password screen, which is started
        // for a result.
        ModifyPayPassActivity.launchForResult(this, 1, cardInfo);
    }

    private void deleteCard() {
        showLoading();
        // Deletes by the current card's id; only a successful response returns RESULT_OK and
        // closes the screen.
        WalletApi.deleteBankCard(cardInfo.getId(), new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult data) {
                super.onSuccessImpl(data);
                hideLoading();
                ToastUtil.toastLongMessage(data.msg);
                if (data.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}

/*
 * Collects an optional message and submits either a friend application or a group join
 * application, chosen by `sendType`. `start` packs the apply id, send type and group code into
 * intent extras, and `initData` reads them back before wiring the title bar and a live character
 * counter. The title bar's right button and the `bt_submit` view both lead to `onSendClicked`.
 * That method routes to a 300-character check and then to the matching `ApplyAPI` call. A loading
 * indicator covers the request, and the screen closes only when the server reports success.
 */
package com.torteren.tximprojectnew.ui.modules.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.extensions.ContextUtilsKt;

public class FriendSendApplyActivity extends BaseActivity {

    /**
     * Keys shared by `start` and `initData`; the group code key is written as a literal in both
     * places, so the two literals must stay identical.
     */
    public static final String EXTRA_ID_APPLY = "extra_id_apply";
    public static final String EXTRA_SEND_TYPE = "extra_send_type";
    @BindView(R.id.send_apply_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.et_advise)
    public EditText etAdvise;
    @BindView(R.id.tv_number)
    public TextView tvNumber;
    public String sendType;
    public String applyId;
    public String groupTxCode;

    /**
     * A `sendType` of "1" selects the friend path in both `onSendClicked` and `setupTitleBar`; any
     * other value, including null, selects the group path.
     */
    public static void start(Context context, String applyId, String sendType, String groupTxCode) {
        Intent intent = new Intent(context, FriendSendApplyActivity.class);
        intent.putExtra(EXTRA_ID_APPLY, applyId);
        intent.putExtra(EXTRA_SEND_TYPE, sendType);
        intent.putExtra("extra_group_tx_code", groupTxCode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_apply;
    }

    /**
     * Rejects text longer than 300 characters with a toast before any request is made; exactly 300
     * characters passes.
     */
    private void checkAndSendFriendApply() {
        if (etAdvise.getText().length() > 300) {
            ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
            return;
        }
        sendFriendApply();
    }

    /**
     * Same 300-character limit as the friend path, measured on the string form of the editable
     * text.
     */
    private void checkAndSendGroupApply() {
        if (etAdvise.getText().toString().length() > 300) {
            ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
            return;
        }
        sendGroupApply();
    }

    /**
     * `showLoading` runs before the request and both callbacks call `hideLoading`, so the
     * indicator is cleared on error and on success. The server message is toasted whatever the
     * outcome, but `finish` runs only when `isSuccess` is true. On failure the typed text stays
     * for another attempt. `groupTxCode` is passed here too, even though this is the friend path.
     */
    private void sendFriendApply() {
        showLoading();
        String msg = etAdvise.getText().toString();
        ApplyAPI.submitFriendApply(groupTxCode, applyId, msg, new SimpleCallBack<StringResult>() {

            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
            }

            @Override
            public void onSuccessImpl(StringResult result) {
                super.onSuccessImpl(result);
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    finish();
                }
            }
        });
    }

    /**
     * Mirrors `sendFriendApply` but calls `submitGroupApply`, with the same loading, toast and
     * finish-on-success handling.
     */
    private void sendGroupApply() {
        showLoading();
        String msg = etAdvise.getText().toString();
        ApplyAPI.submitGroupApply(groupTxCode, applyId, msg, new SimpleCallBack<StringResult>() {

            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
            }

            @Override
            public void onSuccessImpl(StringResult result) {
                super.onSuccessImpl(result);
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Any of these extras is null if the activity was started without them.
        sendType = getIntent().getStringExtra(EXTRA_SEND_TYPE);
        applyId = getIntent().getStringExtra(EXTRA_ID_APPLY);
        groupTxCode = getIntent().getStringExtra("extra_group_tx_code");
        // Must run after `sendType` is read, because the title text depends on it.
        setupTitleBar();
        etAdvise.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the remaining count. For example, 120 typed characters give "180 / 300",
                // while 305 give "-5 / 300", switch to the `main_text9` colour and toast on every
                // further change. Empty text shows "0 / 300".
                if (s.length() != 0) {
                    tvNumber.setText(300 - s.length() + " / 300");
                    if (300 < s.length()) {
                        tvNumber.setTextColor(getResources().getColor(R.color.main_text9));
                        ToastUtil.toastShortMessage("当前字数过多，最多只能输入300字");
                    } else {
                        tvNumber.setTextColor(getResources().getColor(R.color.gray_0f0f0f));
                    }
                } else {
                    tvNumber.setText("0 / 300");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key-down and closes the screen directly instead of going through the
        // superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onSendClicked() {
        // "1" sends a friend application; every other value sends a group join application.
        if ("1".equals(sendType)) {
            checkAndSendFriendApply();
        } else {
            checkAndSendGroupApply();
        }
    }

    /**
     * 标题栏初始化
     */
    private void setupTitleBar() {
        if ("1".equals(sendType)) {
            mTitleBar.setTitle(R.string.profile_apply_to_be_friends);
        } else {
            mTitleBar.setTitle(R.string.group_apply_joint);
        }

        // Styles the right title as a white-on-button-background control, with 16dp horizontal and
        // 6dp vertical padding converted to pixels.
        TextView mRightTV = mTitleBar.getRightTitle();
        mRightTV.setTextColor(ContextUtilsKt.colorOf(R.color.white));
        mRightTV.setBackgroundResource(R.drawable.btn_selector);
        int paddingHorizontal = ContextUtilsKt.dpToPxRounded(16);
        int paddingVertical = ContextUtilsKt.dpToPxRounded(6);
        mRightTV.setPaddingRelative(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        mTitleBar.setTitle(R.string.send, ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.setOnRightClickListener(v -> onSendClicked());
        // A second send trigger in the layout, sharing the same handler as the title bar button.
        findViewById(R.id.bt_submit).setOnClickListener(v -> onSendClicked());
    }
}

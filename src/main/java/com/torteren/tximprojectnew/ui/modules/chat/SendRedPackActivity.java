/*
 * Screen for sending a red packet to a friend (chatType 1) or into a group (chatType 2), where a
 * group packet is either split into a count of packets or exclusive to one picked member. initData
 * reads the launch extras, shows or hides the count and receiver rows, wires the amount field and
 * starts loading the friend profile or group info. onResume refreshes whether a payment password
 * is set. A submit tap checks the loaded target, the password state and the inputs, then opens the
 * password dialog, whose entry builds a SendPackInfo and posts it to one of three endpoints. A
 * CODE_ALLOPATRY_VERIFY result asks for a code and resends the same info with it.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.ui.modules.mine.PersonForgetPasswordActivity;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.LoginVerifyUtil;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackInfo;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.extensions.ActivityUtilsKt;
import app.ui.dialog.PayPasswordDialog;

public class SendRedPackActivity extends BaseActivity {
    /**
     * Request code that onActivityResult requires, together with RESULT_OK, before it takes the
     * picked member's id and name from the result.
     */
    private static final int REQUEST_SEGMENT_MEMBER = 0x21;

    // 群id或好友id
    public String txCode;
    // 1单聊2群聊
    public int chatType;
    // 是否是专属红包，true是，false否
    public boolean isExclusive;
    // 接收者id
    public String receiveId;
    // 联系人信息
    public ContactItemBean contactItem;
    //群信息
    public GroupInfo groupInfo;

    // 是否已设置支付密码
    public boolean hasPayPass;

    @BindView(R.id.send_packet_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.tv_moneyNum)
    public TextView tv_moneyNum;           //实时显示输入的钱
    /**
     * Amount entry; initMoneyInput limits its keys and mirrors every change into tv_moneyNum.
     */
    @BindView(R.id.et_moneySR)
    public EditText et_moneySR;
    /**
     * Packet count, read only for non-exclusive group packets, the one mode in which its row is
     * visible.
     */
    @BindView(R.id.et_redPackNum)
    public EditText et_redPackNum;
    /**
     * Greeting text; if it is empty at submit, onClick fills in the default title before the
     * packet is built.
     */
    @BindView(R.id.et_titleText)
    public EditText et_titleText;
    @BindView(R.id.ll_redPackNum)
    public LinearLayout mLlRedPackNum;
    @BindView(R.id.send_packet_tv_submit)
    public TextView mTvSubmit;
    @BindView(R.id.send_packet_root)
    public ViewGroup mRoot;
    @BindView(R.id.send_packet_tv_receiver)
    public TextView mTvReceiver;
    /**
     * Receiver row, visible only for exclusive group packets; tapping mTvReceiver inside it opens
     * the member picker.
     */
    @BindView(R.id.send_packet_group_receiver)
    public LinearLayout mLlReceiver;

    /**
     * 获取聊天对象（好友或群）信息
     */
    private void loadTargetInfo() {
        // chatType 1 loads a friend profile; every other value takes the else branch and treats
        // txCode as a group id.
        if (chatType == 1) {
            showLoading();
            UserAPI.getUserProfile(txCode, new IUIKitCallBack<V2TIMUserFullInfo>() {
                @Override
                public void onSuccess(V2TIMUserFullInfo data) {
                    hideLoading();
                    // Submit stays blocked while this is null; a failed load only toasts and
                    // leaves it null, so the next submit tap retries the load.
                    contactItem = LocalizeHelper.convertTIMUser(data);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    hideLoading();
                    ToastUtil.toastShortMessage(R.string.msg_network_error);
                }
            });
        } else {
            showLoading();
            GroupRepository.instance().loadGroupBaseInfo(txCode, new IUIKitCallBack<GroupInfo>() {
                @Override
                public void onSuccess(GroupInfo data) {
                    hideLoading();
                    // Needed both by the receiver picker and by buildSendPackInfo for the group
                    // id.
                    groupInfo = data;
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    hideLoading();
                    ToastUtil.toastShortMessage(R.string.msg_network_error);
                }
            });
        }
    }

    /**
     * 获取支付密码设置状态
     */
    private void fetchPayPassState() {
        showLoading();
        UserAPI.getPayPassState(new SimpleCallBack<BaseResult<Integer>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                // On failure hasPayPass keeps its previous value, which is false on the first
                // load.
                super.onErrorImpl(e);
                hideLoading();
            }

            @Override
            public void onSuccessImpl(BaseResult<Integer> result) {
                super.onSuccessImpl(result);
                hideLoading();
                // Only a server value of 1 counts as set; any other value makes the next submit
                // send the user to the password setup screen.
                hasPayPass = 1 == result.data.intValue();
            }
        });
    }

    /**
     * 发送红包
     *
     * @param sendPackInfo 发送的内容
     */
    private void submitPacket(SendPackInfo sendPackInfo) {
        showLoading();
        SimpleCallBack<StringResult> callBack = new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.red_pack_msg_send_failed);
            }

            @Override
            public void onSuccessImpl(StringResult result) {
                super.onSuccessImpl(result);
                hideLoading();
                // Any server message is toasted whether the send succeeded or not.
                if (!TextUtils.isEmpty(result.msg)) {
                    ToastUtil.toastLongMessage(result.msg);
                }
                // Success closes the screen; a CODE_ALLOPATRY_VERIFY code opens the code prompt
                // and resends the same SendPackInfo; any other failure leaves the screen open for
                // another try.
                if (result.isSuccess()) {
                    finish();
                } else if (result.code == LoginVerifyUtil.CODE_ALLOPATRY_VERIFY) {
                    showAllopatryDialog(sendPackInfo);
                }
            }
        };
        // All three endpoints share one callback: chatType 1 always uses sendPacket, and a group
        // uses sendExclusivePacket or sendGroupPacket depending on isExclusive.
        if (chatType == 1) {
            CustomAPI.sendPacket(sendPackInfo, callBack);
            return;
        }
        if (isExclusive) {
            CustomAPI.sendExclusivePacket(sendPackInfo, callBack);
        } else {
            CustomAPI.sendGroupPacket(sendPackInfo, callBack);
        }
    }

    /**
     * 输入支付密码的弹框
     */
    private void showPayPasswordDialog() {
        // The dialog shows the amount formatted by transformMoney, while buildSendPackInfo sends
        // the raw field text.
        String sendAmount = StringUtil.transformMoney(et_moneySR.getText().toString());
        new PayPasswordDialog(this)
                .setAmount(sendAmount)
                .setOnCloseListener((password, isCanceled) -> {
                    // Cancelling, or confirming with an empty password, sends nothing.
                    if (isCanceled) {
                        return;
                    }
                    if (!TextUtils.isEmpty(password)) {
                        SendPackInfo packInfo = buildSendPackInfo(password);
                        submitPacket(packInfo);
                    }
                })
                .show();
    }

    /**
     * 发送
     *
     * @param context  上下文
     * @param txCode   群id或好友id
     * @param chatType 1单聊2群聊
     * @param recvId   专属红包接收者id
     * @param flag     true是专属红包，false否
     */
    public static void start(Context context, String txCode, int chatType, String recvId, String recvName, boolean flag) {
        // These extra keys must match the ones initData reads; recvName is only shown in
        // mTvReceiver.
        Intent starter = new Intent(context, SendRedPackActivity.class);
        starter.putExtra("extra_tx_code", txCode);
        starter.putExtra("extra_receive_id", recvId);
        starter.putExtra("extra_receive_name", recvName);
        starter.putExtra("extra_type_int", chatType);
        starter.putExtra("extra_flag", flag);
        context.startActivity(starter);
    }

    /**
     * Same as start without the receiver extras, so receiveId stays null until a member is picked.
     */
    public static void startWithoutReceiver(Context context, String txCode, int chatType, boolean flag) {
        Intent starter = new Intent(context, SendRedPackActivity.class);
        starter.putExtra("extra_tx_code", txCode);
        starter.putExtra("extra_type_int", chatType);
        starter.putExtra("extra_flag", flag);
        context.startActivity(starter);
    }

    /**
     * 非常驻地弹框
     */
    private void showAllopatryDialog(SendPackInfo packInfo) {
        PopupWindow popupWindow = LoginVerifyUtil.buildAllopatryWindow(SendRedPackActivity.this, (authCode, isCanceled) -> {
            // The code is stored on the same packInfo, so the resend carries the original
            // password, amount and text plus the code.
            packInfo.allopatryCode = authCode;
            submitPacket(packInfo);
        });
        popupWindow.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds one of three shapes: a group packet split by count for the group, a group packet
     * exclusive to receiveId, or a single-chat packet addressed to the loaded contact's id.
     * Callers must have groupInfo or contactItem loaded first, which onClick checks.
     */
    private SendPackInfo buildSendPackInfo(String payPassword) {
        String packetText = et_titleText.getText().toString();
        String sendAmount = et_moneySR.getText().toString();
        if (chatType == 2) {
            // Parsed for both group modes, but only the split packet uses the count.
            int packetCount = StringUtil.parseInt(et_redPackNum.getText());
            if (isExclusive) {
                return SendPackInfo.exclusive(receiveId, sendAmount, packetText, groupInfo.getGroupId(), payPassword);
            } else {
                return SendPackInfo.random(sendAmount, packetText, groupInfo.getId(), packetCount, payPassword);
            }
        } else {
            return SendPackInfo.exclusive(contactItem.getId(), sendAmount, packetText, payPassword);
        }
    }

    /**
     * 检测输入框数据格式
     */
    private boolean checkInputs() {
        // -1 means no error. Each failing check overwrites it, so only the last failure is shown:
        // an empty amount together with a count of 0 toasts the count message.
        int stringRes = -1;
        if (TextUtils.isEmpty(et_moneySR.getText())) {
            stringRes = R.string.red_pack_msg_amount;
        }
        if (chatType == 2) {
            if (isExclusive) {
                if (TextUtils.isEmpty(receiveId)) {
                    stringRes = R.string.input_hint_receiver;
                }
            } else {
                int packetCount = StringUtil.parseInt(et_redPackNum.getText());
                // A group packet split by count needs at least one packet.
                if (packetCount <= 0) {
                    stringRes = R.string.red_pack_msg_count;
                }
            }
        }
        if (stringRes != -1) {
            ToastUtil.toastShortMessage(stringRes);
            return false;
        }
        return true;
    }

    // 只能输入金额
    private void initMoneyInput() {
        // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign.
        et_moneySR.setKeyListener(new DigitsKeyListener(false, true));
        et_moneySR.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field passes "0.00" to transformMoney, so deleting the last digit
                // resets the preview instead of blanking it.
                String editableValue = s.toString().length() == 0 ? "0.00" : s.toString();
                tv_moneyNum.setText(StringUtil.transformMoney(editableValue));
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        txCode = intent.getStringExtra("extra_tx_code");
        // A missing type extra defaults to single chat, and a missing flag defaults to
        // non-exclusive.
        chatType = intent.getIntExtra("extra_type_int", 1);
        isExclusive = intent.getBooleanExtra("extra_flag", false);
        receiveId = intent.getStringExtra("extra_receive_id");
        String receiveName = getIntent().getStringExtra("extra_receive_name");
        mTvReceiver.setText(receiveName);
        mTitleBar.setTitle(R.string.send_red_pack);
        // Single chat hides both rows; group chat shows exactly one of them, chosen by
        // isExclusive; any other chatType leaves the layout's own visibility.
        if (chatType == 1) {
            mLlRedPackNum.setVisibility(View.GONE);
            mLlReceiver.setVisibility(View.GONE);
        } else if (chatType == 2) {
            if (isExclusive) {
                mLlRedPackNum.setVisibility(View.GONE);
                mLlReceiver.setVisibility(View.VISIBLE);
            } else {
                mLlRedPackNum.setVisibility(View.VISIBLE);
                mLlReceiver.setVisibility(View.GONE);
            }
        }
        initMoneyInput();
        // Runs after the views are set up; submit stays blocked until this load completes.
        loadTargetInfo();
    }

    @OnClick({R.id.send_packet_tv_submit, R.id.send_packet_tv_receiver})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_packet_tv_receiver:
                // The picker needs the group, so taps before the group info arrives are ignored.
                if (groupInfo == null) {
                    return;
                }
                ActivityUtilsKt.closeSoftKeyboard(this);
                MemberSelectActivity.startForResult(this, groupInfo);
                break;
            case R.id.send_packet_tv_submit:
                // Missing target info starts a reload instead of a send; the user must tap again
                // after it arrives.
                if ((chatType == 2 && groupInfo == null) || (chatType == 1 && contactItem == null)) {
                    loadTargetInfo();
                    return;
                }
                // Without a payment password the setup screen opens; onResume fetches the state
                // again when the user returns.
                if (!hasPayPass) {
                    ToastUtil.toastShortMessage(R.string.red_pack_msg_paypass);
                    PersonForgetPasswordActivity.startWithTypes(SendRedPackActivity.this, 2, 0);
                    return;
                }
                if (!checkInputs()) {
                    return;
                }
                // Filling the field here means buildSendPackInfo reads the default title as the
                // packet text.
                if (TextUtils.isEmpty(et_titleText.getText())) {
                    et_titleText.setText(R.string.red_pack_default_title);
                }
                ActivityUtilsKt.closeSoftKeyboard(this);
                showPayPasswordDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves receiveId and the label unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_SEGMENT_MEMBER && resultCode == Activity.RESULT_OK) {
            receiveId = data.getStringExtra("user_id_select");
            String recvName = data.getStringExtra("user_namecard_select");
            Log.e("SendRed", "id = " + receiveId);
            mTvReceiver.setText(recvName);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_red_pack;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume so that returning from the password setup screen updates
        // hasPayPass.
        fetchPayPassState();
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public int statusBarType() {
        return 0;
    }
}

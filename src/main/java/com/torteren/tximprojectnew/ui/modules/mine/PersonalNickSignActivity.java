/*
 * Edits either the nickname or the signature, chosen by the nickSign extra ("1" or "2") read in
 * initViews. onClick rejects empty trimmed input, using the mode's hint text as the toast. It then
 * calls submitModify, which sends the text through UserAPI.requestModifyInfo and, on a success
 * reply, finishes with RESULT_OK and type and nick extras for PersonalDataActivity. Any other mode
 * value leaves the title unset and makes the submit button do nothing.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class PersonalNickSignActivity extends BaseActivity {
    @BindView(R.id.nick_sign_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.et_nick_sign)
    public EditText etNickSign;
    /**
     * Null when the activity is launched without the nickSign extra.
     */
    public String mode;


    @Override
    public int getLayoutId() {
        return R.layout.activity_nick_sign;
    }


    @Override
    public void initViews() {
        mode =getIntent().getStringExtra("nickSign");
        if("1".equals(mode)){
            mTitleBarLayout.setTitle(R.string.nickname);
            etNickSign.setHint("请编辑昵称~");
        }else if("2".equals(mode)){
            mTitleBarLayout.setTitle(R.string.self_signature);
            etNickSign.setHint("请编辑个性签名~");
        }
    }


    private void submitModify(){
        // Read once, so the success callback returns exactly the trimmed text that was submitted.
        String text = etNickSign.getText().toString().trim();
        SimpleCallBack<StringResult> callBack = new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult jsonResult) {
                super.onSuccessImpl(jsonResult);
                hideLoading();
                // A non-success reply keeps the screen open and shows the server message; only a
                // success sets the result and finishes.
                if (jsonResult.isSuccess()) {
                    Intent intent=new Intent();
                    intent.putExtra("type",mode);
                    intent.putExtra("nick", text);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtil.toastLongMessage(jsonResult.msg);
                }

            }
        };
        showLoading();
        // The nickname goes in the first argument and the signature in the second, with the other
        // left null.
        if("1".equals(mode)){
            UserAPI.requestModifyInfo(text, null,callBack);
        }else if("2".equals(mode)){
            UserAPI.requestModifyInfo(null,text, callBack);
        }


    }

    @OnClick(R.id.nick_sign_submit)
    public void onClick() {
        if("1".equals(mode)){
            // Trimming here matches submitModify, so input made only of whitespace counts as
            // empty.
            if(etNickSign.getText().toString().trim().isEmpty()){
                ToastUtil.toastShortMessage("请编辑昵称~");
                return;
            }
            submitModify();
        }else if("2".equals(mode)){
            if(etNickSign.getText().toString().trim().isEmpty()){
                ToastUtil.toastShortMessage("请编辑个性签名~");
                return;
            }
            submitModify();
        }
    }
}

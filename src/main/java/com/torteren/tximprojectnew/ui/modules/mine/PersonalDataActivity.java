/*
 * Shows and edits the signed-in user's profile: avatar, nickname, ID, signature, authentication
 * status and a group switch. Profile data is fetched through AccountManager.loadUserInfo and
 * written into the views by bindUserInfo, and every edit path ends by calling loadUserInfo again.
 * Nickname and signature edits go to PersonalNickSignActivity under request code 512. Avatar picks
 * return under 593 and are uploaded, and the switch posts its state straight to the server.
 * Successful edits set the shared changed flag and copy their result extras onto this activity's
 * own intent, which onBackward hands back to the caller along with an EventBus message.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.StringResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.media.MatisseHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.extensions.ContextUtilsKt;
import org.greenrobot.eventbus.EventBus;

public class PersonalDataActivity extends BaseActivity {

    @BindView(R.id.personal_data_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.personal_data_iv_avatar)
    public SimpleDraweeView mAvatar;
    @BindView(R.id.personal_data_nick_view)
    public LineControllerView mNickView;
    @BindView(R.id.personal_data_id_view)
    public LineControllerView mIdView;
    @BindView(R.id.personal_data_sign_view)
    public LineControllerView mSignView;
    @BindView(R.id.personal_data_auth_view)
    public LineControllerView mAuthView;
    @BindView(R.id.btnSwitchGroupCheck)
    public SwitchCompat btnSwitchGroupCheck;

    /**
     * Set when a nickname, signature or avatar edit comes back successfully, and read by
     * onBackward to decide whether to report a result; nothing in this class sets it back to
     * false.
     */
    public boolean changed = false;

    /**
     * Both exits, the title-bar back button and the hardware back key, go through here. When
     * changed is set, it posts a MessageEvent obtained with 2 and returns RESULT_OK with
     * getIntent(), which by then carries the type/nick or type/url extras of the last edit.
     * Otherwise the activity finishes without setting a result.
     */
    private void onBackward() {
        if (changed) {
            MessageEvent event = MessageEvent.obtain(2);
            EventBus.getDefault().post(event);
            Intent data = getIntent();
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_personal_data;
    }

    /**
     * The caller gets the result from onBackward under request code 512, the same code this
     * activity uses for its own nickname and signature editor.
     */
    public static void launch(Activity activity) {
        final Intent intent = new Intent(activity, PersonalDataActivity.class);
        activity.startActivityForResult(intent, 512);
    }

    /**
     * 绑定新的用户信息 并刷新ui
     */
    public static void applyUserInfo(PersonalDataActivity activity, UserInfo mine) {
        activity.bindUserInfo(mine);
    }

    /**
     * Fills every row from input. An empty nickname falls back to userCode, an empty signature
     * shows the none string, and the switch is checked only when jinqunstate equals 1. The
     * setChecked call here happens without a press, so the listener from initViews does not send
     * it to the server.
     */
    private void bindUserInfo(@NonNull UserInfo input) {
        mAvatar.setImageURI(input.avatarUrl);
        String nick = !TextUtils.isEmpty(input.nickname) ? input.nickname : input.userCode;
        mNickView.setContent(nick);
        mIdView.setContent(input.userCode);
        if (TextUtils.isEmpty(input.signature))
            mSignView.setContent(getString(R.string.none));
        else
            mSignView.setContent(input.signature);
        int authStatus = input.isAuthenticated() ? R.string.authenticated : R.string.unauthenticated;
        mAuthView.setContent(getString(authStatus));
        btnSwitchGroupCheck.setChecked(input.jinqunstate==1);

    }

    @Override
    public void initViews() {
        mTitleBar.setOnLeftClickListener(v -> onBackward());
        mNickView.getContentText().setTextColor(ContextUtilsKt.colorOf(R.color.text_element));
        loadUserInfo();
        // The isPressed check lets only a user's tap reach updateGroupState. Programmatic
        // setChecked calls from bindUserInfo and the failure callbacks leave the button unpressed
        // and are ignored.
        btnSwitchGroupCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed())
                updateGroupState(isChecked);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "====onActivityResult==data:" + data + "==");

        // Request 593 is the image picker opened in onViewClicked; a null intent means nothing was
        // returned, so there is nothing to upload.
        if (RESULT_OK == resultCode && requestCode == 593) {
            if (data == null) {
                return;
            }

            final String selectedPath = MatisseHelper.obtainSelectedPath(data);
            upLoadImage(selectedPath);

        } else if (RESULT_OK == resultCode && requestCode == 512) {
            // Result from PersonalNickSignActivity, which always puts the text under nick, so the
            // signature branch reads nick too. Any type other than "1", including a missing one,
            // is treated as a signature. The extras are mirrored onto this activity's intent so
            // onBackward can return them.
            if (data != null) {
                Intent intent = getIntent();
                String nickSign = data.getStringExtra("type");

                if ("1".equals(nickSign)) {
                    String nick = data.getStringExtra("nick");
                    mNickView.setContent(nick);
                    intent.putExtra("type", nickSign);
                    intent.putExtra("nick", nick);
                    setIntent(intent);
                } else {
                    String sign = data.getStringExtra("nick");
                    mSignView.setContent(sign);
                    intent.putExtra("type", nickSign);
                    intent.putExtra("nick", sign);
                    setIntent(intent);
                }
            }
            // Runs even when data is null: whenever request 512 returns RESULT_OK, the flag is set
            // and the profile is fetched again.
            if (!changed) {
                changed = true;
            }
            loadUserInfo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that onBackward sets the result before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackward();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static boolean isChanged(PersonalDataActivity personalDataActivity) {
        return personalDataActivity.changed;
    }

    /**
     * Assigns and returns the new value; the upload callback uses it through the outer instance.
     */
    public static boolean setChanged(PersonalDataActivity personalDataActivity, boolean b) {
        return personalDataActivity.changed = b;
    }
    /**
     * 上传头像
     */
    private void upLoadImage(String mSelectedPath) {
        // A null or empty path returns before the loading overlay is shown, so no hideLoading is
        // needed.
        if (TextUtils.isEmpty(mSelectedPath)) {
            return;
        }

        showLoading();
        UploadFileAPI.uploadUserAvatar(mSelectedPath, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccessImpl(StringResult jsonResult) {
                super.onSuccessImpl(jsonResult);
                // The server message is shown whether or not the upload succeeded; only a success
                // with non-null data changes any state.
                ToastUtil.toastLongMessage(jsonResult.msg);
                if (jsonResult.isSuccess() && jsonResult.data != null) {
                    Intent intent = getIntent();
                    // Type "3" marks an avatar change in the returned extras, next to the "1" and
                    // "2" types that the nickname and signature editor sends back.
                    String logo = "3";
                    String url = jsonResult.data;
                    intent.putExtra("type", logo);
                    intent.putExtra("url", url);
                    setIntent(intent);

                    if (!isChanged(PersonalDataActivity.this)) {
                        setChanged(PersonalDataActivity.this, true);
                    }
                    // On this path the loading overlay is hidden by loadUserInfo's callbacks, not
                    // here.
                    PersonalDataActivity.reloadUserInfo(PersonalDataActivity.this);
                }else {
                    hideLoading();
                }
            }
        });
    }
    /**
     * 刷新并同步用户信息
     */
    public static void reloadUserInfo(PersonalDataActivity activity) {
        activity.loadUserInfo();
    }
    /**
     * 刷新用户信息
     */
    private void loadUserInfo() {
        // Each callback hides the overlay, so every call pairs one showLoading with one
        // hideLoading.
        showLoading();
        AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                hideLoading();
                applyUserInfo(PersonalDataActivity.this, userInfo);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
        });
    }

    @OnClick({R.id.personal_data_nick_view, R.id.personal_data_auth_view, R.id.personal_data_sign_view, R.id.personal_data_avatar_layout, R.id.personal_data_iv_avatar})
    public void onViewClicked(View view) {
        // The nickname and signature rows open the same editor, told apart by the nickSign extra
        // ("1" or "2"), and both return under 512. Both avatar views open the picker for one image
        // under 593. The auth row starts AuthenticationActivity without waiting for a result.
        switch (view.getId()) {
            case R.id.personal_data_nick_view:
                Intent intent = new Intent(PersonalDataActivity.this, PersonalNickSignActivity.class);
                intent.putExtra("nickSign", "1");
                startActivityForResult(intent, 512);
                break;
            case R.id.personal_data_avatar_layout:
            case R.id.personal_data_iv_avatar: {
                MatisseHelper.selectImage(this, 1, 593);
            }
            break;
            case R.id.personal_data_sign_view:
                Intent intent2 = new Intent(PersonalDataActivity.this, PersonalNickSignActivity.class);
                intent2.putExtra("nickSign", "2");
                startActivityForResult(intent2, 512);
                break;
            case R.id.personal_data_auth_view:
                AuthenticationActivity.start(this);
                break;
        }
    }
    /**
     * Posts the switch state, 1 for on and 2 for off, with a current-time parameter, access token
     * and timestamp. On a failed request or a non-success reply the switch is forced off, while a
     * success leaves the user's toggle in place. Those setChecked(false) calls do not loop back,
     * because the button is not pressed.
     */
    public void updateGroupState(boolean ena) {
        HttpParams build = new HttpParams();
        build.put("1", System.currentTimeMillis());
        build.put("state", ena ? 1 : 2);
        EasyHttp.post("appuser/updateJinqunstate")
                .params(build)
                .accessToken(true)
                .timeStamp(true)
                .submit(new SimpleCallBack<StringResult>() {
                    @Override
                    public void onErrorImpl(ApiException e) {
                        super.onErrorImpl(e);
                        hideLoading();
                        ToastUtil.toastLongMessage(e.getMessage());
                        btnSwitchGroupCheck.setChecked(false);
                    }

                    @Override
                    public void onSuccessImpl(StringResult jsonResult) {
                        super.onSuccessImpl(jsonResult);
                        hideLoading();
                        ToastUtil.toastShortMessage(jsonResult.msg);
                        if (!jsonResult.isSuccess()) {
                            btnSwitchGroupCheck.setChecked(false);
                        }
                    }
                });
    }


}

/*
 * Lets the user switch the app between English and Simplified Chinese with a radio group. The
 * current app locale preselects a button. A later change first asks the server to switch language.
 * Only after the server reports success does it change the app locale locally, push the new
 * configuration to the Application and hand over to MainActivity.startMainClearTask. Failures
 * leave the local language as it was and show a toast.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.ui.modules.MainActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.language.Language;
import com.tencent.qcloud.tim.uikit.component.language.MultiLanguageManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.Locale;

public class LanguageSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.language_group)
    public RadioGroup mLanguageGroup;

    /**
     * Static entry used from the server callback; it only forwards to applyLanguage.
     */
    public static void onLanguageApplied(LanguageSettingActivity activity, Locale newLocale) {
        activity.applyLanguage(newLocale);
    }

    private void applyLanguage(Locale newLocale) {
        // changeAppLanguage returns a context carrying the new locale, and that context's
        // configuration is what gets passed on to the Application.
        Context context = MultiLanguageManager.changeAppLanguage(this, newLocale, true);
        this.getApplication().onConfigurationChanged(context.getResources().getConfiguration());

        // Runs only after the locale and the Application configuration have been updated.
        MainActivity.startMainClearTask(this);
    }

    private void changeServerLanguage(Locale newLocale) {
        showLoading();
        // The server message is toasted on every response, successful or not. Only a successful
        // result goes on to apply the locale locally.
        MultiLanguageManager.changeServerLanguage(newLocale, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastLongMessage(stringResult.msg);
                if (stringResult.isSuccess()) {
                    onLanguageApplied(LanguageSettingActivity.this, newLocale);
                }
            }
        });
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LanguageSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language_setting;
    }

    private void checkLanguageOption(Locale currLocale) {
        // Only the language part is compared, so a regional locale such as zh-TW or en-GB still
        // selects the matching button. Any other language leaves no button checked.
        String language = currLocale.getLanguage();
        switch (language) {
            case "en":
                mLanguageGroup.check(R.id.rb_language_en);
                break;
            case "zh":
                mLanguageGroup.check(R.id.rb_language_zh);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        TitleBarLayout mTitleBarLayout = findViewById(R.id.language_titlebar);
        mTitleBarLayout.setTitle(R.string.language_setting);

        Locale currLocale = MultiLanguageManager.getAppLocale(this);
        // Runs before the listener is attached, so preselecting the current language does not
        // trigger a server request.
        checkLanguageOption(currLocale);

        mLanguageGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Example: tapping the English button calls changeServerLanguage(Language.ENGLISH). The
        // "other" button throws, and any unknown id does nothing.
        switch (checkedId) {
            case R.id.rb_language_en:
                changeServerLanguage(Language.ENGLISH);
                break;
            case R.id.rb_language_zh:
                changeServerLanguage(Language.CHINESE_S);
                break;
            case R.id.rb_language_other:
                throw new RuntimeException("UNSUPPORTED Language Type!");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Shows the official customer-service text as rendered HTML under a titled bar. initData prefers
 * the config already held by AppConfigManager and fetches it from the server only when none is
 * cached. Both paths end in showServiceInfo, which renders the service field with RichText or
 * shows a failure toast. A loading indicator is shown only around the fetch. Back presses close
 * the screen, and stripTrailingBr is a standalone helper for trimming trailing line-break tags.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.config2.AppConfigManager;
import com.zzhoujay.richtext.RichText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomerServiceActivity extends BaseActivity {
    @BindView(R.id.tv_service)
    public TextView tvService;

    @BindView(R.id.customer_service_titlebar)
    public TitleBarLayout mTitleBarLayout;

    /**
     * Static entry used by the fetch callback; it only forwards the config to showServiceInfo.
     */
    public static void onServiceConfigLoaded(CustomerServiceActivity activity, ConfigInfo config) {
        activity.showServiceInfo(config);
    }

    /**
     * A null config, such as a successful fetch that returned no data, shows the loading-failed
     * toast and leaves the text view untouched.
     */
    private void showServiceInfo(ConfigInfo config) {
        if (config != null) {
            String serviceHtml = config.service;
            RichText.fromHtml(serviceHtml)
                    .into(tvService);
        } else {
            ToastUtil.toastShortMessage(R.string.loading_failed);
        }
    }

    /**
     * Both callbacks hide the loading indicator before doing anything else, so it does not stay
     * visible after the request ends. Network errors show a long toast with the network-error
     * message.
     */
    private void loadServiceConfig() {
        showLoading();
        AppConfigManager.getInstance().fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo data) {
                hideLoading();
                onServiceConfigLoaded(CustomerServiceActivity.this, data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CustomerServiceActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initData() {
        mTitleBarLayout.setTitle(R.string.official_service);

        // Reusing the cached config skips the network round trip and the loading indicator when a
        // config is already present.
        ConfigInfo config = AppConfigManager.getInstance().getConfig();
        if (config != null) {
            showServiceInfo(config);
        } else {
            loadServiceConfig();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key going down is handled here: the screen finishes and the event is
        // consumed. Every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The greedy first group captures everything before the last tag, and the loop rebuilds the
     * matcher on the shortened text until no trailing tag is left. Example: "Hi<br><br/>" becomes
     * "Hi<br>", then "Hi". Tags in the middle are kept, so "a<br>b" comes back unchanged.
     */
    public String stripTrailingBr(String input) {
        String result = input;

        // Removes every trailing <br> or <br/> tag
        Pattern pattern = Pattern.compile("^(.*)(<br/?>)$");
        Matcher matcher = pattern.matcher(result);
        while (matcher.find()) {
            result = matcher.group(1);
            matcher = pattern.matcher(result);
        }
        return result;
    }
}

/*
 * Shows three service links, and each one opens a chat whose id comes from the app config.
 * initData uses the config already held by AppConfigManager if there is one. Otherwise it fetches
 * the config from the server and sets up the clicks only if that fetch succeeds; until then, or
 * after a failure, no listeners are set on the links. Each tap builds a ChatInfo from the
 * configured id and a fixed display name, then starts ChatActivity with it.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.config2.AppConfigManager;

public class OfficialServiceActivity extends BaseActivity {
    @BindView(R.id.ll_buying_agent)
    public LinearLayout mLlBuyingAgent;
    @BindView(R.id.ll_prepaid_recharge)
    public LinearLayout mLlPrepaidRecharge;
    @BindView(R.id.ll_transfer)
    public LinearLayout mLlTransfer;

    public static void start(Context context) {
        Intent starter = new Intent(context, OfficialServiceActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_services;
    }

    @Override
    public void initData() {
        // The title bar is looked up directly instead of through a bound field.
        TitleBarLayout titleBarLayout = findViewById(R.id.service_titlebar);
        titleBarLayout.setTitle(R.string.official_service);

        ConfigInfo config = AppConfigManager.getInstance().getConfig();
        if (config != null) {
            setupClicks(config);
        } else {
            loadConfig();
        }
    }

    /**
     * The lambdas keep the config object passed in here, so every tap reads its ids from that
     * object.
     */
    private void setupClicks(ConfigInfo config) {
        mLlBuyingAgent.setOnClickListener(v -> {
            openChat(config.buyingAgent, getString(R.string.online_buying_agent));
        });
        mLlPrepaidRecharge.setOnClickListener(v -> {
            openChat(config.prepaidRecharge, getString(R.string.prepaid_recharge));
        });
        mLlTransfer.setOnClickListener(v -> {
            openChat(config.transferId, getString(R.string.transfer_from_remain));
        });
    }

    private void openChat(String chatId, String chatName) {
        ChatInfo officialInfo = new ChatInfo(chatId, false);
        officialInfo.setChatName(chatName);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("extra_chat_info", officialInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * On a failed fetch, the link listeners are never set, so the links stay inactive until the
     * activity is opened again.
     */
    private void loadConfig() {
        showLoading();
        AppConfigManager.getInstance().fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo data) {
                hideLoading();
                setupClicks(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
        });
    }
}

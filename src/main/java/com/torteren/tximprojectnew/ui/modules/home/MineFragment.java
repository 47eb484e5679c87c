/*
 * Shows the signed-in user's profile page (avatar, name, ID and signature) and routes taps on its
 * rows to logout, feedback, customer service, upgrade check, security, record clearing, profile,
 * wallet, language and share actions. Profile data comes from AccountManager in three cases: when
 * initView runs, on a RESULT_OK result for request code 512, and when a sticky EmptyEvent with
 * what 2 arrives on the main thread. A successful load ends in bindUserInfo, which skips binding
 * if the fragment is detached or its activity is finishing. The fragment stays registered on the
 * default EventBus from onCreate to onDestroy, so it receives events while its view is torn down
 * and rebuilt. Server failures are reported with toasts, and hideLoading closes the showLoading
 * calls in checkUpgrade and clearChatRecords.
 */
package com.torteren.tximprojectnew.ui.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.google.gson.Gson;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseApplication;
import com.torteren.tximprojectnew.components.base.BaseFragment;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.torteren.tximprojectnew.ui.modules.mine.AccountSecurityActivity;
import com.torteren.tximprojectnew.ui.modules.mine.FeedbackActivity;
import com.torteren.tximprojectnew.ui.modules.mine.LanguageSettingActivity;
import com.torteren.tximprojectnew.ui.modules.mine.MyWalletActivity;
import com.torteren.tximprojectnew.ui.modules.mine.PersonalDataActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.component.eventbus.EmptyEvent;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.VersionData;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.DebugTools;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import app.extensions.ContextUtilsKt;
import app.ui.dialog.UpgradeHelper;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    public static final String TAG = "MineFragment";
    /**
     * ButterKnife fills these view fields through MineFragment_ViewBinding, and they become null
     * again after unbind.
     */
    @BindView(R.id.mine_iv_avatar)
    public ImageView mIvAvatar;
    @BindView(R.id.mine_tv_self_name)
    public TextView mTvSelfName;
    @BindView(R.id.mine_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.mine_tv_self_id)
    public TextView mTvSelfID;
    @BindView(R.id.mine_tv_self_sign)
    public TextView mTvSign;

    public MineFragment() {
    }

    /**
     * The empty Bundle is attached so that getArguments returns a bundle instead of null.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_fragment_mine;
    }

    @Override
    public void initView(View view) {
        mTitleBar.getLeftIcon().setVisibility(View.GONE);
        mTitleBar.getMiddleTitle().setTextColor(ContextUtilsKt.colorOf(R.color.white));
        // The lambda calls getHostActivity when the debug listener fires, not when it is set up.
        mTitleBar.setOnDebugListener(v -> DebugTools.actualDebugAPI(getHostActivity()));

        // The first profile load starts as soon as the views are bound, so the header is filled
        // without waiting for any event.
        refreshUserInfo();
    }

    /**
     * On success the user is bound through the static updateUserInfo. On error only a network
     * toast appears, and the text bound earlier stays. hideLoading runs in both branches, so a
     * loading indicator raised elsewhere is cleared either way.
     */
    private void refreshUserInfo() {
        AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                hideLoading();
                updateUserInfo(MineFragment.this, data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
        });
    }

    public static int getCurrentVersionCode() {
        return getAppVersionCode();
    }

    /**
     * Reads the installed package's versionCode through BaseApplication.sInstance, so no fragment
     * context is needed. Any exception is printed and 1 is returned. With that fallback, a server
     * versionCode of 2 or more would offer an upgrade.
     */
    public static int getAppVersionCode() {
        try {
            PackageInfo packageInfo = BaseApplication.sInstance.getPackageManager().getPackageInfo(
                    BaseApplication.sInstance.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 1;
    }

    /**
     * There are three outcomes. A request error gives the long failure toast. A successful result
     * with data leads to the version comparison. An unsuccessful result or null data shows
     * result.msg.
     */
    private void checkUpgrade() {
        showLoading();
        ConfigAPI.upgrade(new SimpleCallBack<BaseResult<VersionData>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage("检查更新失败");
            }

            @Override
            public void onSuccessImpl(BaseResult<VersionData> result) {
                super.onSuccessImpl(result);
                hideLoading();
                VersionData data = result.data;
                // Both conditions are required, so a successful result whose data is null falls
                // through to the result.msg toast.
                if (result.isSuccess() && data != null) {
                    int versionCode = data.getVersionCode();

                    // The comparison is strict. With server 12 and local 11 the upgrade data is
                    // passed to UpgradeHelper. With server 11 and local 11 the "latest version" toast is
                    // shown.
                    if (versionCode > getCurrentVersionCode()) {
                        // UpgradeHelper receives the upgrade state, version name, content and
                        // download URL, and decides how the prompt is presented.
                        UpgradeHelper.showUpgrade(getHostActivity(), data.getUpgradeState(), data.getVersionName(),
                                data.getContent(), data.getUrl());
                    } else {
                        ToastUtil.toastShortMessage(R.string.latest_version_already);
                    }
                } else {
                    ToastUtil.toastShortMessage(result.msg);
                }
            }
        });
    }

    private void bindUserInfo(UserInfo data) {
        // Load callbacks can arrive after the fragment has left its activity. getString needs an
        // attached fragment, and Glide refuses loads for a destroyed activity, so the method
        // returns before touching either.
        if (isDetached() || getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }

        // CircleCrop shapes the avatar into a circle, and Glide.with ties the request to the host
        // activity's lifecycle.
        Glide.with(getHostActivity()).load(data.avatarUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mIvAvatar);


        mTvSelfName.getPaint().setFakeBoldText(true);
        // When nickname is null or empty the name falls back to userCode; with nickname "" and
        // userCode "u100" the name shows "u100".
        String userName = !TextUtils.isEmpty(data.nickname) ? data.nickname : data.userCode;

        mTvSelfName.setText(userName);

        // The ID line always uses userCode, inserted into the profile_id format.
        String idStr = getString(R.string.profile_id, data.userCode);
        mTvSelfID.setText(idStr);
        // A null or empty signature fills the format with the "none" string resource, so the line
        // is never left blank.
        if (TextUtils.isEmpty(data.signature)) {
            mTvSign.setText(getString(R.string.self_signature_format, getString(R.string.none)));
        } else {
            mTvSign.setText(getString(R.string.self_signature_format, data.signature));
        }
    }

    /**
     * The static form lets the anonymous callback in refreshUserInfo reach the private bind method
     * through an explicit fragment reference.
     */
    public static void updateUserInfo(MineFragment self, UserInfo data) {
        self.bindUserInfo(data);
    }

    /**
     * Deletion runs on ThreadHelper's executor. Afterwards the UI work is posted back through
     * BackgroundTasks, which hides loading, shows the success toast and posts MessageEvent 257 on
     * the default EventBus.
     */
    private void clearChatRecords() {
        showLoading();
        //延迟访问UI部分
        ThreadHelper.INST.execute(() -> {
            //子线程
            ConversationManager conversationManager = ConversationManager.getInstance();
            List<TIMConversation> conversationList = conversationManager.getConversationList();
            // Each conversation is deleted by its type and peer. An empty list goes straight to
            // the success post.
            for (TIMConversation conversation : conversationList) {
                conversationManager.deleteConversation(conversation.getType(), conversation.getPeer());
            }
            // The post is queued only after the loop ends, so the toast and event always follow
            // the delete calls. The 200 ms delay is fixed, not tied to any completion signal.
            BackgroundTasks.getInstance().postDelayed(() -> {
                //主线程
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_clear_records_success);
                MessageEvent event = MessageEvent.obtain(257);
                EventBus.getDefault().post(event);
            }, 200);
        });
    }

    /**
     * The "server" custom info is parsed as JSON into a Map with Gson, and its "tengxuncode" value
     * becomes the chat ID for ChatActivity. A request error and a parse failure give the same
     * toast. If the result is unsuccessful or has no "server" info, nothing is shown.
     */
    public void openCustomerService() {
        ConfigAPI.getServerConfig(new SimpleCallBack<BaseResult<ConfigInfo>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                ToastUtil.toastShortMessage("获取客服信息失败，请稍后重试");
            }

            @Override
            public void onSuccessImpl(BaseResult<ConfigInfo> result) {
                super.onSuccessImpl(result);
                if (result.isSuccess() && result.getCustomInfo("server") != null) {
                    try {
                        Map<String, Object> map = new Gson().fromJson(result.getCustomInfo("server"), Map.class);
                        // A missing "tengxuncode" key makes map.get return null and toString
                        // throw, and the catch below turns that into the failure toast.
                        ChatInfo chatInfo = new ChatInfo(map.get("tengxuncode").toString(), false);
                        chatInfo.setChatName("联系客服");
                        ChatActivity.start(MineFragment.this.getHostActivity(), chatInfo);
                    } catch (Exception e) {
                        ToastUtil.toastShortMessage("获取客服信息失败，请稍后重试");
                    }
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MineFragment", "onActivityResult data:" + data + "==");
        // Only RESULT_OK with request code 512 reloads the profile. Other codes and canceled
        // results are only logged.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 512) {
                refreshUserInfo();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the subscriber is sticky, registering here delivers the latest EmptyEvent posted
        // before this fragment existed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the register in onCreate, so the bus drops its reference once
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, and only what 2 triggers a reload. The sticky event is not removed
     * here, so a later instance receives it again when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyEvent event) {
        if (event.getWhat() == 2) {
            refreshUserInfo();
        }
    }

    @OnClick({R.id.mine_btn_logout, R.id.mine_ll_feedback,
            R.id.mine_ll_contact_us, R.id.mine_ll_update, R.id.mine_iv_avatar,
            R.id.mine_ll_security, R.id.mine_ll_record, R.id.mine_profile_layout,
            R.id.mine_ll_language, R.id.mine_ll_wallet, R.id.mine_ll_share})
    public void onViewClicked(View view) {
        // Clicks are ignored when there is no host activity or isFinishing reports true.
        if (getHostActivity() == null || isFinishing()) {
            return;
        }
        switch (view.getId()) {
            case R.id.mine_btn_logout:
                // Logout needs confirmation. Only the positive button calls logout, and the
                // negative button does nothing else.
                new TUIKitDialog(getContext()).builder()
                        .setTitle("您要退出应用吗")
                        .setPositiveButton(v -> LoginManagerKit.instance().logout(getHostActivity()))
                        .setNegativeButton(v -> {
                        }).show();
                break;
            case R.id.mine_ll_feedback:
                // The intent declared in this case is reused in the security case, because all
                // switch cases share one scope.
                Intent intent = new Intent(getHostActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_ll_contact_us:
                openCustomerService();
                break;
            case R.id.mine_ll_update:
                checkUpgrade();
                break;
            case R.id.mine_ll_security:
                intent = new Intent(getHostActivity(), AccountSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_ll_record:
                // Clearing records also needs confirmation before clearChatRecords runs.
                new TUIKitDialog(getContext()).builder()
                        .setTitle(getContext().getString(R.string.msg_clear_chat_records))
                        .setPositiveButton(v -> clearChatRecords())
                        .setNegativeButton(v -> {
                        }).show();
                break;
            case R.id.mine_iv_avatar:
            // The avatar and the profile layout both open the personal data screen.
            case R.id.mine_profile_layout:
                PersonalDataActivity.launch(getHostActivity());
                break;
            case R.id.mine_ll_wallet:
                MyWalletActivity.startBillDetails(getHostActivity());
                break;
            case R.id.mine_ll_language:
                LanguageSettingActivity.launch(getHostActivity());
                break;

            case R.id.mine_ll_share:
                RouteDistributor.navigateToQRCode(getHostActivity(), 1, null);
                break;
        }
    }
}

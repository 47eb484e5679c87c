/*
 * Hosts the home screen's five tabs and also serves as the entry point. Without the restart extra,
 * initView sends a cold start to login or to auto-login. With the extra, it reattaches any
 * fragments the FragmentManager kept under tags "tab0" to "tab4" and shows tab 0. showTab creates
 * each tab's fragment lazily through newTab, hides the others, and records current and previous.
 * onActivityResult uses previous to leave the shop tab, forwards some results to the Mine
 * fragment, and opens the profile of a scanned user or group.
 */
package com.torteren.tximprojectnew.ui.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.torteren.tximprojectnew.ui.modules.home.ContactsFragment;
import com.torteren.tximprojectnew.ui.modules.home.DiscoveryFragment;
import com.torteren.tximprojectnew.ui.modules.home.MessageFragment;
import com.torteren.tximprojectnew.ui.modules.home.MineFragment;
import com.torteren.tximprojectnew.ui.modules.home.ShopFragment;
import com.torteren.tximprojectnew.ui.modules.menu.MyCaptureActivity;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

/**
 * 主页: 消息、通讯录、发现、我的、商城五个标签, 以 add + hide/show 切换. 也是启动页: 未登录时先登录.
 */
@Route(path = "/app/main")
public class MainActivity extends BaseActivity {
    private static final int TAB_MINE = 3;
    private static final int REQUEST_SHOP = 258;
    private static final int[] TABS = {R.id.main_tab_message, R.id.main_tab_contacts, R.id.main_tab_discovery,
            R.id.main_tab_mine, R.id.main_tab_shop};

    /**
     * Indexed like TABS. A slot stays null until that tab is first shown or is found by tag after
     * recreation.
     */
    public final Fragment[] fragments = new Fragment[TABS.length];
    /**
     * -1 means no tab has been shown yet, so the first showTab(0) is never skipped by its equality
     * check.
     */
    public int current = -1;
    /**
     * The tab shown before current. onActivityResult reads it to return from the shop tab.
     */
    public int previous;

    /**
     * 清空任务栈后重新打开主页 (如切换语言后).
     */
    public static void startMainClearTask(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so the new MainActivity is
        // its only one. The extra makes initView build the tabs instead of logging in again.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(RouteConstants.EXTRA_RESTART, true);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_activity_main;
    }

    @Override
    public void initView() {
        // Opened after a login (extra_restart): the tabs. From the launcher: the stored token logs
        // in again, or the login screen opens.
        if (!getIntent().getBooleanExtra(RouteConstants.EXTRA_RESTART, false)) {
            // Tabs are never wired on this path, so the bar is hidden rather than shown with no
            // listeners.
            findViewById(R.id.main_tab_bar).setVisibility(android.view.View.GONE);
            if (TextUtils.isEmpty(AccountManager.instance().getUserToken())) {
                RouteDistributor.navigateToLogin(this, null);
                // Finished so that Back from the login screen does not return to this empty shell.
                finish();
            } else {
                showLoading();
                // The return below skips tab setup. Whatever follows autoLogin is left to
                // LoginManagerKit.
                LoginManagerKit.instance().autoLogin();
            }
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TABS.length; i++) {
            final int index = i;
            // After recreation the FragmentManager restores fragments by tag. Reusing them keeps a
            // second copy of a tab from being stacked in the container. The tag format must match
            // the one showTab adds with.
            fragments[i] = fm.findFragmentByTag("tab" + i);
            findViewById(TABS[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    public void showTab(int index) {
        // Tapping the selected tab again does nothing, and previous keeps its value.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every other existing fragment is hidden rather than removed, so each tab keeps its views
        // and state between switches.
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment != fragments[index]) {
                transaction.hide(fragment);
            }
        }
        if (fragments[index] == null) {
            // First visit to this tab: the fragment is created and added under "tab"+index, the
            // tag initView looks up after recreation.
            fragments[index] = newTab(index);
            transaction.add(R.id.main_container, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // Runs synchronously and tolerates a saved state. fragments[index] is therefore attached
        // before the selection below changes, even when called after onSaveInstanceState.
        transaction.commitNowAllowingStateLoss();
        // On the very first call current is -1, so previous becomes 0. For example, showing 4 from
        // 1 sets previous to 1 and current to 4.
        previous = current < 0 ? 0 : current;
        current = index;
        for (int i = 0; i < TABS.length; i++) {
            // Exactly one tab view ends up selected, the one matching index.
            findViewById(TABS[i]).setSelected(i == index);
        }
    }

    private Fragment newTab(int index) {
        // Index 4 and any other value fall to the default, so everything outside 0 to 3 yields a
        // shop fragment.
        switch (index) {
            case 0:
                return MessageFragment.newInstance();
            case 1:
                return ContactsFragment.newInstance();
            case 2:
                return new DiscoveryFragment();
            case TAB_MINE:
                return MineFragment.newInstance();
            default:
                return ShopFragment.newInstance();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHOP) {
            // The shop page closed: back to the tab shown before it.
            showTab(previous);
        } else if (requestCode == 512 && fragments[TAB_MINE] != null) {
            // Handed on only if the Mine fragment was ever created; otherwise the result is
            // dropped.
            fragments[TAB_MINE].onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == MyCaptureActivity.REQUEST_CODE && data != null && data.getExtras() != null) {
            // A scanned user or group opens its profile, as on the lookup screen.
            Parcelable parcel = data.getExtras().getParcelable(MyCaptureActivity.EXTRA_CODED_RESULT);
            // Only a user or group parcel leads anywhere. A missing parcel, or any other type,
            // returns without opening a screen.
            ContactItemBean bean;
            if (parcel instanceof LocalUserInfo) {
                bean = LocalizeHelper.convertFriendInfo((LocalUserInfo) parcel);
            } else if (parcel instanceof LocalGroupInfo) {
                bean = LocalizeHelper.convertGroupInfo((LocalGroupInfo) parcel);
            } else {
                return;
            }
            // Both branches arrive here with a ContactItemBean built by LocalizeHelper from the
            // scanned parcel.
            ProfileActivity.start(this, bean, 4);
        }
    }
}

/*
 * Base screen for subclasses that override only hooks: onCreate sets the layout, binds views with
 * ButterKnife, then calls initView, initViews and initData in that order, and onDestroy unbinds
 * before the base teardown. The two handle methods close the screen for an unusable intent or a
 * missing IM login.
 */
package com.torteren.tximprojectnew.components.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;

/**
 * 基础的 Activity：布局、绑定，然后依次 initView、initViews、initData
 */
public abstract class BaseActivity extends TXBaseActivity {
    /**
     * 绑定
     */
    public Unbinder unbinder;

    /**
     * 返回布局资源 ID，未重写时取 getLayoutResId
     */
    public int getLayoutId() {
        // Subclasses override either this or getLayoutResId; left alone, both give 0, which names
        // no layout.
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Bound before the hooks run, so they see the views.
        unbinder = ButterKnife.bind(this);
        initView();
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        // unbinder is assigned in onCreate, so this relies on onCreate having finished.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * The intent names nothing to show: the screen closes.
     */
    public void handleInvalidIntent() {
        finish();
    }

    /**
     * The IM is not logged in: a stored account logs in again (and goes on to the main screen),
     * else the login screen opens. This screen closes.
     */
    public void handleNotLoggedIn(Bundle bundle) {
        // A null or empty token opens the login screen; otherwise autoLogin runs, and either way
        // this screen finishes.
        if (TextUtils.isEmpty(AccountManager.instance().getUserToken())) {
            RouteDistributor.navigateToLogin(this);
        } else {
            LoginManagerKit.instance().autoLogin();
        }
        finish();
    }
}

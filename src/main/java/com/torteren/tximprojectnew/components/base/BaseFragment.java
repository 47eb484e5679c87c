/*
 * Base class for app fragments. onCreateView inflates the subclass layout, binds ButterKnife views
 * and calls initData, then initView. onViewCreated arms a one-shot lazy load that runs initData
 * again through loadIfReady once the fragment is visible to the user. Visibility is tracked by a
 * VisibilityDelegate, which receives setUserVisibleHint, onActivityCreated, onResume and onPause
 * and calls back through the VisibilityDelegate.Callback methods. Helpers cover a lazily created
 * loading dialog, fade-in and fade-out animations, and a teardown that unbinds views and
 * unregisters from EventBus.
 */
package com.torteren.tximprojectnew.components.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torteren.tximprojectnew.components.support.VisibilityDelegate;
import com.tencent.qcloud.tim.uikit.component.dialog.LoadingUtils;

import kotlin.text.StringsKt;
import org.greenrobot.eventbus.EventBus;

/**
 * 基础的 Fragment
 */
public abstract class BaseFragment extends Fragment implements VisibilityDelegate.Callback {
    /**
     * 弹框
     */
    public LoadingUtils loadingUtils;
    /**
     * 本地标签
     */
    public final String fragmentTag = StringsKt.take(getClass().getSimpleName(), 22);

    /**
     * 可见性代理
     */
    public VisibilityDelegate visibilityDelegate = new VisibilityDelegate(this, this);
    /**
     * 延迟加载
     */
    public boolean pendingLazyLoad;
    /**
     * 绑定
     */
    public Unbinder unbinder;

    /**
     * 显示并渐显
     */
    public static void showWithFade(View view) {
        // Fades alpha from 0 to 1 over 400 ms. If the view is already VISIBLE, animateAlpha does
        // nothing and only the setEnabled call takes effect.
        animateAlpha(view, 0, 1, 400L);
        view.setEnabled(true);
    }

    /**
     * 渐显效果
     */
    public static void animateAlpha(final View view, float from, float to, long duration) {
        // 判断是否已经显示
        if (view.getVisibility() == View.VISIBLE) {
            // An already visible view is neither animated nor changed, so from and to are ignored
            // in that case.
            return;
        }
        // 显示
        view.setVisibility(View.VISIBLE);
        // 创建动画
        final Animation animation = new AlphaAnimation(from, to);
        // 设置时间
        animation.setDuration(duration);
        // 开始动画
        view.startAnimation(animation);
    }

    /**
     * 隐藏并渐隐
     */
    public static void hideWithFade(View view) {
        // 判断是否已经隐藏
        if (view.getVisibility() != View.VISIBLE) {
            // A view that is INVISIBLE or GONE is left alone. A visible view is disabled, its 400
            // ms fade from 1 to 0 is started, and it is set to GONE within the same call.
            return;
        }
        // 禁用
        view.setEnabled(false);
        // 创建动画
        final Animation animation = new AlphaAnimation(1F, 0F);
        // 设置时间
        animation.setDuration(400L);
        // 开始动画
        view.startAnimation(animation);
        // 立即隐藏
        view.setVisibility(View.GONE);
    }

    /**
     * 返回布局资源 ID
     */
    public abstract int getLayoutId();

    /**
     * 宿主 Activity，未附着时为 null
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * 视图是否已创建（绑定的字段可用）
     */
    public boolean isViewCreated() {
        // The ButterKnife-bound fields are only usable while this returns true, that is between
        // onCreateView and onDestroyView.
        return getView() != null;
    }

    /**
     * 初始化视图
     */
    public abstract void initView(View view);

    @Override
    public void onVisibleToUserChanged(boolean isDelegate, boolean delegateAction) {
        // 准备数据
        if (isDelegate) {
            // Only changes that come from the delegate trigger loading; delegateAction is passed
            // on as loadIfReady's force argument.
            loadIfReady(delegateAction);
        }
    }

    @Override
    public void callSuperSetUserVisibleHint(boolean isDelegate) {
        // Calls Fragment's own setUserVisibleHint and skips this class's override, which would
        // forward to the delegate again.
        super.setUserVisibleHint(isDelegate);
    }

    @Override
    public boolean isVisibleToUser() {
        // 判断是否对用户可见
        return visibilityDelegate.isVisibleToUser();
    }

    @Override
    public boolean isPendingShow() {
        // 返回代理的值
        return visibilityDelegate.isPendingShow();
    }

    @Override
    public void setPendingShow(boolean pending) {
        // 代理信息
        visibilityDelegate.setPendingShow(pending);
    }

    /**
     * 处理 onKeyDown 事件，默认不截获
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // 默认是不截获事件的
        return false;
    }

    public void hideLoading() {
        // 判断一下
        if (loadingUtils != null) {
            // Does nothing when showLoading has never run, because the dialog helper is only
            // created there.
            loadingUtils.dismissLoadingDialog();
        }
    }

    public boolean isFinishing() {
        // 获取Activity
        Activity activity = getActivity();
        // True when the fragment is detached, has no host activity, or its activity is finishing.
        return (isDetached() || activity == null || activity.isFinishing());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化
        visibilityDelegate.onActivityCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binding happens before initData and initView, so both can use the bound
        // fields. The inflated root is not attached to the container (attachToRoot is false); the
        // fragment manager attaches the returned view.
        super.onCreateView(inflater, container, savedInstanceState);
        // 创建视图
        View root = inflater.inflate(getLayoutId(), container, false);
        // 注解
        unbinder = ButterKnife.bind(this, root);
        // 初始化
        initData();
        // 初始化
        initView(root);
        // 返回视图
        return root;
    }

    @Override
    public void onDestroy() {
        // 如果注册了事件，则反注册
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregisters only when registered, so fragments that never registered with EventBus
            // are skipped.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // unbinder is set in onCreateView, so this relies on onCreateView having run. Unbinding
        // clears the bound view fields.
        super.onDestroyView();
        // 解绑
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 刷新视图
        visibilityDelegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新视图
        visibilityDelegate.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Arms the one-shot lazy load each time a view is created. loadIfReady runs initData right
        // away only if the fragment is already visible; otherwise the delegate's visibility
        // callback triggers it later.
        super.onViewCreated(view, savedInstanceState);
        // 协助延迟加载
        pendingLazyLoad = true;
        // 加载数据
        loadIfReady(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 实际代理操作
        visibilityDelegate.setUserVisibleHint(isVisibleToUser);
    }

    public void showLoading() {
        // 判断是否初始化
        if (loadingUtils == null) {
            // Created on first use with the current activity and reused afterwards; both
            // showLoading variants share this one instance.
            loadingUtils = new LoadingUtils(getActivity());
        }
        // 直接展示
        loadingUtils.showLoadingDialog();
    }

    /**
     * 可见且尚未延迟加载时加载数据
     */
    public void loadIfReady(boolean force) {
        // 判断条件
        if (!isVisibleToUser() || !pendingLazyLoad) {
            // Returns unless the fragment is visible and a load is still pending. Clearing
            // pendingLazyLoad before initData means the lazy load runs at most once per created
            // view.
            return;
        }
        // 更新数据
        pendingLazyLoad = false;
        // 加载数据
        initData();
    }

    public void showLoading(String msg) {
        // 判断是否初始化
        if (loadingUtils == null) {
            // Uses the same lazy creation as showLoading(); the title is set before the dialog is
            // shown.
            loadingUtils = new LoadingUtils(getActivity());
        }
        // 显示
        loadingUtils.setTitle(msg);
        // 直接展示
        loadingUtils.showLoadingDialog();
    }

    /**
     * 初始化数据。在 {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} 中早于 {@link #initView(View)} 执行，
     * 视图创建后对用户可见时会再执行一次。
     */
    public void initData() {}
}

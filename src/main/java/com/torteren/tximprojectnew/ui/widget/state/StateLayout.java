/*
 * A FrameLayout holding one full-size child per state page. The constructor hands its attributes
 * and the layout itself to StateLayoutViews.initAttributes. Each setter inflates a page through
 * StateLayoutViews and adds it hidden. The error, login, no-network and timeout pages also receive
 * the layout, which exposes refreshListener for their retry and login actions.
 */
package com.torteren.tximprojectnew.ui.widget.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.statelayout.StateLayoutViews;
import app.ui.stateitem.EmptyItem;
import app.ui.stateitem.ErrorItem;
import app.ui.stateitem.LoadingItem;
import app.ui.stateitem.LoginItem;
import app.ui.stateitem.NoNetworkItem;
import app.ui.stateitem.TimeOutItem;

/**
 * 状态布局：按 StateLayout 属性建好空、错误、加载、登录、无网络、超时页（先隐藏），重试与登录交给监听
 */
public class StateLayout extends FrameLayout {
    /**
     * Assigned before initAttributes is called, so it is ready if any setter runs during
     * construction.
     */
    public final LayoutInflater inflater;
    public OnViewRefreshListener refreshListener;

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        StateLayoutViews.initAttributes(context, attrs, this);
    }

    private void addStateView(View view) {
        // Pages start GONE; this class never chooses which one shows. Calling a setter twice adds
        // a second page instead of replacing the first.
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEmptyItem(EmptyItem item) {
        addStateView(StateLayoutViews.createEmptyView(inflater, item));
    }

    public void setErrorItem(ErrorItem item) {
        addStateView(StateLayoutViews.createErrorView(inflater, item, this));
    }

    public void setLoadingItem(LoadingItem item) {
        addStateView(StateLayoutViews.createLoadingView(inflater, item));
    }

    public void setLoginItem(LoginItem item) {
        addStateView(StateLayoutViews.createLoginView(inflater, item, this));
    }

    public void setNoNetworkItem(NoNetworkItem item) {
        addStateView(StateLayoutViews.createNoNetworkView(inflater, item, this));
    }

    public void setTimeOutItem(TimeOutItem item) {
        addStateView(StateLayoutViews.createTimeOutView(inflater, item, this));
    }

    public OnViewRefreshListener getRefreshLListener() {
        // No listener is set by default, so this returns null until setRefreshListener is called.
        return refreshListener;
    }

    public void setRefreshListener(OnViewRefreshListener listener) {
        refreshListener = listener;
    }

    public interface OnViewRefreshListener {
        void onRefresh();

        void onLogin();
    }
}

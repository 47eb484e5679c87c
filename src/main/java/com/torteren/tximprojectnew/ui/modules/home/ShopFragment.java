/*
 * Opens the shop web page in X5WebActivity with the user's token as a URL parameter, once when the
 * view is first initialized and again each time the fragment is shown after being hidden. The URL
 * joins ApiURL's base URL, the shop path and the token through HttpUtil.
 */
package com.torteren.tximprojectnew.ui.modules.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.dalnoza.rxhttp.api.ApiURL;
import com.dalnoza.rxhttp.utils.HttpUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseFragment;
import com.torteren.tximprojectnew.ui.modules.web.X5WebActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;

import java.util.HashMap;

public class ShopFragment extends BaseFragment {
    public AgentWeb agentWeb;
    public WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //加载进度
            Log.d("===mWebChromeClient11==", "===" + view.getUrl());

        }
    };
    public WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("===mWebViewClient22==", "===" + view.getUrl());

        }
    };

    /**
     * The token is read fresh on each call, so a new login produces a new URL. Request code 258
     * goes to X5WebActivity.start with the URL.
     */
    private void loadShopPage() {
        String userToken = AccountManager.instance().getUserToken();

        HashMap<String, String> params = new HashMap<>();
        params.put("token", userToken);
        final String baseURL = ApiURL.getBaseURL();
        String url = HttpUtil.createUrlFromParams(baseURL, "shop/index.html#", params);
        X5WebActivity.start(getHostActivity(), url, 258);

    }

    public static ShopFragment newInstance() {
        Bundle args = new Bundle();
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the change to visible launches the page, so each reshow opens a new web activity.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadShopPage();

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }

    @Override
    public void initView(View view) {
        // onHiddenChanged is not called for the first display, so the first launch has to happen
        // here.
        loadShopPage();
    }
}

package com.torteren.tximprojectnew.ui.modules.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.media.MatisseHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.ycbjie.webviewlib.view.X5WebView;

import web.x5.support.client.BaseChromeClient;
import web.x5.support.client.BaseWebClient;
import web.x5.support.impl.DefaultWebClient;
import web.x5.support.listener.WebListener;

import java.io.File;

public class X5WebActivity extends BaseActivity {
	/**
	 * Read in initView and showTitle; when true the title bar is hidden and page titles are
	 * ignored.
	 */
	public boolean titleBarHidden;
	/**
	 * Copied from the "extra_type_int" extra, defaulting to 0; 258 selects URL loading and any
	 * other value selects HTML loading.
	 */
	public int titleBarMode;
	
	@BindView(R.id.web_pbar)
	public ProgressBar mProgressBar;
	
	@BindView(R.id.web_title_bar)
	public TitleBarLayout mTitleBar;
	
	@BindView(R.id.webview)
	public X5WebView mWebView;
	
	/**
	 * Pending upload callback from the page; only one is held, and a previous one is answered with
	 * null before being replaced. It may hold a ValueCallback<Uri> or a ValueCallback<Uri[]>
	 * depending on which chooser hook set it, so it stays raw.
	 */
	public ValueCallback filePathCallback;
	
	/** 文件返回 */
	public final int requestCode = 200;
	
	/**
	 * @param titleBarMode
	 *        为 258 时按网页链接加载 data，否则按 html 内容加载；同时作为请求码。
	 */
	public static void start(Activity context, String data, int titleBarMode) {
		Intent starter = new Intent(context, X5WebActivity.class);
		starter.putExtra("extra_data", data);
		starter.putExtra("extra_type_int", titleBarMode);
		// The mode doubles as the request code, so the caller receives the result under the same
		// value it passed, for example 258.
		context.startActivityForResult(starter, titleBarMode);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_x5_web;
	}
	
	@Override
	public void initView() {
		titleBarMode = getIntent().getIntExtra("extra_type_int", 0);
		String data = getIntent().getStringExtra("extra_data");
		// Missing or empty data finishes the activity, and the return skips all later WebView
		// setup.
		if (TextUtils.isEmpty(data)) {
			finish();
			return;
		}
		if (titleBarHidden) {
			mTitleBar.setVisibility(View.GONE);
		} else {
			mTitleBar.setOnLeftClickListener((view)->{
				onBackPressed();
			});
		}
		
		if (titleBarMode == 258) {
			mWebView.loadUrl(data);
		} else {
			// Loaded as UTF-8 HTML with a null base URL, so relative links in the content have no
			// base to resolve against.
			mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		}
		
		// Both overloads, the string URL one and the request one, are overridden so the exit check
		// applies whichever one is called; returning true consumes the navigation instead of
		// loading it.
		BaseWebClient webViewClient = new DefaultWebClient(mWebView, this) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("www.back.com")) {
					finish();
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				if (request.getUrl().toString().contains("www.back.com")) {
					finish();
					return true;
				}
				
				return super.shouldOverrideUrlLoading(view, request);
			}
		};
		mWebView.setWebChromeClient(new FileChooserChromeClient(mWebView, this));
		//配置
		webViewClient.setWebListener(webViewCallback);
		mWebView.setWebViewClient(webViewClient);
		mWebView.getX5WebViewClient().setWebListener(webViewCallback);
		// Exposes JsBridge to page scripts under the name "android"; only methods marked
		// @JavascriptInterface can be called from JavaScript.
		mWebView.addJavascriptInterface(new JsBridge(), "android");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for any other request code are handled only by the superclass.
		if (requestCode == this.requestCode) {
			// On a null Intent (chooser cancelled), filePathCallback is answered with null and
			// cleared, so the page can start another upload.
			if (data == null) {
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
				}
				return;
			}
			String path = MatisseHelper.obtainSelectedPath(data);
			if (TextUtils.isEmpty(path)) {
				// Not the image picker: the generic chooser answers with the picked file's Uri (null
				// when none). The field is then cleared so the callback is answered only once.
				filePathCallback.onReceiveValue(data.getData());
				filePathCallback = null;
				return;
			}
			// A non-empty path is wrapped as a file Uri in a one-element array, the form that
			// onShowFileChooser's ValueCallback<Uri[]> expects.
			Uri result = Uri.fromFile(new File(path));
			filePathCallback.onReceiveValue(new Uri[] {result});
			filePathCallback = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Reached from the title bar's left button; it steps back in page history and finishes
		// only when no earlier page exists.
		if (mWebView.pageCanGoBack()) {
			//返回网页上一页
			mWebView.pageGoBack();
		} else {
			//退出网页
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		if (mWebView != null) {
			mWebView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here on key down, so the superclass never sees it; the value
		// returned by pageGoBack becomes the consumed flag.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mWebView.pageCanGoBack()) {
				return mWebView.pageGoBack();
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (mWebView != null) {
			// The WebView is paused in onStop rather than onPause and resumed in onResume, so it
			// keeps running while the activity is only partly covered.
			mWebView.onPause();
		}
	}
	
	public WebListener webViewCallback = new WebListener() {
		@Override
		public void startProgress(int newProgress) {
			// At 100 or more the bar becomes INVISIBLE and keeps its layout space; below that it
			// is made VISIBLE only when it is GONE, and then it gets the new value.
			if (newProgress >= 100) {
				mProgressBar.setVisibility(View.INVISIBLE);
			} else {
				if (mProgressBar.getVisibility() == View.GONE) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
				mProgressBar.setProgress(newProgress);
			}
		}
		
		@Override
		public void showTitle(String title) {
			if (titleBarHidden) {
				return;
			}
			mTitleBar.setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
		}
		
		@Override
		public void showErrorView(int errorMode) {
			// Codes 1001 to 1004 are only logged with a mode name; any other code is ignored, and
			// no error view is shown.
			switch (errorMode) {
				case 1001:
					Log.w(TAG, "showErrorView, ErrorMode = NO_NET");
					break;
				case 1002:
					Log.w(TAG, "showErrorView, ErrorMode = STATE_404");
					break;
				case 1003:
					Log.w(TAG, "showErrorView, ErrorMode = RECEIVED_ERROR");
					break;
				case 1004:
					Log.w(TAG, "showErrorView, ErrorMode = SSL_ERROR");
					break;
			}
		}
		
		@Override
		public void hideProgressBar() {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	};
	
	/**
	 * Each hook answers any pending callback with null before storing the new one, so an earlier
	 * request is never left waiting.
	 */
	public class FileChooserChromeClient extends BaseChromeClient {
		public FileChooserChromeClient(WebView webView, Context mContext) {
			super(webView,mContext);
		}
		
		@Override
		public void chooseFile(ValueCallback<Uri> uploadFile) {
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
			}
			
			filePathCallback = uploadFile;
			
			// Opens the system chooser for any openable content, and its result comes back to
			// onActivityResult under requestCode.
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			X5WebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), requestCode);
			
		}
		
		@Override
		public void chooseFileOfType(ValueCallback uploadMsg, String acceptType) {
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
			}
			
			filePathCallback = uploadMsg;
			
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			// An empty accept type falls back to every type.
			i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
			X5WebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), requestCode);
			
		}
		
		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
			}
			
			filePathCallback = uploadMsg;
			
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
			X5WebActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), requestCode);
			
		}
		
		@SuppressLint("NewApi")
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			// The parameter shadows the field, so the field is reached through X5WebActivity.this.
			if (X5WebActivity.this.filePathCallback != null) {
				X5WebActivity.this.filePathCallback.onReceiveValue(null);
			}
			X5WebActivity.this.filePathCallback = filePathCallback;
			// Opens the image picker for a single item instead of the generic chooser; returning
			// true tells the WebView that the callback will be answered later.
			MatisseHelper.selectImage(X5WebActivity.this, 1, requestCode);
			return true;
		}
	}
	
	public final class JsBridge {
		@JavascriptInterface
		public void invoke(String json) {
			Log.i("=====json=onError==", json + "==");
			// Every payload is logged, and only one that contains the exit marker closes the
			// activity.
			if (json.contains("www.back.com")) {
				finish();
			}
		}
	}
	
}

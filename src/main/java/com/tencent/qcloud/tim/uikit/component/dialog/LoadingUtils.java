/*
 * Blocking loading dialog with a text label. The constructors choose a theme, title text and
 * optional layout. onCreate sets the layout (loading_dialog when layoutId is 0), fills
 * tv_loading_text, and prevents cancelling by outside touch or the back key. showLoadingDialog and
 * dismissLoadingDialog check isShowing, so repeated calls do nothing.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

public class LoadingUtils extends Dialog {
    public Context mContext;
    /**
     * Null until onCreate runs; setTitle relies on this to decide whether to update it.
     */
    public TextView tvText;
    public String title = "";
    /**
     * Zero selects the default loading_dialog layout; any other layout must contain
     * tv_loading_text.
     */
    public int layoutId;

    public LoadingUtils(Context context) {
        super(context, R.style.CustomDialog);
    }

    public LoadingUtils(Context context, String title) {
        super(context, R.style.CustomDialog);
        this.title = title;
    }

    public LoadingUtils(Context context, String title, int layoutId, int themeId) {
        super(context, themeId);
        this.title = title;
        this.layoutId = layoutId;
    }

    public LoadingUtils(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingUtils(Context context, int themeResId, String title) {
        super(context, themeResId);
        this.title = title;
    }

    /**
     * Whatever is passed here, onCreate still blocks outside-touch cancelling and consumes the
     * back key.
     */
    public LoadingUtils(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            setContentView(R.layout.loading_dialog);
        }
        tvText = findViewById(R.id.tv_loading_text);
        tvText.setText(title);
        // 点击外部不可取消
        setCanceledOnTouchOutside(false);
        // 监听返回键点击事件
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialow, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so it never cancels the dialog; other keys
                // are passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Stores the text for onCreate and shows it at once when the label already exists.
     */
    public void setTitle(String title) {
        this.title = title;
        if (tvText != null) {
            tvText.setText(title);
        }
    }

    /**
     * 判断loading_dialog当前状态：是否已经show
     */
    public void showLoadingDialog() {
        if (!this.isShowing()) {
            this.show();
        }
    }

    /**
     * 判断loading_dialog当前状态：是否已经hide
     */
    public void dismissLoadingDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }
}

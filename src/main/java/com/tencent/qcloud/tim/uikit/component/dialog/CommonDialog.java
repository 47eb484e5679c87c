/*
 * Confirm-style dialog with a title, a message or custom view, and up to two buttons. Builder
 * collects texts, layout id, theme, content view and listeners. create() then inflates the layout,
 * builds the dialog and fills or hides its parts through the dialog's public view fields. The
 * dialog class itself only looks up the views by id and fake-bolds the title and button text. Each
 * button click calls its listener first and then dismisses the dialog.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.tencent.qcloud.tim.uikit.R;

import app.extensions.ActivityUtilsKt;

public class CommonDialog extends Dialog {
    public LinearLayout mContentLayout;
    public TextView mTvTitle;
    public TextView mTvMessage;
    public TextView mBtnPositive;
    public TextView mBtnNegative;
    public View mButtonDivider;

    /**
     * Private, so dialogs are created only through Builder.create().
     */
    private CommonDialog(Context context, @StyleRes int themeResId, View view) {
        super(context, themeResId);
        setupViews(view);
    }

    /**
     * The layout must contain every id looked up here. findViewById returns null for a missing id,
     * and the getPaint calls on the title and both buttons would then fail.
     */
    private void setupViews(View view) {
        this.setContentView(view);
        mTvTitle = view.findViewById(R.id.common_dialog_tv_title);
        mTvMessage = view.findViewById(R.id.common_dialog_tv_message);
        mContentLayout = view.findViewById(R.id.common_dialog_content);
        mBtnPositive = view.findViewById(R.id.common_dialog_btn_positive);
        mBtnNegative = view.findViewById(R.id.common_dialog_btn_negative);
        mButtonDivider = view.findViewById(R.id.common_dialog_button_divider);
        // Fake bold thickens glyphs in software instead of needing a bold font.
        TextPaint paint = mTvTitle.getPaint();
        paint.setFakeBoldText(true);
        paint = mBtnPositive.getPaint();
        paint.setFakeBoldText(true);
        paint = mBtnNegative.getPaint();
        paint.setFakeBoldText(true);
    }

    public View getButtonDivider() {
        return mButtonDivider;
    }

    public LinearLayout getContentLayout() {
        return mContentLayout;
    }

    public TextView getMessage() {
        return mTvMessage;
    }

    public TextView getNegativeButton() {
        return mBtnNegative;
    }

    public TextView getPositiveButton() {
        return mBtnPositive;
    }

    public TextView getTitle() {
        return mTvTitle;
    }

    public static class Builder {
        public final Activity mActivity;
        public String mTitle;
        public String mMessage;
        public View mContentView;
        /**
         * Default layout. A layout set with setLayoutID must provide the same view ids, including
         * common_dialog_bottom_divider.
         */
        public int mLayoutID = R.layout.layout_dialog_common;
        public String mPositiveText;
        public DialogInterface.OnClickListener mPositiveListener;
        public String mNegativeText;
        public DialogInterface.OnClickListener mNegativeListener;
        public final int mThemeId;

        public Builder(@NonNull Activity activity) {
            this(activity, R.style.MyDialog);
        }

        public Builder(@NonNull Activity activity, @StyleRes int themeId) {
            mActivity = activity;
            mThemeId = themeId;
        }

        public CommonDialog create() {
            ViewGroup parent = ActivityUtilsKt.getDecorView(mActivity);
            // The decor view is passed only to resolve layout params. attachToRoot is false
            // because the dialog takes ownership of the view through setContentView.
            final View view = LayoutInflater.from(mActivity).inflate(mLayoutID, parent, false);
            final CommonDialog dialog = new CommonDialog(mActivity, mThemeId, view);
            // The title is made visible only when one was set; otherwise it keeps whatever
            // visibility the layout gives it.
            if (mTitle != null) {
                dialog.mTvTitle.setVisibility(View.VISIBLE);
                dialog.mTvTitle.setText(mTitle);
            }
            // A message takes precedence: when both a message and a content view are set, the
            // content view is ignored.
            if (mMessage != null) {
                dialog.mTvMessage.setText(mMessage);
            } else if (mContentView != null) {
                dialog.mTvMessage.setVisibility(View.GONE);
                dialog.mContentLayout.setVisibility(View.VISIBLE);
                // Clears any placeholder children in the content area, then adds the custom view
                // at full width and wrap-content height.
                dialog.mContentLayout.removeAllViews();
                dialog.mContentLayout.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The divider above the buttons is hidden when neither button has a listener.
            if (mPositiveListener == null && mNegativeListener == null) {
                dialog.findViewById(R.id.common_dialog_bottom_divider).setVisibility(View.GONE);
            }
            if (mPositiveListener != null) {
                // With a listener but no text, the button keeps the label from the layout.
                if (mPositiveText != null) {
                    dialog.mBtnPositive.setText(mPositiveText);
                }
                dialog.mBtnPositive.setOnClickListener(v -> {
                    // The listener receives the dialog and BUTTON_POSITIVE before the dismiss.
                    mPositiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                });
            } else {
                dialog.mBtnPositive.setVisibility(View.GONE);
                // The divider between the buttons is hidden when either button is missing. For
                // example, with only a positive listener, the negative button and the divider are
                // both hidden.
                dialog.mButtonDivider.setVisibility(View.GONE);
            }
            if (mNegativeListener != null) {
                if (mNegativeText != null) {
                    dialog.mBtnNegative.setText(mNegativeText);
                }
                dialog.mBtnNegative.setOnClickListener(v -> {
                    mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    dialog.dismiss();
                });
            } else {
                dialog.mBtnNegative.setVisibility(View.GONE);
                dialog.mButtonDivider.setVisibility(View.GONE);
            }
            return dialog;
        }

        /**
         * Resource texts are resolved immediately through the activity.
         */
        public Builder setTitle(@StringRes int textId) {
            mTitle = mActivity.getString(textId);
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(@StringRes int textId) {
            mMessage = mActivity.getString(textId);
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setLayoutID(@LayoutRes int layoutID) {
            mLayoutID = layoutID;
            return this;
        }

        public Builder setContentView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            mPositiveText = mActivity.getString(textId);
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        /**
         * Sets only the listener and keeps any text set earlier, or else the layout's label.
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            mNegativeText = mActivity.getString(textId);
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            mNegativeListener = listener;
            return this;
        }

        /**
         * One listener serves both buttons; it tells them apart by the BUTTON_POSITIVE or
         * BUTTON_NEGATIVE value it receives.
         */
        public Builder setCommonButtonListener(DialogInterface.OnClickListener listener) {
            mPositiveListener = listener;
            mNegativeListener = listener;
            return this;
        }
    }
}

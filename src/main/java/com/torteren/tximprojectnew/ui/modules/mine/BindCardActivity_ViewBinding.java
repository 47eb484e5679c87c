/*
 * Binds BindCardActivity's title bar, four input fields and submit button from a source view,
 * which defaults to the window's decor view. Submit clicks go through a debouncing listener to
 * onSubmitClicked. The submit view is kept separately so that unbind can remove its listener after
 * the activity's fields are nulled; unbind may run only once.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class BindCardActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    public BindCardActivity target;

    public View submitView;

    @UiThread
    public BindCardActivity_ViewBinding(BindCardActivity activity) {
        // Searches the window's decor view, so the activity's layout must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BindCardActivity_ViewBinding(BindCardActivity target, View source) {
        this.target = target;

        target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.bind_card_titlebar, "field 'mTitlebar'", TitleBarLayout.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.bind_card_et_name, "field 'mEtName'", EditText.class);
        target.mEtIdNumber = Utils.findRequiredViewAsType(source, R.id.bind_card_et_id_number, "field 'mEtIdNumber'", EditText.class);
        target.mEtCardnum = Utils.findRequiredViewAsType(source, R.id.bind_card_et_cardnum, "field 'mEtCardnum'", EditText.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.bind_card_et_phone, "field 'mEtPhone'", EditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.bind_card_submit, "field 'mSubmit' and method 'onSubmitClicked'");
        // The submit view is looked up once, cast to TextView for the field, and reused for the
        // listener, so both refer to the same widget.
        target.mSubmit = Utils.castView(view, R.id.bind_card_submit, "field 'mSubmit'", TextView.class);
        submitView = view;
        // The debouncing listener filters rapid repeat taps, so one submit tap does not start two
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BindCardActivity target = this.target;
        // A second unbind throws instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebar = null;
        target.mEtName = null;
        target.mEtIdNumber = null;
        target.mEtCardnum = null;
        target.mEtPhone = null;
        target.mSubmit = null;

        // Removing the listener drops its captured reference to the activity.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}

/*
 * Connects TransferCashActivity's five view fields and its submit click handler to the layout, and
 * removes both again on unbind. The one-argument constructor looks up views under the activity's
 * window decor view. The activity keeps no field for the submit button, so this binding holds it
 * in submitView so that unbind can detach its listener.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class TransferCashActivity_ViewBinding implements Unbinder {

    public TransferCashActivity target;

    /**
     * Kept only so unbind can remove the click listener; it is null after unbind.
     */
    public View submitView;

    @UiThread
    public TransferCashActivity_ViewBinding(TransferCashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransferCashActivity_ViewBinding(TransferCashActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source,
                R.id.transfer_cash_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mAvatar = Utils.findRequiredViewAsType(source,
                R.id.transfer_cash_avatar, "field 'mAvatar'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source,
                R.id.transfer_cash_name, "field 'mTvName'", TextView.class);
        target.mAmountInput = Utils.findRequiredViewAsType(source,
                R.id.transfer_cash_amount_input, "field 'mAmountInput'", EditText.class);
        target.mRoot = Utils.findRequiredViewAsType(source,
                R.id.transfer_cash_root, "field 'mRoot'", ViewGroup.class);

        // The submit button must exist in the layout even though no activity field stores it; the
        // message names the handler it serves.
        View view = Utils.findRequiredView(source, R.id.transfer_cash_amount_submit, "method 'onViewClicked'");
        this.submitView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid
        // repeated taps on submit reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_Clicked) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TransferCashActivity target = this.target;
        // Unbinding twice throws, because target is cleared below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mTitleBar = null;
        target.mAvatar = null;
        target.mTvName = null;
        target.mAmountInput = null;
        target.mRoot = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}

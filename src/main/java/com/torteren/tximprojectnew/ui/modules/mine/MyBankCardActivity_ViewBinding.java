/*
 * Connects MyBankCardActivity to its layout. The two-argument constructor finds the title bar,
 * recycler view and bottom button in the source view, stores them in the activity's fields, and
 * sends button clicks through a DebouncingOnClickListener to onClick. The one-argument constructor
 * uses the window's decor view as the source. unbind clears those fields and the button's
 * listener, and it may run only once.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class MyBankCardActivity_ViewBinding implements Unbinder {
    public MyBankCardActivity target;

    public View addMoreView;

    @UiThread
    public MyBankCardActivity_ViewBinding(MyBankCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyBankCardActivity_ViewBinding(final MyBankCardActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.my_card_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_card_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The button is looked up once as a plain View, cast for the field, and kept in
        // addMoreView so unbind can still remove its listener after the activity's field is set to
        // null.
        view = Utils.findRequiredView(source, R.id.my_card_add_more, "field 'mAddMore' and method 'onClick'");
        target.mAddMore = Utils.castView(view, R.id.my_card_add_more, "field 'mAddMore'", TextView.class);
        addMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBankCardActivity target = this.target;
        // target is set to null on the first call, so a second unbind fails here instead of
        // touching views that were already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mAddMore = null;

        // Removing the listener drops the anonymous class, and with it the view's reference to the
        // activity.
        addMoreView.setOnClickListener(null);
        addMoreView = null;
    }
}

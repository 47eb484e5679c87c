/*
 * Binds ReportActivity's three view fields and its submit click by looking up required views by id
 * under a source view, which by default is the window's decor view. The submit click goes through
 * a debouncing listener to the activity's onClick. unbind reverses all of this by clearing the
 * fields and the listener, and a second call throws because the target was already cleared.
 */
package com.torteren.tximprojectnew.ui.modules.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;

public class ReportActivity_ViewBinding implements Unbinder {
    public ReportActivity target;

    public View viewSubmit;

    @UiThread
    public ReportActivity_ViewBinding(ReportActivity target) {
        // Uses the decor view as the root, so the layout must already be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportActivity_ViewBinding(final ReportActivity target, View source) {
        this.target = target;

        View view;
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.report_et_content, "field 'mEtContent'", EditText.class);
        target.mTvLength = Utils.findRequiredViewAsType(source, R.id.report_tv_length, "field 'mTvLength'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.report_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.report_btn_submit, "method 'onClick'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ReportActivity target = this.target;
        // target is cleared by the first unbind, so calling unbind again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtContent = null;
        target.mTvLength = null;
        target.mRecyclerView = null;

        // Drops the listener, which holds the activity, before the view reference is released.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}

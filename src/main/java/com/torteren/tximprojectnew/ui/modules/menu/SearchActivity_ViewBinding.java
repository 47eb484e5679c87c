/*
 * Attaches SearchActivity's six views to its fields, looking them up from a root view, and routes
 * clicks on the search button and clear icon to onViewClicked. unbind reverses both steps, and a
 * second unbind throws IllegalStateException.
 */
package com.torteren.tximprojectnew.ui.modules.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    public SearchActivity target;

    /**
     * Kept so that unbind can remove the click listeners after the activity's fields are cleared.
     */
    public View searchView;
    public View deleteView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Binds from the window's decor view, so every id is looked up across the activity's whole
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.lookup_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        View view;
        // findRequiredView throws if the id is missing from the layout, and this description
        // naming the field and method goes into the error.
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
        target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        searchView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img_delete, "field 'mIvDelete' and method 'onViewClicked'");
        target.mIvDelete = Utils.castView(view, R.id.iv_img_delete, "field 'mIvDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_add_more_friend, "field 'mEtInput'", EditText.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.add_more_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_more_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that a repeated unbind hits the check above instead of nulling the
        // fields twice.
        this.target = null;

        target.mTitleBarLayout = null;
        target.mTvSearch = null;
        target.mIvDelete = null;
        target.mEtInput = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;

        // The listeners are detached because each one holds a reference to the activity.
        searchView.setOnClickListener(null);
        searchView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}

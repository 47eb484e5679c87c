/*
 * Fills a SearchViewHolder's content view, avatar and name fields from its item view, and clears
 * them again on unbind.
 */
package com.torteren.tximprojectnew.ui.modules.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;

public class SearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {
    public SearchAdapter.SearchViewHolder holder;

    @UiThread
    public SearchAdapter$SearchViewHolder_ViewBinding(SearchAdapter.SearchViewHolder holder, View source) {
        this.holder = holder;

        // Each lookup throws if the item layout lacks the id, and the field's name goes into the
        // error message.
        holder.mContentView = Utils.findRequiredView(source, R.id.item_search_content, "field 'mContentView'");
        holder.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_search_avatar, "field 'mAvatar'", ImageView.class);
        holder.mTvName = Utils.findRequiredViewAsType(source, R.id.item_search_tv_name, "field 'mTvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAdapter.SearchViewHolder holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields so that a second unbind throws instead of running again.
        this.holder = null;

        holder.mContentView = null;
        holder.mAvatar = null;
        holder.mTvName = null;
    }
}

/*
 * Adds a MomentsFragment, created with a null argument, to this fragment's container as a child
 * fragment.
 */
package com.torteren.tximprojectnew.ui.modules.home;

import android.view.View;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseFragment;
import com.torteren.tximprojectnew.ui.modules.discovery.MomentsFragment;

/**
 * Hosts MomentsFragment with no user id: the own moments feed.
 */
public class DiscoveryFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }

    @Override
    public void initView(View v) {
        // A container that already holds a fragment, for example after restore, is left alone, so
        // the feed is not added twice.
        if (getChildFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        // commitAllowingStateLoss lets the add go through even after the state has been saved.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_container, MomentsFragment.newInstance(null))
                .commitAllowingStateLoss();
    }
}

package com.torteren.tximprojectnew.ui.modules.home;

import android.view.View;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseFragment;

/**
 * No setup is done in initView. The fragment only inflates layout_container.
 */
public class DiscoveryFragment extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }

    @Override
    public void initView(View v) {

    }
}

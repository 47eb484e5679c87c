/*
 * Hosts a MomentsFragment in fl_container for the user id from the "extra_user_id" extra. A
 * missing or empty id closes the screen at once. If the container already holds a fragment, such
 * as one the FragmentManager restored after recreation, no second fragment is added.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;

public class MomentsActivity extends BaseActivity {

    public static void start(Context context, String userId) {
        context.startActivity(new Intent(context, MomentsActivity.class)
                .putExtra("extra_user_id", userId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }

    @Override
    public int statusBarType() {
        return 0;
    }

    @Override
    public void initView() {
        String userId = getIntent().getStringExtra("extra_user_id");
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        MomentsFragment fragment = MomentsFragment.newInstance(userId);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }
}

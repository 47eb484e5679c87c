/*
 * Lists the user's feedback entries in a vertical RecyclerView and offers a button that opens the
 * customer-service screen. initData sets the title, starts the request for the list, and builds
 * the backing list and the ToggleAdapter around it. The request callback refills that same list in
 * place and notifies the adapter, so the adapter keeps one list instance for its whole life.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.feedback_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.rl_recycle)
    public RecyclerView rlRecycle;
    /**
     * Shared with the adapter. It is cleared and refilled, never replaced, so the adapter sees the
     * latest entries.
     */
    public List<FeedbackInfo> feedbackList;
    public ToggleAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Both callbacks hide the loading indicator. A transport error shows the generic network-error
     * toast. A response whose isSuccess is false shows the server's own message and leaves the
     * current list untouched. On success the whole list is replaced with the returned data rather
     * than appended to.
     */
    private void loadFeedback() {
        ConfigAPI.getFeedbackList(new SimpleCallBack<ListResult<FeedbackInfo>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(ListResult<FeedbackInfo> listResult) {
                super.onSuccessImpl(listResult);
                hideLoading();
                if (listResult.isSuccess()) {
                    feedbackList.clear();
                    feedbackList.addAll(listResult.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toastLongMessage(listResult.msg);
                }
            }
        });
    }

    @Override
    public void initData() {
        mTitleBarLayout.setTitle(R.string.self_feedback);

        loadFeedback();

        feedbackList = new ArrayList<>();
        adapter = new ToggleAdapter(this, feedbackList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rlRecycle.setLayoutManager(linearLayoutManager);
        rlRecycle.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.feedback_btn)
    public void onViewClicked(View view) {
        // The binding wires only the feedback button to this handler, and the id check keeps the
        // action tied to that button.
        if (view.getId() == R.id.feedback_btn) {
            // Opens CustomerServiceActivity with a plain explicit intent, the same one its launch
            // helper builds.
            startActivity(new Intent(this, CustomerServiceActivity.class));
        }
    }

    @Override
    public int statusBarType() {
        return 0;
    }
}

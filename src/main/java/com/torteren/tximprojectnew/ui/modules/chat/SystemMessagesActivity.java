/*
 * Shows a paged list of system messages fetched from ConfigAPI and grows the list each time the
 * refresh layout asks for more. initView connects the adapter to the shared messages list and
 * requests the first page. After that, loadMessages runs again for every load-more gesture. The
 * page field carries the cursor between calls: it starts at 1 and is replaced by the server's next
 * value after each success. It also decides whether a full-screen loading indicator appears and
 * whether the list is cleared before new rows are added.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息页面
 */
public class SystemMessagesActivity extends BaseActivity {

    @BindView(R.id.sys_message_title_bar)
    public TitleBarLayout mSysMessageTitleBar;
    @BindView(R.id.sys_message_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.sys_message_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    public SystemMessageAdapter adapter;
    /**
     * The adapter holds this same list instance, so the list is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    public final List<SysMessageData> messages = new ArrayList<>();
    // Page to request next; the server returns -1 once there is nothing more
    public int page = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SystemMessagesActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_messages;
    }

    @Override
    public void initView() {
        mSysMessageTitleBar.setTitle(R.string.message);

        adapter = new SystemMessageAdapter(messages);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMessages();
        });
        loadMessages();
    }

    private void loadMessages() {
        // Only the first page blocks the screen with the loading indicator; later pages show only
        // the refresh layout's load-more state.
        if (page == 1) {
            showLoading();
        }
        ConfigAPI.getSysMessages(page, new SimpleCallBack<ListResult<SysMessageData>>() {

            @Override
            public void onErrorImpl(ApiException error) {
                super.onErrorImpl(error);
                hideLoading();
                // page stays unchanged on failure, so the next load-more gesture asks for the same
                // page again.
                mRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onSuccessImpl(ListResult<SysMessageData> result) {
                super.onSuccessImpl(result);
                hideLoading();
                if (result.next == -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }
                // Trace: a request for page 1 that returns next 2 clears the list, fills it and
                // sets page to 2. A request for page 2 that returns next -1 appends its rows,
                // marks the end and sets page to -1.
                if (page == 1) {
                    messages.clear();
                }
                messages.addAll(result.data);
                adapter.notifyDataSetChanged();
                page = result.next;
            }
        });
    }
}

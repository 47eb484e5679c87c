/*
 * Shows the paged list returned by GroupAPI.getQuitGroupList for the group id that start puts in
 * the intent. onCreate connects the adapter to the shared mDataList, and both pull-to-refresh and
 * load-more call loadQuitGroupListRequest. Each response closes the refresh or load-more spinner,
 * replaces or extends the list, and then updateLayout switches between the list and the
 * EmptyLayout. mPageNo carries the next page to request from one call to the next.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class QuitGroupListActivity extends TXBaseActivity {

    /**
     * Page 1 means the next response replaces the list instead of adding to it. After a success it
     * holds result.next, or goes back to 1 when there are no more pages.
     */
    public int mPageNo = 1;

    public SmartRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public EmptyLayout mEmptyLayout;


    /**
     * The adapter keeps this same list instance, so it must be changed in place and never
     * reassigned.
     */
    public List<QuitListData> mDataList;
    public QuitGroupListAdapter mAdapter;

    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, QuitGroupListActivity.class);
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quit_group_list_activity);

        // Null when the activity is started without the extra, because getStringExtra returns null
        // for a missing key.
        final String groupId = getIntent().getStringExtra("extra_group_id");

        TitleBarLayout title_quit_titlebar = findViewById(R.id.quit_list_titlebar);
        mRefreshLayout = findViewById(R.id.quit_list_refresh_layout);
        mRecyclerView = findViewById(R.id.quit_list_rv);
        mEmptyLayout = findViewById(R.id.quit_list_empty_layout);

        title_quit_titlebar.setTitle(R.string.group_management);

        mDataList = new ArrayList<>();
        mAdapter = new QuitGroupListAdapter(QuitGroupListActivity.this, mDataList);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes the response clear the list before adding rows.
                mPageNo = 1;
                loadQuitGroupListRequest(groupId);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the page cursor left by the last successful response.
                loadQuitGroupListRequest(groupId);
            }
        });

        loadQuitGroupListRequest(groupId);
    }

    private void updateLayout() {
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void loadQuitGroupListRequest(String groupId) {
        GroupAPI.getQuitGroupList(groupId, mPageNo, new SimpleCallBack<ListResult<QuitListData>>() {
            @Override
            public void onSuccessImpl(ListResult<QuitListData> result) {
                super.onSuccessImpl(result);

                // finishRefresh is called only for page 1, since only a refresh or the first load
                // asks for that page.
                if (mPageNo == 1) {
                    mRefreshLayout.finishRefresh(true);
                }

                // A next of -1 marks the last page and turns off further load-more. This is
                // checked before isSuccess, so it applies to failed results too.
                if (result.next == -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }

                if (result.isSuccess()) {
                    // Clearing on page 1 makes a refresh replace the rows instead of duplicating
                    // them.
                    if (mPageNo == 1) {
                        mDataList.clear();
                    }

                    mDataList.addAll(result.data);
                    mAdapter.notifyDataSetChanged();

                    if (result.next != -1) {
                        // Example: page 1 comes back with next 2, so mPageNo becomes 2 and the
                        // following load-more asks for page 2. After the last page the reset to 1
                        // means the next request fetches page 1 and replaces the list.
                        mPageNo = result.next;
                    } else {
                        mPageNo = 1;
                    }
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }

                updateLayout();
            }

            @Override
            public void onErrorImpl(ApiException error) {
                super.onErrorImpl(error);

                ToastUtil.toastLongMessage(R.string.msg_network_error);

                // mPageNo tells a failed refresh or first load apart from a failed load-more, so
                // only the matching spinner is closed.
                if (mPageNo == 1) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }

                updateLayout();
            }
        });
    }
}

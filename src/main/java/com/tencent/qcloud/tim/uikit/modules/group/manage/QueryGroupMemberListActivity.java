/*
 * Screen that pages through a group's members from GroupAPI, with keyword search, and reuses the
 * list for the task chosen by the query type extra: transferring ownership, granting or revoking
 * admin, or one of two modes that only set a title. Each page request sends mPageNo and stores the
 * server's next position back into it, where -1 ends load-more; a search resets it to 1 so the
 * list is replaced. A successful role change sets hasRoleChanged and marks the group stale in
 * GroupRepository. After that, leaving through the title bar or back key goes through onBackward,
 * which waits for the SDK's joined-group list before finishing.
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryGroupMemberListActivity extends TXBaseActivity {
    public GroupInfo mGroupInfo;
    /**
     * Page to request next: starts at 1, is replaced by listResult.next after each successful
     * page, and is reset to 1 by a search; after the last page it holds -1.
     */
    public int mPageNo = 1;
    public RecyclerView listRv;
    public SmartRefreshLayout mRefreshLayout;
    public EmptyLayout mEmptyLayout;
    /**
     * Backing list for mAdapter; page 1 replaces its contents and later pages append to it.
     */
    public List<LocalMemberInfo> mInfoList;
    public QueryListAdapter mAdapter;
    public TextView btSearch;
    public EditText etSearch;
    /**
     * Search text taken when the search button is pressed, not while typing; null until the first
     * search.
     */
    public String keyword;
    /**
     * Set only after the server accepts an admin change or a transfer; it decides whether
     * onBackward refreshes before finishing.
     */
    public boolean hasRoleChanged = false;

    /**
     * Finishes at once unless a role change succeeded. Otherwise it shows loading and requests the
     * joined group list first, then finishes after success or error alike, so a failed refresh
     * does not keep the screen open; the result is only logged.
     */
    private void onBackward() {
        if (!hasRoleChanged) {
            finish();
            return;
        }
        showLoading();
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                hideLoading();
                finish();
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                TUIKitLog.i(TAG, "onSuccess: " + v2TIMGroupInfos);
                hideLoading();
                finish();
            }
        });
    }


    /**
     * Opens the screen for result with request code 32, passing the group as a Serializable extra
     * and the query type that onCreate uses to pick the mode. After a successful transfer the
     * caller receives result code 2.
     */
    public static void start(Activity context, GroupInfo groupInfo, int type) {
        Intent intent = new Intent(context, QueryGroupMemberListActivity.class);
        intent.putExtra("extra_group_info", groupInfo);
        intent.putExtra("extra_query_type", type);
        context.startActivityForResult(intent, 32);
    }

    /**
     * Runs after every response, success or failure, so the empty view follows the current
     * contents of mInfoList.
     */
    private void updateLayout() {
        if (mInfoList.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            listRv.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            listRv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests page mPageNo with the group's role and the current keyword, keyed by getId() with
     * getGroupId() in the bean; does nothing when no group extra was passed.
     */
    public void loadGroupMemberListRequest() {

        if (mGroupInfo == null) return;
        String groupId = mGroupInfo.getGroupId();
        QueryMemberBean bean = new QueryMemberBean(groupId, mPageNo, mGroupInfo.getRole(), "");

        GroupAPI.getGroupMemberList(mGroupInfo.getId(), bean, keyword, new SimpleCallBack<ListResult<LocalMemberInfo>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                mRefreshLayout.finishLoadMore(false);
                updateLayout();
            }

            @Override
            public void onSuccessImpl(ListResult<LocalMemberInfo> listResult) {
                super.onSuccessImpl(listResult);
                // A next value of -1 means no further pages; load-more stays off until a search
                // calls resetNoMoreData.
                if (listResult.next == -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }
                // 只有第一页的时候清空列表
                if (mPageNo == 1) {
                    mInfoList.clear();
                }
                List<LocalMemberInfo> list = listResult.data;
                // 转换成视图数据
                if (list != null && list.size() > 0) {
                    for (LocalMemberInfo info : list) {
                        // Each row is compared with the account's tx code so the current user is
                        // not offered as a transfer or admin target.
                        String txCode = AccountManager.instance().getTXCode();
                        if (TextUtils.equals(info.txCode, txCode)) {
                            // 过滤掉自己
                            continue;
                        }
                        mInfoList.add(info);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // 更新下页查询位置
                mPageNo = listResult.next;
                updateLayout();
            }
        });
    }

    @Override
    @SuppressLint("PrivateApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_group_member_list_activity);
        TitleBarLayout titleBar = findViewById(R.id.query_group_title_bar);
        listRv = findViewById(R.id.query_group_list_rv);
        mRefreshLayout = findViewById(R.id.query_group_refresh_layout);
        mEmptyLayout = findViewById(R.id.query_group_empty_layout);
        // 1 selects owner transfer, 2 admin setting, and 3 and 4 only set a title; a missing extra
        // gives 0, which falls to default.
        int queryType = getIntent().getIntExtra("extra_query_type", 0);
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("extra_group_info");

        etSearch = findViewById(R.id.et_add_more_friend);
        btSearch = findViewById(R.id.tv_search);
        // A search restarts at page 1 and clears the no-more-data state so paging works again for
        // the new keyword.
        btSearch.setOnClickListener(v -> {
            keyword = etSearch.getText().toString();
            mPageNo = 1;
            mRefreshLayout.resetNoMoreData();
            loadGroupMemberListRequest();
        });

        loadGroupMemberListRequest();

        mInfoList = new ArrayList<>();
        mAdapter = new QueryListAdapter(this, mInfoList, queryType);
        switch (queryType) {
            case 1: {
                titleBar.setTitle(R.string.group_owner_transfer);
                titleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
                titleBar.getRightTitle().setOnClickListener(v -> {
                    showDialog("确定要转让群主吗？", v1 -> {
                        // The target is whatever member the adapter holds as targetAdminMember
                        // when the dialog is confirmed; with none selected, only a toast is shown.
                        LocalMemberInfo memberInfo = mAdapter.targetAdminMember;
                        if (memberInfo == null) {
                            ToastUtil.toastShortMessage("请选择成员");
                            return;
                        }
                        transferGroupRequest(memberInfo.groupId, memberInfo.userId);
                    });
                });
                // Points mInfoList at the list the adapter reports after a selection change.
                mAdapter.setOnSelectQueryChangedListener((List<LocalMemberInfo> infoList, int size) -> {
                    mInfoList = infoList;
                    final int selectCount = infoList.size();
                });
            }
            break;
            case 2: {
                titleBar.setTitle(R.string.group_manager_setting);
                mAdapter.setQueryClickListener(new QueryListAdapter.QueryClickListener() {
                    @Override
                    public void clickCancle(List<LocalMemberInfo> mInfoList, int position) {
                        showDialog("确定取消该管理员权限吗？", v -> {
                            // This screen sends role 3 when revoking admin and 2 when granting it.
                            // The row is updated and redrawn before the request returns, and the
                            // request outcome only shows a toast.
                            mInfoList.get(position).role = 3;
                            mAdapter.notifyDataSetChanged();
                            settingGroupAdministratorRequest(mInfoList.get(position).groupId,
                                    mInfoList.get(position).userId, "3");
                        });
                    }

                    @Override
                    public void clickSet(List<LocalMemberInfo> mInfoList, int position) {
                        showDialog("确定设置该成员为管理员吗？", v -> {
                            mInfoList.get(position).role = 2;
                            mAdapter.notifyDataSetChanged();
                            settingGroupAdministratorRequest(mInfoList.get(position).groupId,
                                    mInfoList.get(position).userId, "2");
                        });
                    }
                });
            }
            break;
            case 3:
                titleBar.setTitle(R.string.allowed_to_receive);
                break;
            case 4:
                titleBar.setTitle(R.string.group_select_to_mute);
                break;
            default:
                break;
        }
        titleBar.setOnLeftClickListener(v -> onBackward());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        listRv.setLayoutManager(manager);
        listRv.setAdapter(mAdapter);
        // Each load-more asks for the page stored in mPageNo by the previous response.
        mRefreshLayout.setOnLoadMoreListener((refreshLayout) -> loadGroupMemberListRequest());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on its down event so the activity does not close before
        // onBackward's refresh has run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackward();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置群管理员
     */
    public void settingGroupAdministratorRequest(String groupId, String userId, String role) {
        // On success, flags the role change and marks the group's cache entry stale so the next
        // GroupRepository load refetches it. The server's message is shown whether or not
        // isSuccess() holds.
        GroupAPI.addOrRevokeAdmin(groupId, userId, role, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccessImpl(StringResult response) {
                super.onSuccessImpl(response);
                if (response.isSuccess()) {
                    hasRoleChanged = true;
                    GroupRepository.instance().needRefreshCache(mGroupInfo.getId());
                }
                ToastUtil.toastShortMessage(response.msg);
            }
        });
    }

    /**
     * Shared confirmation dialog, dismissible by the back key or an outside tap, at 80% width;
     * onConfirm runs only from the positive button.
     */
    public void showDialog(String title, View.OnClickListener onConfirm) {
        TUIKitDialog dialog = new TUIKitDialog(this);
        dialog.builder()
                .setTitle(title)
                .setCancelable(true)
                .setCancelOutside(true)
                .setDialogWidth(0.8f)
                .setNegativeButton(v -> {
                })
                .setPositiveButton(onConfirm)
                .show();
    }

    /**
     * 群主转让
     */
    public void transferGroupRequest(String groupId, String userId) {
        // After a successful transfer, sets result code 2 for the caller and leaves through
        // onBackward, which refreshes the joined group list before finishing because
        // hasRoleChanged was just set. On failure the screen stays open.
        GroupAPI.transferOwnership(groupId, userId, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccessImpl(StringResult response) {
                super.onSuccessImpl(response);
                if (response.isSuccess()) {
                    // 刷新群聊信息
                    hasRoleChanged = true;
                    GroupRepository.instance().needRefreshCache(mGroupInfo.getId());
                    setResult(2);
                    onBackward();
                }
                ToastUtil.toastLongMessage(response.msg);
            }
        });
    }

}

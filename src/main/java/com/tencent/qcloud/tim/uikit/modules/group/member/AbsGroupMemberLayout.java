/*
 * Shows a paged list of group members with a search box; subclasses supply the adapter and receive
 * the chosen list through updateAdapter. setGroupInfo must come first: it sets up the search data
 * source and seeds the members, fetching a page from the server when none were given. Load-more
 * continues either the normal paged query, driven by mNextPage and searchAccount, or the
 * SearchDataSource, depending on mInSearchMode. Both paths drop members for which
 * getContactFilter's predicate returns true, then call updateLayout, which picks the active list,
 * sets the no-more-data state and swaps in the empty view. The search button and clearing the text
 * both restart the normal query from page 1.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.model.ListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.component.network.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.network.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.interfaces.ContactFilter;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.interfaces.IGroupMemberLayout;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表
 */
public abstract class AbsGroupMemberLayout extends LinearLayout implements IGroupMemberLayout, TextWatcher {

    /**
     * Members from the normal paged query, after filtering.
     */
    public final List<ContactItemBean> mMembers = new ArrayList<>();
    /**
     * Members converted from SearchDataSource results, after filtering.
     */
    public final List<ContactItemBean> mSearchMembers = new ArrayList<>();

    public TitleBarLayout mTitleBar;
    public SmartRefreshLayout mRefreshLayout;
    public EmptyLayout mEmptyLayout;
    public ViewGroup mSearchGroup;
    public EditText mEtSearch;
    public TextView mTvSearch;

    public GroupInfo mGroupInfo;
    /**
     * Next page of the normal query. A value of 1 makes the next response replace mMembers rather
     * than append to it; the server reports -1 after the last page, and updateLayout treats any
     * value of 0 or below as no more pages.
     */
    public int mNextPage = 1;

    /**
     * Chooses which list, and which paging source, updateLayout and load-more use.
     */
    public boolean mInSearchMode;
    /**
     * Account filter sent with every normal query; it becomes null when the search text is
     * cleared.
     */
    public String searchAccount;
    /**
     * Paging source for search mode; it receives its group ids in setGroupInfo.
     */
    public final SearchDataSource mDataSource = new SearchDataSource(2, 1);

    public AbsGroupMemberLayout(Context context) {
        this(context, null);
    }

    public AbsGroupMemberLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsGroupMemberLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This runs inside the constructor, so a subclass's createAdapter is called before that
        // subclass's own field initializers have run.
        inflate(getContext(), R.layout.group_member_layout, this);
        mTitleBar = findViewById(R.id.group_member_title_bar);
        mRefreshLayout = findViewById(R.id.group_member_refresh_layout);
        mEmptyLayout = findViewById(R.id.group_member_empty_layout);
        mSearchGroup = findViewById(R.id.group_member_search_layout);
        mSearchGroup.setVisibility(VISIBLE);
        mEtSearch = findViewById(R.id.group_member_et_search);
        mTvSearch = findViewById(R.id.group_member_tv_search);

        RecyclerView recyclerView = findViewById(R.id.group_all_members);
        recyclerView.setAdapter(createAdapter());

        // Load-more resumes whichever source produced the list currently shown.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (mInSearchMode) {
                loadSearchMembers();
            } else {
                loadGroupMembers();
            }
        });

        mEtSearch.addTextChangedListener(this);
        mTvSearch.setOnClickListener(v -> doSearch());
    }

    /**
     * 附加过滤操作
     */
    public ContactFilter getContactFilter() {
        // By default no filter is applied. Subclasses may return one, and a predicate result of
        // true drops that member.
        return null;
    }

    /**
     * 创建列表适配
     */
    public abstract RecyclerView.Adapter<?> createAdapter();

    /**
     * 更新列表适配
     */
    public abstract void updateAdapter(@NonNull List<ContactItemBean> members);

    @Override
    public void setParentLayout(Object parent) {

    }

    @Override
    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    @CallSuper
    @Override
    public void setGroupInfo(@NonNull GroupInfo groupInfo) {
        mGroupInfo = groupInfo;
        // The search source has no group until this runs.
        mDataSource.setGroupId(groupInfo.getGroupId());
        mDataSource.setGroudCode(groupInfo.getId());

        String members = getResources().getString(R.string.group_members);
        // The count comes from GroupInfo, not from the number of members loaded so far.
        mTitleBar.setTitle(members + "(" + groupInfo.getMemberCount() + ")", ITitleBarLayout.POSITION.MIDDLE);
        mMembers.clear();
        // If the GroupInfo carries no members, or the filter drops them all, the page named by its
        // getNextPage is fetched from the server; otherwise the list is shown as given.
        onFilterList(groupInfo.getMemberInfos(), mMembers);
        mNextPage = groupInfo.getNextPage();
        if (mMembers.isEmpty()) {
            loadGroupMembers();
        } else {
            updateLayout();
        }
    }

    /**
     * Nothing happens if either list is null. Members are appended, so callers clear the target
     * list first when they want it replaced.
     */
    public void onFilterList(List<ContactItemBean> list, List<ContactItemBean> mList) {
        if (list == null || mList == null) {
            return;
        }
        ContactFilter filter = getContactFilter();
        if (filter == null) {
            mList.addAll(list);
        } else {
            for (ContactItemBean bean : list) {
                if (filter.predicate(bean)) {
                    continue;
                }
                mList.add(bean);
            }
        }
    }

    public void onQueryConditions(QueryMemberBean queryMemberBean) {

    }

    private void loadGroupMembers() {
        if (mGroupInfo == null) {
            return;
        }
        QueryMemberBean queryMemberBean = new QueryMemberBean(mGroupInfo.getGroupId(), mNextPage);

        // Hook for subclasses to change the query before it is sent; the default leaves it as
        // built.
        onQueryConditions(queryMemberBean);


        GroupRepository.instance().loadGroupMemberList(mGroupInfo.getId(), queryMemberBean, searchAccount, new IUIKitCallBack<GroupInfo>() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On error the current list stays in place and only the refresh state and layout
                // are updated.
                mRefreshLayout.finishLoadMore(false);
                updateLayout();
            }

            @Override
            public void onSuccess(GroupInfo data) {
                // 判断是否到达最后一页
                int nextPage = data.getNextPage();
                if (nextPage == -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }
                // mNextPage is still the page that was requested here. Example: search() resets it
                // to 1, so that response replaces the list; if it reports page 2, the next
                // load-more appends.
                if (mNextPage == 1) {
                    mMembers.clear();
                }
                onFilterList(data.getMemberInfos(), mMembers);
                mNextPage = data.getNextPage();
                // Any successful normal page leaves search mode.
                mInSearchMode = false;
                updateLayout();
            }
        });
    }

    private void loadSearchMembers() {
        mDataSource.subscribe(new DataLoadCallback<ListResult<?>>() {
            @Override
            public void onLoadFailed(int code, @Nullable String msg, @Nullable Exception e) {
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onNoMoreData() {
            }

            @Override
            public void onDataLoaded(@NonNull ListResult<?> result) {
                // 判断是否到达最后一页
                if (result.isLast()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }
                if (mDataSource.getNextPage() == 1) {
                    mSearchMembers.clear();
                }
                List<?> members = result.data;
                // A failed result, or an empty one, toasts the server's message or a generic
                // no-result text, and adds nothing.
                if (!result.isSuccess() || members.isEmpty()) {
                    if (TextUtils.isEmpty(result.msg)) {
                        ToastUtil.toastLongMessage(R.string.msg_no_result);
                    } else {
                        ToastUtil.toastLongMessage(result.msg);
                    }
                } else {
                    ContactFilter filter = getContactFilter();
                    for (Object object : members) {
                        // The first item that is not a LocalMemberInfo stops conversion of the
                        // rest of the page.
                        if (!(object instanceof LocalMemberInfo)) {
                            break;
                        }
                        ContactItemBean bean = LocalizeHelper.convertLocalMemberInfo((LocalMemberInfo) object);
                        if (filter != null && filter.predicate(bean)) {
                            continue;
                        }
                        mSearchMembers.add(bean);
                    }
                }
                mInSearchMode = true;
                updateLayout();
            }
        });
    }

    private void updateLayout() {
        List<ContactItemBean> members;
        if (mInSearchMode) {
            members = mSearchMembers;
        } else {
            members = mMembers;
        }
        updateAdapter(members);
        int nextPage;
        if (mInSearchMode) {
            nextPage = mDataSource.getNextPage();
        } else {
            nextPage = mNextPage;
        }
        // A positive next page re-enables load-more. Example: mNextPage of -1 marks the end, so
        // further pulls do not load.
        if (nextPage > 0) {
            mRefreshLayout.resetNoMoreData();
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // An empty list hides the whole refresh layout, load-more included, and shows the empty
        // view instead.
        if (members.isEmpty()) {
            mEmptyLayout.setVisibility(VISIBLE);
            mRefreshLayout.setVisibility(GONE);
        } else {
            mEmptyLayout.setVisibility(GONE);
            mRefreshLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the text drops the search filter and reloads the normal list. The search button
        // stays visible in both cases.
        if (s == null || s.toString().isEmpty()) {
            mTvSearch.setVisibility(VISIBLE);
            mInSearchMode = false;
            search(null);
        } else {
            mTvSearch.setVisibility(VISIBLE);
        }
    }

    private void doSearch() {
        // The raw text is passed on, so tapping search with an empty box sends an empty account
        // string.
        String text = mEtSearch.getText().toString();
        search(text);
    }

    public void search(String account) {
        // Paging is reset and the list cleared before the request, so the first response replaces
        // page 1; mSearchMembers is not touched.
        mNextPage = 1;
        mMembers.clear();
        searchAccount = account;
        loadGroupMembers();
    }
}

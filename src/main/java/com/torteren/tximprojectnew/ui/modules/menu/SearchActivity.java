/*
 * Hosts a search screen whose input box, search button and clear icon drive a SearchDataSource,
 * which feeds paged results into the shared dataList that SearchAdapter renders. initData injects
 * the launch extras first, then builds the data source from them, sets the title and hint,
 * attaches the adapter and wires the listeners. A search clears the data source, sets the keyword
 * and calls loadData; each load-more gesture calls loadData again. The load callback updates the
 * refresh layout's load-more state, replaces or extends dataList, and refreshes the adapter.
 */
package com.torteren.tximprojectnew.ui.modules.menu;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalnoza.rxhttp.model.ListResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.network.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.extensions.ActivityUtilsKt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 添加更多
 */
@Route(path = "/app/search")
public class SearchActivity extends BaseActivity {
    /**
     * These static accessors let the anonymous load callback in loadData reach the fields through
     * the activity instance.
     */
    public static SearchDataSource getDataSource(SearchActivity activity) {
        return activity.dataSource;
    }

    public static List getDataList(SearchActivity activity) {
        return activity.dataList;
    }

    public static SearchAdapter getAdapter(SearchActivity activity) {
        return activity.adapter;
    }

    @BindView(R.id.lookup_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.tv_search)
    public TextView mTvSearch;
    @BindView(R.id.iv_img_delete)
    public ImageView mIvDelete;
    @BindView(R.id.et_add_more_friend)
    public EditText mEtInput;
    @BindView(R.id.add_more_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.add_more_recycler_view)
    public RecyclerView mRecyclerView;
    @Autowired(name = "extra_from")
    public int extraFrom;
    @Autowired(name = "extra_type")
    public int extraType;
    public SearchDataSource dataSource;
    public SearchAdapter adapter;
    public List<Object> dataList = new ArrayList<>();

    /**
     * Puts the two extras that the injector reads. It does not set "extra_data", so the group-code
     * branch in initData only applies when a caller adds that extra itself.
     */
    public static void start(Context context, int from, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("extra_from", from);
        intent.putExtra("extra_type", type);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.new_activity_search;
    }

    @Override
    public void initData() {
        // Must run before the data source is built, because extraFrom and extraType are only
        // filled by this injection.
        ARouter.getInstance().inject(this);
        dataSource = new SearchDataSource(extraFrom, extraType);
        String intentId = getIntent().getStringExtra("extra_data");
        // The optional "extra_data" string is passed on as the group code only when extraFrom is
        // 2.
        if (intentId != null && extraFrom == 2) {
            dataSource.setGroudCode(intentId);
        }
        switch (extraFrom) {
            case 0:
                // With extraFrom 0, extraType 1 gives the add-friend title and any other type
                // gives the add-group title.
                mTitleBarLayout.setTitle(extraType == 1 ? R.string.add_friend : R.string.add_group);
                mEtInput.setHint(R.string.others_account);
                break;

            case 1:
            // Modes 1 and 2 share the search title and hint; any other mode keeps the layout's
            // defaults.
            case 2:
                mTitleBarLayout.setTitle(R.string.search);
                mEtInput.setHint(R.string.search);
            default:
                break;
        }
        adapter = new SearchAdapter(dataList);
        mRecyclerView.setAdapter(adapter);
        initListeners();
    }

    private void loadData() {
        // Skips the request while a load is already running, so repeated search clicks or
        // load-more gestures do not start overlapping loads.
        if (dataSource.getStatus().getLoading()) {
            return;
        }
        ActivityUtilsKt.closeSoftKeyboard(this);
        dataSource.subscribe(new DataLoadCallback<ListResult<?>>() {
            @Override
            public void onDataLoaded(ListResult<?> result) {
                // On the last page, load-more is switched off and marked as having no more data.
                // Otherwise it is re-enabled and its no-more flag is reset, undoing a previous
                // search that reached its end.
                if (result.isLast()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    mRefreshLayout.setEnableLoadMore(true);
                    mRefreshLayout.resetNoMoreData();
                    mRefreshLayout.finishLoadMore(true);
                }
                // When the data source reports next page 1, the list is cleared first, so a fresh
                // search replaces the old results instead of being appended to them.
                if (getDataSource(SearchActivity.this).getNextPage() == 1) {
                    getDataList(SearchActivity.this).clear();
                }
                List<?> data = result.data;
                // Results are added only when the call succeeded and the page is non-empty.
                // Otherwise the server message is shown, or a generic no-result message when that
                // message is empty.
                if (result.isSuccess() && !data.isEmpty()) {
                    getDataList(SearchActivity.this).addAll(data);
                } else if (TextUtils.isEmpty(result.msg)) {
                    ToastUtil.toastLongMessage(R.string.msg_no_result);
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
                getAdapter(SearchActivity.this).notifyDataSetChanged();
            }

            @Override
            public void onLoadFailed(int code, @Nullable String message, @Nullable Exception e) {
                // Passing false marks the load-more as failed; the list and adapter are left as
                // they were.
                mRefreshLayout.finishLoadMore(false);
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onNoMoreData() {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and reports the key as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initListeners() {
        // Each load-more gesture calls loadData again with whatever keyword and page state the
        // data source currently holds.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());

        mEtInput.setCursorVisible(true);
        mEtInput.setOnKeyListener((view, keyCode, event) -> {
            // Unlike the search button, Enter does not reject blank input, so an empty keyword is
            // searched. Returning false leaves the key event for the EditText to handle as well.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                Editable text = mEtInput.getText();
                String searchString = text != null ? text.toString().trim() : "";
                Log.i(TAG, "doSearchRequest, " + searchString);
                // clear() runs before the keyword is set so the new search does not carry on from
                // the previous search's state.
                dataSource.clear();
                dataSource.setKeyword(searchString);
                loadData();
            }
            return false;
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search button and the clear icon are shown only while the box holds text.
                if (s.length() > 0) {
                    mTvSearch.setVisibility(View.VISIBLE);
                    mIvDelete.setVisibility(View.VISIBLE);
                } else {
                    mTvSearch.setVisibility(View.GONE);
                    mIvDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the keyboard on the input 300 ms after every resume, posted through the EditText.
        mEtInput.postDelayed(() -> ActivityUtilsKt.openSoftKeyboard(this, mEtInput), 300);
    }

    @OnClick({R.id.tv_search, R.id.iv_img_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                Editable text = mEtInput.getText();
                // Whitespace-only input such as "  " trims to empty, so it shows a hint toast and
                // starts no search.
                if (text == null || text.toString().trim().isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_content);
                    return;
                }
                String searchString = text.toString().trim();
                Log.i(TAG, "doSearchRequest, " + searchString);
                dataSource.clear();
                dataSource.setKeyword(searchString);
                loadData();
                break;
            case R.id.iv_img_delete:
                // Emptying the text fires onTextChanged, which hides both the search button and
                // this icon.
                mEtInput.setText("");
                break;
        }
    }

}

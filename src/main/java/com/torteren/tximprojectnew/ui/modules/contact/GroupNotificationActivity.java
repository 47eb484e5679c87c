/*
 * Lists group join requests and group invitations in a single page and lets the user accept them.
 * initView builds a CommonListPresenter over the activity_list_page layout, with a loader that
 * fetches through ApplyAPI.getGroupApplyList, and onResume refreshes it. The activity is also the
 * item listener: bind sends an accept tap to acceptGroupApply or acceptGroupInvite by the item's
 * type, and sends a row tap to ProfileActivity. Both accept paths hide the loading indicator that
 * bind showed. On success they mark the item accepted and restyle the tapped button in place
 * instead of reloading the list.
 */
package com.torteren.tximprojectnew.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.ui.modules.common.CommonListPresenter;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.ui.binding.ViewBinder;

public class GroupNotificationActivity extends BaseActivity implements ViewBinder<ApplyData> {

    @BindView(R.id.common_list_root)
    public LinearLayout mRoot;

    @BindView(R.id.common_list_titlebar)
    public TitleBarLayout mTitleBar;

    /**
     * Created in initView and used by onResume, so initView must have run before the first
     * onResume.
     */
    public CommonListPresenter<GroupNotificationHolder, ApplyData> presenter;

    public static void start(Context context) {
        Intent starter = new Intent(context, GroupNotificationActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_page;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.group_notification);
        CommonListPresenter.DataLoader<GroupNotificationHolder, ApplyData> loader =
                new CommonListPresenter.DataLoader<GroupNotificationHolder, ApplyData>() {
                    @Override
                    public void loadPage(int page, CallBack<ListResult<ApplyData>> callback) {
                        // Only the first page shows the loading indicator, while onLoadFinished
                        // hides it after any page. A refresh that asks for page 1 therefore shows
                        // the spinner and then hides it when the load ends.
                        if(page == 1){
                            showLoading();
                        }
                        ApplyAPI.getGroupApplyList(page, callback);
                    }

                    @Override
                    public void onLoadFinished(boolean loadMore) {
                        hideLoading();
                    }
                };
        presenter = new CommonListPresenter<GroupNotificationHolder, ApplyData>(this, mRoot, loader) {};
        presenter.setItemListener(this);
        // Turns off load-more on the presenter. The loader itself still accepts any page number.
        presenter.setLoadMoreEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the activity comes back to the foreground, so items whose state
        // changed while the user was on another screen are shown again with their new state.
        presenter.refresh();
    }

    /**
     * Accepts a join request (the true argument) identified by apply.getId(). On success it sets
     * the state to 2, which GroupNotificationHolder draws as accepted. It then restyles the tapped
     * view to match without rebinding the row, so that view must be a TextView.
     */
    public void acceptGroupApply(ApplyData apply, View view){
        ApplyAPI.dealGroupApply(apply.getId(), true, new SimpleCallBack<StringResult>(){

            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                // On error only the indicator that bind showed is hidden. The item and button stay
                // as they were, so the user can tap again.
                hideLoading();
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                // The server message is shown for every success callback. The item changes only
                // when isSuccess() also holds.
                ToastUtil.toastLongMessage(stringResult.msg);
                if(stringResult.isSuccess()){
                    apply.setState(2);
                    TextView textView = (TextView) view;
                    textView.setText(getString(R.string.request_accepted));
                    textView.setBackgroundResource(R.color.white);
                    textView.setTextColor(getResources().getColor(R.color.main_text9));
                }
            }
        });
    }
    /**
     * Accepts an invitation. The holder reads getBeiyaoqingState for items whose type is not 1, so
     * both fields are set to 2 here. Otherwise a later rebind of this row would show the accept
     * button again.
     */
    public void acceptGroupInvite(ApplyData apply, View view){
        ApplyAPI.dealGroupInvitedApply(apply.getId(), true, new SimpleCallBack<StringResult>(){

            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastLongMessage(stringResult.msg);
                if(stringResult.isSuccess()){
                    apply.setState(2);
                    apply.setBeiyaoqingState(2);
                    TextView textView = (TextView) view;
                    textView.setText(getString(R.string.request_accepted));
                    textView.setBackgroundResource(R.color.white);
                    textView.setTextColor(getResources().getColor(R.color.main_text9));
                }
            }
        });
    }
    @Override
    public void bind(View v, ApplyData apply, int position) {
        switch (v.getId()) {
            case R.id.new_friend_btn_handle: {
                showLoading();
                if(apply.getType() == 1){
                    acceptGroupApply(apply, v);
                }else if(apply.getType() == 2){
                    acceptGroupInvite(apply, v);
                }
                break;
            }
            case R.id.new_friend_item_layout:
                // Marks the item as a group entry before passing it on to ProfileActivity.
                apply.setGroup(true);
                ProfileActivity.start(this, apply, 2);
                break;
        }
    }
}

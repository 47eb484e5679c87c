/*
 * Shows a list of dynamics, either the signed-in user's feed or one given user's, in a
 * RecyclerView with a profile header, pull-to-refresh and paged load-more. initData picks the mode
 * from the arguments; initView builds the header and adapter, then runs bindListeners,
 * loadUserInfo and fetchDynamics in that order. fetchDynamics keeps page and the dynamics list in
 * step with the server's next value, and updateLayout redraws the list and switches the empty view
 * and load-more. While the list scrolls, the title bar fades in and its icons change colour
 * according to how much of the header is still showing. Row clicks arrive through bind, and a
 * sticky event can start a refresh through refreshSignal.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.bean.Dynamic;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.components.base.BaseFragment;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.lifecycle.LiveBoolean;
import com.tencent.qcloud.tim.uikit.component.media.MatisseHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.device.ColorUtils;
import app.extensions.ContextUtilsKt;
import app.extensions.ViewGroupHelper;
import app.api.DiscoveryApi;
import app.ui.binding.ViewBinder;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the adapter's ViewBinder for clicks inside rows, and as the click listener for the
 * header avatar and background.
 */
public class MomentsFragment extends BaseFragment implements ViewBinder<Dynamic>, View.OnClickListener {


    @BindView(R.id.moments_title_bar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.moments_header_bg)
    public SimpleDraweeView mHeaderBg;

    @BindView(R.id.moments_recycler_view)
    public RecyclerView mRecyclerView;

    @BindView(R.id.moments_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.moments_empty_layout)
    public EmptyLayout mEmptyLayout;

    /**
     * Header views are not bound by ButterKnife; initView finds them in the inflated header
     * layout.
     */
    public SimpleDraweeView myAvatar;

    public TextView myNickname;

    public TextView topBg;

    /**
     * The id of the profile being shown; when it is null or empty, initData sets ownProfile to
     * true.
     */
    public String userId;

    public boolean ownProfile;

    public LinearLayoutManager layoutManager;

    public MomentsAdapter adapter;

    // RGB only; the alpha byte is added while scrolling
    public int titleColor = 0xFFFFFF;

    /**
     * True once the collapsed, opaque white title bar state has been applied, so that scroll
     * events in that zone don't repeat the work; the fading branch clears it.
     */
    public boolean titleBarReset = false;

    public List<Dynamic> dynamics = new ArrayList<>();

    /**
     * The next page to request: it starts at 1, a refresh resets it to 1, and each success sets it
     * from the server's next value, where -1 means there are no more pages.
     */
    public int page = 1;

    private void bindListeners() {
        myAvatar.setOnClickListener(this);
        topBg.setOnClickListener(this);

        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchDynamics(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                fetchDynamics(true, false);
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean isDragging) {
                updateLayout(isDragging);
            }

            @Override
            public void onFooterFinish(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean isDragging) {
                updateLayout(isDragging);
            }

            @Override
            public void onFooterMoving(com.scwang.smartrefresh.layout.api.RefreshFooter footer, boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
                // The header background moves half the footer drag distance for a parallax effect,
                // while the empty view follows the full distance; updateLayout moves it back to 0.
                int parallaxOffset = offset / 2;
                mHeaderBg.setTranslationY(parallaxOffset);
                mEmptyLayout.setTranslationY(offset);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int headerOffset = getHeaderOffset();
                // headerOffset is how far the first row's top sits below the list top; once it is
                // at or above the title bar's height, the header is covered and the bar turns
                // opaque white, a single time per entry into this zone.
                if (headerOffset <= titleBarHeight) {
                    if (!titleBarReset) {
                        mTitleBar.setBackgroundColor(Color.WHITE);
                        topBg.setVisibility(View.GONE);
                        mTitleBar.setClickable(true);
                        titleBarReset = true;
                    }
                } else {
                    // 这里是滑动多少的判断
                    float percent = 1f - (headerOffset - titleBarHeight) * 1.0f / parallaxHeight;
                    // percent runs from 1 at headerOffset == titleBarHeight down to 0 at
                    // titleBarHeight + parallaxHeight; with a bar of 150 px and parallaxHeight
                    // 450, an offset of 375 gives 1 - 225/450 = 0.5.
                    int iconColor = ColorUtils.blendColors(Color.WHITE, Color.BLACK, percent);
                    // 改变图标颜色
                    Drawable rightIcon = mTitleBar.getRightIcon().getDrawable();
                    if(rightIcon != null) rightIcon.setTint(iconColor);
                    // When the profile is your own, initView hides the left icon, so only the
                    // other-user mode tints it.
                    if(!ownProfile){
                        Drawable leftIcon = mTitleBar.getLeftIcon().getDrawable();
                        if(leftIcon != null) leftIcon.setTint(iconColor);
                    }
                    // 使用渐变颜色
                    mTitleBar.setBackgroundColor(titleColor | (((int)(percent * 0xFF)) << 24));
                    topBg.setVisibility(percent <= 1.0F ? View.VISIBLE : View.GONE);
                    // The bar accepts clicks only once percent is above 0.
                    mTitleBar.setClickable(percent > 0);
                    titleBarReset = false;
                }
            }
        });

        // Observed with this fragment's lifecycle; the signal is cleared before autoRefresh, so
        // the stored true value starts one refresh only.
        refreshSignal.observe(this, refresh -> {
            if (refresh) {
                refreshSignal.set(Boolean.FALSE);
                mRefreshLayout.autoRefresh();
            }
        });

    }

    public int titleBarHeight;
    public int parallaxHeight;

    /**
     * When the header (position 0) is visible, the top of row 1 marks the header's bottom edge;
     * with no row 1 on screen the full header size is returned, and once the header has scrolled
     * away the result is 0.
     */
    private int getHeaderOffset() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == 0) {
            View view = layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
            if (view != null) {
                return view.getTop();
            } else {
                return ContextUtilsKt.dimensionPixelSize(R.dimen.moments_header_size);
            }
        }
        return 0;
    }

    /**
     * operation is 1 to like and UNLIKE_ACTION to unlike; position is a data index, so the header
     * count is added to get the adapter position.
     */
    private void toggleLike(Dynamic dynamic, int operation, int position) {
        DiscoveryApi.updateDynamicLike(dynamic.getId(), operation, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                // Redraws the row from the unchanged model so that the like control shows the old
                // state again.
                adapter.notifyItemChanged(position + adapter.headerViews.size());
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastLongMessage(stringResult.msg);
                if(stringResult.isSuccess()) {
                    dynamic.setLikedState(operation);
                    // With 0 likes, an unlike gives -1, which Math.max raises to 0.
                    final int likes = operation == 1 ? dynamic.getLikes() + 1 : dynamic.getLikes() - 1;
                    dynamic.setLikes(Math.max(0, likes));
                    adapter.notifyItemChanged(position + adapter.headerViews.size());
                }
            }
        });
    }

    /**
     * The key whose value in the list response's custom info is another user's header background
     * URL.
     */
    public static final String CUSTOM_INFO_KEY = "dongtaibeijing";
    /**
     * resetList restarts at page 1; refreshLayout tells the callbacks to call updateLayout
     * themselves, which the first load needs because no refresh animation's finish callback will
     * do it.
     */
    private void fetchDynamics(boolean resetList, boolean refreshLayout) {
        if (resetList) {
            page = 1;
        }
        SimpleCallBack<ListResult<Dynamic>> callBack = new SimpleCallBack<ListResult<Dynamic>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                // page is advanced only on success, so here it still holds the requested page, and
                // 1 means a refresh failed rather than a load-more.
                if (page == 1) {
                    mRefreshLayout.finishRefresh(false);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                if (refreshLayout) updateLayout(false);
            }

            @Override
            public void onSuccessImpl(ListResult<Dynamic> listResult) {
                super.onSuccessImpl(listResult);
                final List<Dynamic> list = listResult.data;

                // A first page replaces the list; later pages are appended below.
                if (page == 1) {
                    dynamics.clear();
                    mRefreshLayout.finishRefresh(true);
                }

                // -1 from the server switches the footer to its no-more-data state.
                if (listResult.next == -1) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(true);
                }
                // Another user's header background comes only from this response, since
                // bindUserInfo sets it just for a UserInfo.
                if(!ownProfile) {
                    String headerUrl = listResult.getCustomInfo(CUSTOM_INFO_KEY);
                    loadHeaderBg(headerUrl);
                }
                // Storing next here means a later load-more asks for the server's chosen page, and
                // a -1 makes updateLayout turn load-more off.
                page = listResult.next;
                dynamics.addAll(list);

                if (refreshLayout) updateLayout(true);
            }
        };
        // The own-profile mode uses the feed endpoint; otherwise the chosen user's dynamics are
        // requested by userId.
        if(ownProfile) {
            DiscoveryApi.listDynamics(page, callBack);
        } else {
            DiscoveryApi.listUserDynamics(userId, page, callBack);
        }
    }

    /**
     * For your own profile, cached account info is used when present, with a remote load only as a
     * fallback; other users are looked up through FriendAPI.
     */
    private void loadUserInfo(){
        if(ownProfile) {
            final UserInfo info = AccountManager.instance().getUserInfo();
            if (info != null) {
                bindUserInfo(info);
            } else {
                AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        bindUserInfo(info);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        ToastUtil.toastShortMessage(R.string.msg_network_error);
                    }
                });
            }
        } else {
            FriendAPI.requestFriendInfo(userId, new IUIKitCallBack<BaseResult<LocalUserInfo>>() {
                @Override
                public void onSuccess(BaseResult<LocalUserInfo> data) {
                    // A response with no data leaves the header as it is.
                    if(data.data != null) {
                        bindUserInfo(data.data);
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    ToastUtil.toastShortMessage(R.string.msg_network_error);
                }
            });
        }
    }

    private static final String EXTRA_USER_ID = "extra_user_id";

    /**
     * Passing null or an empty id opens the signed-in user's own moments.
     */
    public static MomentsFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_USER_ID, userId);
        MomentsFragment fragment = new MomentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void openPublish() {
        ReleaseDynamicActivity.start(getHostActivity());
    }

    /**
     * refresh decides whether the whole adapter is told to redraw; the empty view and load-more
     * state are updated every time.
     */
    private void updateLayout(boolean refresh) {
        mEmptyLayout.setTranslationY(0);
        if (refresh) {
            adapter.notifyDataSetChanged();
        }
        // page is -1 after the last page, which turns load-more off; a refresh sets it back to 1
        // first.
        mRefreshLayout.setEnableLoadMore(page >= 1);
        if (dynamics.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Only a UserInfo carries dynamicBgUrl, so other users' header backgrounds are set from the
     * list response instead.
     */
    private void bindUserInfo(LocalUserInfo user) {
        myNickname.setText(user.nickname);
        myAvatar.setImageURI(user.avatarUrl);
        if(user instanceof UserInfo) {
            loadHeaderBg(((UserInfo) user).dynamicBgUrl);
        }
    }

    private void loadHeaderBg(String headerBgUrl) {
        // A null or empty URL keeps whatever image is already showing.
        if(TextUtils.isEmpty(headerBgUrl)) {
            return;
        }
        mHeaderBg.setImageURI(headerBgUrl);
    }

    //上传封面
    private void uploadHeaderBg(String headerImage) {
        if(TextUtils.isEmpty(headerImage)) {
            return;
        }
        // The loading indicator is shown here and hidden in both callbacks.
        showLoading();
        UploadFileAPI.uploadDynamicBg(headerImage, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.upload_failed);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastShortMessage(stringResult.msg);
                // The string returned on success is shown as the new header background.
                if(stringResult.isSuccess() && stringResult.data != null) {
                    loadHeaderBg(stringResult.data);
                }
            }
        });
    }


    @Override
    public void bind(View view, Dynamic data, int position) {
        final int id = view.getId();
        switch (id) {
            case R.id.moment_sdv_avatar:
                String localSelfId = AccountManager.instance().getUserId();
                // Tapping your own avatar opens your own moments; any other user opens their
                // profile.
                if(TextUtils.equals(data.getUserId(), localSelfId)){
                    MomentsActivity.start(getHostActivity(), localSelfId);
                } else {
                    ContactItemBean bean = new ContactItemBean(data.getTxCode())
                            .setLocalId(data.getUserId())
                            .setAvatarurl(data.getPic())
                            .setNickname(data.getNickname())
                            .setFriend(true);
                    ProfileActivity.start(getHostActivity(), bean, 3);
                }
                break;
            case R.id.moment_cb_like:
                // 1 喜欢 2 取消
                final int operation = data.isLiked() ? UNLIKE_ACTION : 1;
                // toggleLike updates the model and redraws the row only after the server answers.
                toggleLike(data, operation, position);
                break;
            case R.id.moment_ll_comment:
                DynamicDetailsActivity.start(getHostActivity(), data);
                break;
            default:
                break;
        }
    }

    /**
     * The request code that ties the image picker opened in onClick to onActivityResult.
     */
    private static final int SELECT_HEADER_BG = 594;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the header picker's result is handled, and only when it comes with an Intent; the
        // chosen path then goes to uploadHeaderBg.
        if(requestCode == SELECT_HEADER_BG && data != null) {
            final String imagePath = MatisseHelper.obtainSelectedPath(data);
            uploadHeaderBg(imagePath);
        }
    }

    @Override
    public void onClick(View v) {
        // The header avatar and background react only on your own profile.
        if(!ownProfile) {
            return;
        }
        final int id = v.getId();
        if(id == R.id.moments_top_bg) {
            // Opens the picker for a single image, and its result comes back through
            // onActivityResult.
            MatisseHelper.selectImage(MomentsFragment.this, 1, SELECT_HEADER_BG);

        } else if (id == R.id.moments_my_avatar) {
            MomentsActivity.start(getHostActivity(), AccountManager.instance().getUserId());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so that a sticky event already posted is delivered to
        // onMessageEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Carries a refresh request from onMessageEvent to the observer set up in bindListeners.
     */
    public final LiveBoolean refreshSignal = new LiveBoolean();

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        final int what = event.getWhat();
        // Only events with code 1028 start a refresh; all others are ignored.
        if(what == 1028) {
            // Taken once: a list made later loads fresh anyway, and a second page-1 load at its start doubled the rows.
            EventBus.getDefault().removeStickyEvent(event);
            refreshSignal.set(Boolean.TRUE);
        }
    }

    @Override
    public void initData() {
        if(getArguments() != null) {
            userId = getArguments().getString(EXTRA_USER_ID);
            // Without arguments, userId stays null and ownProfile stays false.
            ownProfile = TextUtils.isEmpty(userId);
        }
    }

    @Override
    public void initView(View view) {
        final FragmentActivity activity = getHostActivity();
        if(activity == null) {
            return;
        }
        if(ownProfile) {
            mTitleBar.getLeftIcon().setVisibility(View.GONE);
            mTitleBar.setRightIcon(R.drawable.icon_new_moment);
            mTitleBar.setOnRightClickListener(v -> openPublish());
        } else {
            mTitleBar.setLeftIcon(R.drawable.vd_icon_back_white);
        }

        final int maxHeaderHeight = ContextUtilsKt.dimensionPixelSize(R.dimen.moments_header_size);
        // Measuring with 0, 0 (unspecified) gives the bar's natural height before layout has run.
        mTitleBar.measure(0, 0);
        titleBarHeight = mTitleBar.getMeasuredHeight();
        // For example, a 600 px header with a 150 px bar leaves 450 px over which the bar fades.
        parallaxHeight = maxHeaderHeight - titleBarHeight;
        Log.i(fragmentTag, "initView: ParallaxHeight = " + parallaxHeight);

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setRecycleChildrenOnDetach(true);

        mRecyclerView.setLayoutManager(layoutManager);

        // The header fields must be set before bindListeners and loadUserInfo use them.
        View header = ViewGroupHelper.inflate(mRecyclerView, R.layout.layout_moments_header);
        myAvatar = header.findViewById(R.id.moments_my_avatar);
        myNickname = header.findViewById(R.id.moments_my_nickname);
        topBg = header.findViewById(R.id.moments_top_bg);

        // The adapter is given the same dynamics list that fetchDynamics fills, and ownProfile.
        adapter = new MomentsAdapter((BaseActivity) getHostActivity(), dynamics, ownProfile);
        adapter.addHeaderView(header);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        bindListeners();
        loadUserInfo();
        // Passes true for refreshLayout, because this first load runs without a refresh animation
        // to trigger updateLayout.
        fetchDynamics(true, true);

    }

    /**
     * The operation code sent to unlike; 1 is sent to like.
     */
    public static final int UNLIKE_ACTION = 2;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_moments;
    }
}

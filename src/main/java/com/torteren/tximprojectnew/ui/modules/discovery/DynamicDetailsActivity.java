/*
 * Shows one post with its paged comments, and lets the user like the post, like comments, comment
 * on the post, reply to a comment and delete their own post. On start, the id comes from the
 * intent and requestDynamic(true) fetches the post. renderDetails then binds the post into a
 * MomentViewHolder and starts loadComments. Clicks from comment rows arrive through bind, which
 * can set replyMode to 2; onClick then routes the typed text to sendComment or sendReply. After a
 * successful send, requestDynamic(false) refreshes only the counters, and the comments reload from
 * page 1. The fields dynamic, page, comments, replyMode and replyCommentId are shared state, and
 * the network callbacks change them.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.extensions.ActivityUtilsKt;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.bean.Comment;
import com.torteren.tximprojectnew.bean.Dynamic;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.components.photoviewer.PhotoViewer;
import app.api.DiscoveryApi;
import app.ui.moment.MomentViewHolder;
import app.ui.binding.ViewBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.dialog.CommonDialog;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicDetailsActivity extends BaseActivity implements ViewBinder<Comment> {
    
    @BindView(R.id.dynamic_detail_root_layout)
    public View mRootView;

    @BindView(R.id.dynamic_detail_titlebar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.dynamic_detail_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.dynamic_detail_rv_comments)
    public RecyclerView mRVComments;

    @BindView(R.id.dynamic_detail_content_layout)
    public LinearLayout mContentLayout;

    @BindView(R.id.dynamic_detail_comments_title)
    public TextView mCommentsTitle;

    @BindView(R.id.reply_et_input)
    public EditText mEtComment;

    /**
     * Latest server copy of the post. It stays null until the first detail request succeeds, and
     * onClick ignores sends until then.
     */
    public Dynamic dynamic;
    public MomentViewHolder contentHolder;
    public CommentAdapter commentAdapter;

    /**
     * Read from the "extra_id" extra, which falls back to 0 when the extra is absent.
     */
    public int dynamicId;
    /**
     * Comments collected across all loaded pages. The list is cleared only when a page-1 response
     * arrives.
     */
    public List<Comment> comments = new ArrayList<>();
    /**
     * Page that the next loadComments call requests. It is set from the server's next value after
     * each success, and goes back to 1 after the last page or before a full reload.
     */
    public int page = 1;

    // 说说回复模式，默认说说下面回复
    public int replyMode = 1;
    // 评论回复模式时回复评论的id
    public int replyCommentId;

    /**
     * Only the id travels in the intent, so the screen always fetches the post itself instead of
     * reusing the caller's object.
     */
    public static void start(Context context, Dynamic dynamic) {
        context.startActivity(new Intent(context, DynamicDetailsActivity.class)
                .putExtra("extra_id", dynamic.getId())
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    public void initView() {
        dynamicId = getIntent().getIntExtra("extra_id", 0);
        mTitleBar = findViewById(R.id.dynamic_detail_titlebar);
        mTitleBar.setTitle(R.string.dynamic_details);

        // Reuses the list-item holder for the post header inside mContentLayout. It must exist
        // before renderDetails binds into it.
        contentHolder = new MomentViewHolder(this, mContentLayout);
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setListener(this);
        mRVComments.setAdapter(commentAdapter);
        // Load-more requests whatever page is stored in page. No pull-to-refresh listener is set
        // here.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadComments());
        // 首次拉取动态详情
        requestDynamic(true);
    }

    @OnClick(R.id.reply_tv_send)
    public void onClick(View view) {
        if (dynamic == null) {
            return;
        }
        if (view.getId() == R.id.reply_tv_send) {
            if (TextUtils.isEmpty(mEtComment.getText())) {
                ToastUtil.toastShortMessage(R.string.input_hint_reply);
                return;
            }
            ActivityUtilsKt.closeSoftKeyboard(this);
            // Mode 1 posts a top-level comment and mode 2 replies to replyCommentId. Any other
            // value sends nothing.
            if (replyMode == 1) {
                sendComment();
            } else if (replyMode == 2) {
                // 回复对应评论的id
                sendReply();
            }
        }
    }
    
    @Override
    public void bind(View view, Comment data, int position) {
        // CommentAdapter forwards clicks from several views of a row to this one method, so the
        // view id decides the action.
        switch (view.getId()) {
            // 评论or回复
            case R.id.comment_tv_content:
                // The next send goes to sendReply for this comment's id.
                replyMode = 2;
                replyCommentId = data.getId();
                ActivityUtilsKt.openSoftKeyboard(this, mEtComment);
                break;
            // 查看全部评论/回复
            case R.id.comment_sdv_avatar:
            case R.id.comment_tv_replies_more:
                // Both the avatar and the more-replies link open the full reply thread for this
                // comment.
                RepliesActivity.start(this, dynamicId, data);
                break;
            // 点赞取消点赞
            case R.id.comment_cb_like:
                // Acts as a toggle: an unliked comment sends 1 (like) and a liked one sends 2
                // (unlike).
                likeComment(data, !data.isLiked() ? 1 : 2);
                break;
        }
    }

    /**
     * With renderContent true this does the full first render, which also starts loading comments.
     * With false it only updates the counters after a send.
     */
    private void requestDynamic(final boolean renderContent) {
        showLoading();
        // 拉取详情
        DiscoveryApi.getDynamicDetail(dynamicId, new SimpleCallBack<BaseResult<Dynamic>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(BaseResult<Dynamic> result) {
                super.onSuccessImpl(result);
                hideLoading();
                if (result.isSuccess() && result.data != null) {
                    // The fresh data is stored before the isFinishing check, so it is kept even
                    // when the screen is closing, but no views are touched then.
                    dynamic = result.data;
                    if (isFinishing()) {
                        return;
                    }
                    if (renderContent) {
                        renderDetails();
                    } else {
                        refreshCounts();
                    }
                    return;
                }
                // A failed or empty result only shows the server message and leaves dynamic
                // unchanged.
                ToastUtil.toastLongMessage(result.msg);
            }
        });
    }

    /**
     * Requires dynamic to be non-null. contentHolder.bind must run before any listeners are
     * attached to its likeBox, picAdapter and singlePic.
     */
    private void renderDetails() {
        // 评论总数
        mCommentsTitle.setText(getString(R.string.all_comments, dynamic.getComments()));
        // 发布的内容
        contentHolder.bind(dynamic);
        // 点赞/取消点赞
        contentHolder.likeBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed filters out programmatic changes, such as refreshCounts calling
            // setChecked, so only a real tap sends a request.
            if (buttonView.isPressed()) {
                // 1赞，2取消
                int state = dynamic.isLiked() ? 2 : 1;
                likeDynamic(dynamic, state);
            }
        });
        // Only the author gets the more-actions icon that opens the delete dialog.
        // TextUtils.equals also handles null ids.
        if (TextUtils.equals(dynamic.getUserId(), AccountManager.instance().getUserId())) {
            mTitleBar.setRightIcon(R.drawable.icon_more_action);
            mTitleBar.setOnRightClickListener(view -> showDeleteDialog());
        }
        List<String> imageList = dynamic.getImageList();
        // A multi-image post sends taps through picAdapter to showImagePreview. Without
        // picAdapter, a non-empty list shows as a single picture that opens only the first URL.
        if (imageList != null && contentHolder.picAdapter != null) {
            contentHolder.picAdapter.setListener((view, data, position) -> showImagePreview(view, data, position));
        } else if (imageList != null && imageList.size() > 0) {
            String url = imageList.get(0);
            contentHolder.singlePic.setOnClickListener(view -> {
                PhotoViewer.INSTANCE.setClickSingleImg(url, view)
                        .setShowImageViewInterface((imageView, imageUrl) -> {
                            Glide.with(imageView).load(imageUrl).placeholder(R.mipmap.image_error).into(imageView);
                        })
                        .start(this);
            });
        }
        // 加载评论
        loadComments();
    }

    /**
     * Opens the gallery at the tapped position, with picRecycler as the image container. The list
     * is cast to ArrayList; any exception, including a failed cast, is printed and the preview
     * does not open.
     */
    private void showImagePreview(View view, Dynamic data, int position) {
        try {
            PhotoViewer.INSTANCE.setData((ArrayList<String>) data.getImageList())
                    .setCurrentPage(position)
                    .setImgContainer(contentHolder.picRecycler)
                    .setShowImageViewInterface((imageView, url) -> {
                        Glide.with(imageView).load(url).placeholder(R.mipmap.image_error).into(imageView);
                    })
                    .start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the counters and the like state from dynamic. After a failed like it resets the
     * checkbox to the stored state, which undoes the user's toggle.
     */
    private void refreshCounts() {
        contentHolder.commentCount.setText(String.valueOf(dynamic.getComments()));
        contentHolder.likeBox.setText(String.valueOf(dynamic.getLikes()));
        contentHolder.likeBox.setChecked(dynamic.isLiked());
        // 评论总数更新
        mCommentsTitle.setText(getString(R.string.all_comments, dynamic.getComments()));
    }

    /**
     * Page 1 shows the loading dialog and replaces the list, while later pages append to it.
     * Example: a first response with next=2 sets page to 2; a later response with next=-1 marks no
     * more data and sets page back to 1.
     */
    private void loadComments() {
        if (page == 1) {
            showLoading();
        }
        DiscoveryApi.getDynamicComments(dynamicId, page,
                new SimpleCallBack<ListResult<Comment>>() {
                    @Override
                    public void onErrorImpl(ApiException e) {
                        super.onErrorImpl(e);
                        hideLoading();
                        // Only load-more requests (page > 1) need the footer animation ended on
                        // error.
                        if (page > 1) {
                            mRefreshLayout.finishLoadMore(false);
                        }
                        ToastUtil.toastLongMessage(R.string.msg_network_error);
                    }

                    @Override
                    public void onSuccessImpl(ListResult<Comment> result) {
                        super.onSuccessImpl(result);
                        hideLoading();

                        if (!result.isSuccess()) {
                            mRefreshLayout.finishLoadMore(false);
                            ToastUtil.toastLongMessage(result.msg);
                            return;
                        }
                        // The server signals the last page with next == -1, and the footer then
                        // stops offering more.
                        if (result.next == -1) {
                            // 没有下一页了
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // 还有下一页
                            mRefreshLayout.finishLoadMore(true);
                        }
                        if (page == 1) {
                            comments.clear();
                        }
                        // Expects result.data to be non-null on success, since addAll on null
                        // throws.
                        comments.addAll(result.data);
                        commentAdapter.setComments(comments);
                        // Example: after the last page (next -1), page becomes 1, so the next
                        // load-more fetches page 1 again and replaces the list.
                        page = (result.next != -1) ? result.next : 1;
                    }
                });
    }

    /**
     * State 1 likes and state 2 unlikes. On success the local count moves by one and is kept at 0
     * or above: 0 likes with state 2 gives -1, which is stored as 0.
     */
    private void likeDynamic(Dynamic data, int state) {
        DiscoveryApi.updateDynamicLike(data.getId(), state, new SimpleCallBack<StringResult>() {
            
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                refreshCounts();
            }

            @Override
            public void onSuccessImpl(StringResult result) {
                super.onSuccessImpl(result);
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    // The local object is updated only after the server confirms, and
                    // refreshCounts then shows it.
                    data.setLikedState(state);
                    // 更新数量
                    int likes = state == 1 ? data.getLikes() + 1 : data.getLikes() - 1;
                    data.setLikes(Math.max(0, likes));
                    refreshCounts();
                }
            }
        });
    }

    /**
     * 点赞评论
     *
     * @param data  评论
     * @param state 点赞/取消点赞
     */
    private void likeComment(Comment data, int state) {
        // On success the comment's flag is flipped from its current isLiked rather than from
        // state; the two agree because bind derives state from isLiked. Example: a liked comment
        // with 3 likes becomes unliked with 2. This count is not kept at 0 or above.
        showLoading();
        DiscoveryApi.updateCommentLike(dynamicId, data.getId(), state,
                new SimpleCallBack<StringResult>() {
                    @Override
                    public void onErrorImpl(ApiException e) {
                        super.onErrorImpl(e);
                        hideLoading();
                    }

                    @Override
                    public void onSuccessImpl(StringResult result) {
                        super.onSuccessImpl(result);
                        hideLoading();
                        if (result.isSuccess()) {
                            if (data.isLiked()) {
                                data.setLikedState(2);
                                data.setLikes(data.getLikes() - 1);
                            } else {
                                data.setLikedState(1);
                                data.setLikes(data.getLikes() + 1);
                            }
                            // Redraws the whole list, since the changed row's position is not
                            // tracked.
                            commentAdapter.notifyDataSetChanged();
                        }
                        ToastUtil.toastLongMessage(result.msg);
                    }
                });
    }

    /**
     * 对说说评论
     */
    private void sendComment() {
        showLoading();
        String comment = mEtComment.getText().toString();
        // Posts the text as a top-level comment on dynamicId.
        DiscoveryApi.updateDynamicComment(dynamicId, comment,
                new SimpleCallBack<StringResult>() {
                    @Override
                    public void onErrorImpl(ApiException e) {
                        super.onErrorImpl(e);
                        hideLoading();
                        ToastUtil.toastLongMessage(R.string.msg_network_error);
                    }

                    @Override
                    public void onSuccessImpl(StringResult result) {
                        super.onSuccessImpl(result);
                        hideLoading();
                        ToastUtil.toastLongMessage(result.msg);
                        if (result.isSuccess()) {
                            // The input is cleared only on success, so a failed send keeps the
                            // text for a retry.
                            mEtComment.setText("");
                            // 拉取最新动态信息，刷新标题栏
                            requestDynamic(false);
                            // 刷新评论
                            page = 1;
                            // page was reset to 1 just before this call, so the reload replaces
                            // the list instead of appending to it.
                            loadComments();
                        }
                    }
                });
    }

    /**
     * 对评论进行回复
     */
    private void sendReply() {
        showLoading();
        String comment = mEtComment.getText().toString();
        // The reply is addressed only by the comment id that bind stored.
        DiscoveryApi.replyToComment(replyCommentId, comment,
                new SimpleCallBack<StringResult>() {
                    @Override
                    public void onErrorImpl(ApiException e) {
                        super.onErrorImpl(e);
                        hideLoading();
                        ToastUtil.toastLongMessage(R.string.msg_network_error);
                    }

                    @Override
                    public void onSuccessImpl(StringResult result) {
                        super.onSuccessImpl(result);
                        hideLoading();
                        ToastUtil.toastLongMessage(result.msg);
                        if (result.isSuccess()) {
                            mEtComment.setText("");
                            // After a successful reply the mode falls back to commenting on the
                            // post. On failure it stays 2, so a resend targets the same comment.
                            replyMode = 1;
                            // 拉取最新动态信息，刷新标题栏
                            requestDynamic(false);
                            // 刷新评论
                            page = 1;
                            loadComments();
                        }
                    }
                });
    }
    
    /**
     * Deletes the post on the server and closes the screen only on success.
     */
    private void deleteDynamic() {
        showLoading();
        DiscoveryApi.deleteDynamic(dynamicId, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult result) {
                super.onSuccessImpl(result);
                hideLoading();
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    // 发送删除动态的消息
                    MessageEvent obtain = MessageEvent.obtain(1028);
                    // Posted as a sticky event with code 1028, so a subscriber that registers
                    // later still receives it.
                    EventBus.getDefault().postSticky(obtain);
                    finish();
                }
            }
        });
    }

    private void showDeleteDialog() {
        // One listener serves both buttons and switches on which button was pressed.
        DialogInterface.OnClickListener unPinListener = (dialog, which) -> {
            switch (which) {
                // 确定
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    // The dialog is dismissed before the delete request starts its own loading
                    // indicator.
                    deleteDynamic();
                    break;
                // 取消
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
            }
        };
        CommonDialog.Builder builder = new CommonDialog.Builder(this)
                .setMessage("确定删除发布的内容")
                .setNegativeButton(unPinListener)
                .setPositiveButton(unPinListener);
        builder.create().show();
    }
}

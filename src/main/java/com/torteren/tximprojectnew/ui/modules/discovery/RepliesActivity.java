/*
 * Shows one comment as a header, with the paged list of its replies below, and lets the user like
 * that comment and send a reply. initView reads the comment id and the Comment from the intent
 * extras, closing the screen if the Comment is missing, then binds the header and calls
 * loadComments. loadComments fetches one page, takes the next page number from the server's reply,
 * and feeds refreshAdapter and updateLayout. Load-more requests the stored page, while a
 * successful reply reloads from page 1. comments is the list the adapter reads and the diff
 * delegate compares against.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.bean.Comment;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.components.base.BaseViewHolder;
import com.torteren.tximprojectnew.components.base.CommonDiffDelegate;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.api.DiscoveryApi;
import app.extensions.ActivityUtilsKt;
import app.extensions.ViewGroupHelper;

import java.util.ArrayList;
import java.util.List;

public class RepliesActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private final static String EXTRA_ID = "extra_id";
    private final static String EXTRA_DATA = "extra_data";

    /**
     * The adapter's backing list. Only loadComments changes it: page 1 clears it and later pages
     * append.
     */
    public final List<Comment> comments = new ArrayList<>();
    public RecyclerView.Adapter<ReplyViewHolder> adapter;

    @BindView(R.id.reply_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.reply_bottom_bar)
    public LinearLayout mBottomBar;
    @BindView(R.id.reply_refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.reply_recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.reply_et_input)
    public EditText mEtComment;
    @BindView(R.id.reply_empty_layout)
    public EmptyLayout mEmptyLayout;

    public ReplyViewHolder headerHolder;
    /**
     * Created together with the adapter on the first load, with a copy of comments as its starting
     * old list.
     */
    public CommonDiffDelegate<Comment> diffDelegate;

    public int commentId;
    public Comment comment;

    /**
     * The page to request next: 1 at start, then the last next value the server returned.
     */
    public int page = 1;

    public static void start(Context context, int commentId, Comment comment) {
        Intent intent = new Intent(context, RepliesActivity.class);
        intent.putExtra(EXTRA_ID, commentId);
        intent.putExtra(EXTRA_DATA, comment);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replies;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            commentId = bundle.getInt(EXTRA_ID);
            comment = bundle.getParcelable(EXTRA_DATA);
        }
        mTitleBar.setTitle(R.string.comment_details);

        // The header row is part of the activity layout, not of the RecyclerView, yet uses the
        // same holder class.
        headerHolder = new ReplyViewHolder(findViewById(R.id.reply_header_view));
        // Without the Comment there is no comment id to load replies for, so the screen closes.
        if (comment == null) {
            finish();
            return;
        }
        headerHolder.bindFields(comment, true);
        // The listener is attached after bindFields, so the initial setChecked in bindFields sends
        // no request.
        headerHolder.mCbLike.setOnCheckedChangeListener(this);

        // Load-more passes false, which keeps the stored page and shows the appended rows with a
        // full refresh.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadComments(false));

        loadComments(false);
    }

    private void updateLayout() {
        if (comments.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisible(true, true, -mBottomBar.getHeight());
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisible(false);
        }
    }

    // 点赞
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user taps send a request. Toggles made in code, such as the rollbacks in
        // toggleLike, are ignored.
        if (!buttonView.isPressed()) {
            return;
        }
        toggleLike(comment);
    }

    @OnClick({R.id.reply_tv_send})
    public void onClick(View view) {
        if (view.getId() == R.id.reply_tv_send) {
            Editable etString = mEtComment.getText();
            // Text that is empty or only whitespace just shows a hint toast.
            if (etString != null && !TextUtils.isEmpty(etString.toString().trim())) {
                ActivityUtilsKt.closeSoftKeyboard(this);
                sendReply();
            } else {
                ToastUtil.toastShortMessage(R.string.input_hint_reply);
            }
        }
    }

    private void sendReply() {
        showLoading();
        String reply = mEtComment.getText().toString().trim();
        // On success the input is cleared and the list reloads from page 1.
        DiscoveryApi.replyToComment(comment.getId(), reply, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException exception) {
                super.onErrorImpl(exception);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastLongMessage(stringResult.msg);
                if (stringResult.isSuccess()) {
                    mEtComment.setText("");
                    loadComments(true);
                }
            }
        });
    }

    /**
     * By the time this runs the checkbox has already flipped. type comes from the model state
     * before the change: 2 if it was liked, 1 if not. A network error or a non-success result
     * toggles the box back. On success the model flips and the count moves by one, so a liked
     * comment with 5 likes becomes unliked with 4.
     */
    private void toggleLike(Comment comment) {
        showLoading();
        int type = comment.isLiked() ? 2 : 1;
        // Sends the intent's id along with the Comment's own id. The parameter and the field refer
        // to the same object here.
        DiscoveryApi.updateCommentLike(commentId, this.comment.getId(), type, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException exception) {
                super.onErrorImpl(exception);
                hideLoading();
                headerHolder.mCbLike.toggle();
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                if (stringResult.isSuccess()) {
                    if (comment.isLiked()) {
                        comment.setLikedState(2);
                        comment.setLikes(comment.getLikes() - 1);
                    } else {
                        comment.setLikedState(1);
                        comment.setLikes(comment.getLikes() + 1);
                    }
                    headerHolder.mCbLike.setText(String.valueOf(comment.getLikes()));
                } else {
                    headerHolder.mCbLike.toggle();
                }
                ToastUtil.toastLongMessage(stringResult.msg);
            }
        });
    }

    /**
     * The first call creates the adapter and the diff delegate; setting the new adapter already
     * displays the current list. On later calls, isAdd true dispatches a DiffUtil result between
     * the delegate's old list and comments, with move detection off, while false does a full
     * refresh. Both paths then call syncOldList.
     */
    private void refreshAdapter(boolean isAdd) {
        if (adapter == null) {
            adapter = new ReplyAdapter();
            mRecyclerView.setAdapter(adapter);

            diffDelegate = new CommonDiffDelegate<Comment>(new ArrayList<>(comments), comments) {
                @Override
                public boolean isSameItem(@NonNull Comment oldItem, @NonNull Comment newItem) {
                    // Two rows count as the same item when their ids are equal.
                    return oldItem.getId() == newItem.getId();
                }
            };

        } else {
            if (isAdd) {
                DiffUtil.calculateDiff(diffDelegate, false).dispatchUpdatesTo(adapter);
                diffDelegate.syncOldList();
            } else {
                adapter.notifyDataSetChanged();
                diffDelegate.syncOldList();
            }
        }
    }

    private void loadComments(boolean isAdd) {
        showLoading();
        // isAdd true restarts from page 1, as after a reply is sent. false keeps the page the
        // previous response set.
        page = isAdd ? 1 : page;
        DiscoveryApi.getCommentReplies(commentId, comment.getId(), page, new SimpleCallBack<ListResult<Comment>>() {
            @Override
            public void onErrorImpl(ApiException exception) {
                super.onErrorImpl(exception);
                hideLoading();
                // The load-more indicator is closed as failed only for pages after the first.
                if (page > 1) {
                    mRefreshLayout.finishLoadMore(false);
                }
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                updateLayout();
            }

            @Override
            public void onSuccessImpl(ListResult<Comment> commentListResult) {
                super.onSuccessImpl(commentListResult);
                hideLoading();
                if (commentListResult.isSuccess()) {
                    // A page-1 response replaces the list instead of appending to it.
                    if (page == 1) {
                        comments.clear();
                    }
                    // A next of -1 marks the last page. Any other value becomes the page for the
                    // following request, so a response with next 3 makes the next load-more ask
                    // for page 3. Load-more stays enabled only while next is 1 or more.
                    if (commentListResult.next == -1) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadMore(true);
                        page = commentListResult.next;
                    }
                    mRefreshLayout.setEnableLoadMore(commentListResult.next >= 1);

                    comments.addAll(commentListResult.data);
                    refreshAdapter(isAdd);

                } else {
                    mRefreshLayout.finishLoadMore(false);
                    ToastUtil.toastLongMessage(commentListResult.msg);
                }
                // Runs after every successful callback, whatever its result, so the empty view
                // tracks the list.
                updateLayout();
            }
        });
    }

    /**
     * Used for the header and for list rows alike; the isHeader flag decides whether the like box
     * is shown.
     */
    public static class ReplyViewHolder extends BaseViewHolder {
        @BindView(R.id.reply_avatar)
        public SimpleDraweeView mAvatar;
        @BindView(R.id.reply_tv_nickname)
        public TextView mNickname;
        @BindView(R.id.reply_cb_like)
        public CheckBox mCbLike;
        @BindView(R.id.reply_tv_message)
        public TextView mMessage;
        @BindView(R.id.reply_tv_time)
        public TextView mTime;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views must be bound before the nickname's paint can be made bold.
            ButterKnife.bind(this, itemView);
            mNickname.getPaint().setFakeBoldText(true);
        }

        private void bindFields(@NonNull Comment comment, boolean isHeader) {
            mAvatar.setImageURI(comment.getPic());
            mNickname.setText(comment.getNickname());
            mMessage.setText(comment.getContent());
            mTime.setText(comment.getCreateTime());
            if (isHeader) {
                mCbLike.setVisibility(View.VISIBLE);
                // This setChecked runs before the activity attaches its listener, so it triggers
                // no like request.
                mCbLike.setChecked(comment.isLiked());
                mCbLike.setText(String.valueOf(comment.getLikes()));
            } else {
                mCbLike.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the activity's comments list directly; rows built here never show the like box.
     */
    private class ReplyAdapter extends RecyclerView.Adapter<ReplyViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
            holder.bindFields(comments.get(position), false);
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        @NonNull
        @Override
        public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = ViewGroupHelper.inflate(parent, R.layout.item_reply);
            return new ReplyViewHolder(itemView);
        }
    }

}

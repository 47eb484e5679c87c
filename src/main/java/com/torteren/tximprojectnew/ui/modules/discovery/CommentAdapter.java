/*
 * Renders comments, each with an avatar, nickname, like checkbox, time, content and an inline
 * nested list of its replies. setComments swaps in the whole list and redraws it. onBindViewHolder
 * fills a row and, when the comment has replies, either reuses the holder's nested adapter or
 * builds a new one. Taps on the avatar, the content and the more-replies text, as well as like
 * toggles made by the user, all go to the single ViewBinder listener. It receives the clicked
 * view, the comment and the bound position, so it can tell the sources apart by the view.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.bean.Comment;
import com.torteren.tximprojectnew.components.base.BaseRVAdapter;
import com.torteren.tximprojectnew.components.base.BaseViewHolder;

import app.image.ImageLoader;
import app.ui.binding.ViewBinder;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    @NonNull
    public List<Comment> comments = new ArrayList<>();

    public final Context context;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setComments(List<Comment> comments) {
        // Keeps the caller's list rather than a copy, so later changes to it show after a notify.
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public ViewBinder<Comment> listener;

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        Comment comment = comments.get(position);
        ImageLoader.load(context, "" + comment.getPic(), holder.avatar);
        holder.nickname.setText(comment.getNickname());
        holder.likeBox.setText(String.valueOf(comment.getLikes()));
        // Runs while the previous bind's listener is still attached; the isPressed check below
        // keeps this programmatic change from reaching the listener.
        holder.likeBox.setChecked(comment.isLiked());

        holder.time.setText(comment.getCreateTime());
        holder.content.setText(comment.getContent());

        int replyCount = comment.getReplies();
        // Example: 0 replies hides both the count text and the replies block; 1 reply shows the
        // block but not the count; 3 replies show both.
        if (replyCount > 1) {
            holder.repliesMore.setText("\u5171" + replyCount + "\u6761\u56de\u590d");
            holder.repliesMore.setVisibility(View.VISIBLE);
        } else {
            holder.repliesMore.setVisibility(View.GONE);
        }

        if (replyCount == 0) {
            holder.repliesLayout.setVisibility(View.GONE);
        } else {
            holder.repliesLayout.setVisibility(View.VISIBLE);

            // the replies adapter keeps the list it was built with, so a recycled holder needs a new one
            if (holder.repliesAdapter == null || holder.repliesSource != comment.getReplyList()) {
                holder.repliesSource = comment.getReplyList();
                holder.repliesAdapter = new BaseRVAdapter<Comment>(context, comment.getReplyList()) {
                    @Override
                    public void bindItem(BaseViewHolder holder, int position) {
                        Comment reply = getItem(position);
                        holder.getTextView(R.id.item_reply_tv_nick).setText(reply.getNickname());
                        holder.getTextView(R.id.item_reply_tv_content).setText(reply.getContent());
                    }

                    @Override
                    public int getItemLayoutId(int position) {
                        return R.layout.item_comment_reply;
                    }
                };
                holder.repliesList.setAdapter(holder.repliesAdapter);
            } else {
                holder.repliesAdapter.notifyDataSetChanged();
            }
        }

        // Setting a listener on every bind replaces the one from the holder's previous comment, so
        // taps report the comment now shown.
        holder.likeBox.setOnCheckedChangeListener((v, checked) -> {
            if (v.isPressed() && listener != null) {
                listener.bind(v, comment, position);
            }
        });

        holder.content.setOnClickListener(v -> {
            if (listener != null) {
                listener.bind(v, comment, position);
            }
        });

        holder.avatar.setOnClickListener(v -> {
            if (listener != null) {
                listener.bind(v, comment, position);
            }
        });

        holder.repliesMore.setOnClickListener(v -> {
            if (listener != null) {
                listener.bind(v, comment, position);
            }
        });

    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it, since RecyclerView attaches rows itself.
        View root = inflater.inflate(R.layout.item_dynamic_comment, parent, false);
        return new CommentViewHolder(root);
    }

    public void setListener(ViewBinder<Comment> listener) {
        this.listener = listener;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView avatar;
        public final TextView nickname;
        public final CheckBox likeBox;
        public final TextView content;
        public final ConstraintLayout repliesLayout;
        public final RecyclerView repliesList;
        public final TextView repliesMore;
        public final TextView time;
        /**
         * Per-holder cache of the nested adapter and the reply list it was built over, used by the
         * identity check in onBindViewHolder.
         */
        public BaseRVAdapter<Comment> repliesAdapter;
        public List<Comment> repliesSource;


        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.comment_sdv_avatar);
            nickname = itemView.findViewById(R.id.comment_tv_nickname);
            likeBox = itemView.findViewById(R.id.comment_cb_like);
            content = itemView.findViewById(R.id.comment_tv_content);
            repliesLayout = itemView.findViewById(R.id.comment_replies_layout);
            repliesList = itemView.findViewById(R.id.comment_rv_replies);
            repliesMore = itemView.findViewById(R.id.comment_tv_replies_more);
            time = itemView.findViewById(R.id.comment_tv_time);

            // Makes the nickname bold through the text paint instead of a bold typeface.
            nickname.getPaint().setFakeBoldText(true);
        }
    }
}

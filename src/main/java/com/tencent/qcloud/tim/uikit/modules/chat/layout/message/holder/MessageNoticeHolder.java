/*
 * Renders notice-style messages as plain text spanning the screen width, with no bubble, avatars,
 * username or status. One-to-one and group messages take separate binding paths. Both paths
 * collapse unwanted rows by setting rootView's height to 0, and they restore WRAP_CONTENT when a
 * row is shown. In group chats, content ending in the packet keyword gets a clickable coloured
 * tail that forwards to the item click listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import app.extensions.ContextUtilsKt;
import app.extensions.ViewKt;

public class MessageNoticeHolder extends MessageEmptyHolder {
    public static final String TAG = "MessageNotificationHold";

    public ViewGroup mItemLayout;
    public TextView mTvContent;

    public MessageNoticeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_notice;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = itemView.findViewById(R.id.msg_notif_item_layout);
        mTvContent = itemView.findViewById(R.id.msg_notif_tv_content);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        // Decorations are stripped after super.layoutViews, so these settings win over whatever
        // the base bind applied.
        super.layoutViews(msg, position);
        mItemLayout.setClickable(false);

        final CustomMessageBean bean = msg.getCustomMessage();
        if (bean != null) {
            if (msg.isGroup()) {
                bindGroupMessage(msg, bean, position);
            } else {
                bindMessage(msg, bean);
            }
        }

        msgContentFrame.setBackground(null);
        msgContentLl.setPadding(0, 0, 0, 0);
        ViewKt.setPadBottom(rootView, 0);
        leftUserIcon.setVisibility(View.GONE);
        rightUserIcon.setVisibility(View.GONE);
        usernameText.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);
        mItemLayout.getLayoutParams().width = ContextUtilsKt.screenWidth(itemView.getContext());
    }

    /**
     * One-to-one notices: only msgType "7" with non-empty content is shown. When the bean's TXCode
     * differs from the logged-in code, a self-sent message collapses to height 0 and a received one
     * stays visible with its content.
     */
    private void bindMessage(MessageInfo msg, CustomMessageBean bean) {
        // The height is reset on each bind because holders are recycled, and every branch below
        // decides the final height.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        String code = AccountManager.instance().getTXCode();
        // The message type is compared as a string with the literal first, so a null type falls to
        // the hidden branch.
        if ("7".equals(bean.getMsgType()) && !TextUtils.isEmpty(bean.getContent())) {
            Log.i(TAG, bean.getTXCode() + "===code===" + code);
            // TextUtils.equals treats two nulls as equal, so a bean with no TXCode matches when
            // the account code is also null.
            if (TextUtils.equals(bean.getTXCode(), code)) {
                mItemLayout.setVisibility(View.VISIBLE);
                mTvContent.setText(bean.getContent());
            } else {
                // Example: when the TXCode differs, a self-sent notice gets height 0 and GONE,
                // while the same notice received from someone else is shown with its content.
                params.height = msg.isSelf() ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
                mItemLayout.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
                mTvContent.setText(bean.getContent());
            }
        } else {
            // Any other type, or empty content, is fully collapsed and its text cleared.
            params.height = 0;
            mItemLayout.setVisibility(View.GONE);
            mTvContent.setText("");
        }
    }

    /**
     * Group notices: type "4" is formatted from the bean's aliases according to getType() (values
     * 1 to 8), and other type-4 values fall back to the raw content. Type "2" is shown only when
     * the bean's TXCode equals the account's code. Everything else collapses to height 0.
     */
    private void bindGroupMessage(MessageInfo msg, CustomMessageBean bean, int position) {
        String code = AccountManager.instance().getTXCode();
        String content = bean.getContent();

        SpannableStringBuilder text = new SpannableStringBuilder();

        // A null content leaves the builder empty, so the default and type-"2" branches then show
        // blank text.
        if (content != null) {
            text.append(content);

            String flag = "红包";
            // Example: for content ending in the two-character flag, lastIndexOf finds the start
            // of that final occurrence. The span covers exactly those two characters up to
            // content.length().
            if (content.endsWith(flag)) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        onItemClickListener.onMessageOnClick(view, position, msg);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setColor(itemView.getResources().getColor(R.color.red_pack_primary));
                    }
                }, content.lastIndexOf(flag), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is what lets the ClickableSpan receive taps inside the
                // TextView.
                mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Cases 1 to 8 set plain strings, so the clickable span is only used in the default case
        // and the type-"2" branch.
        if ("4".equals(bean.getMsgType())) {
            mItemLayout.setVisibility(View.VISIBLE);
            switch (bean.getType()) {
                case 1:
                    mTvContent.setText(bean.getOneAliasOrName() + "创建了群聊！");
                    break;
                case 2:
                    mTvContent.setText(bean.getOneAliasOrName() + "邀请" + bean.getTwoAliasOrName() + "加入群聊！");
                    break;
                case 3:
                    mTvContent.setText(bean.getOneAliasOrName() + "已将" + bean.getTwoAliasOrName() + "踢出群聊！");
                    break;
                case 4:
                    mTvContent.setText(new StringBuilder("用户").append(bean.getOneAliasOrName()).append("将群昵称修改为:").append(bean.getGroupName()).toString());
                    break;
                case 5:
                    mTvContent.setText(new StringBuilder("用户").append(bean.getOneAliasOrName()).append("将群公告修改为:").append(bean.getGroupNotice()).toString());
                    break;
                case 6:
                    mTvContent.setText(new StringBuilder("用户").append(bean.getOneAliasOrName()).append("已将群转让给：").append(bean.getTwoAliasOrName()).toString());
                    break;
                case 7:
                    mTvContent.setText(new StringBuilder("用户").append(bean.getOneAliasOrName()).append("已退出群聊").toString());
                    break;
                case 8:
                    mTvContent.setText(new StringBuilder("用户").append(bean.getOneAliasOrName()).append("已成功加入群聊！").toString());
                    break;
                default:
                    mTvContent.setText(text);
                    break;
            }
        } else if ("2".equals(bean.getMsgType()) && TextUtils.equals(bean.getTXCode(), code)) {
            mItemLayout.setVisibility(View.VISIBLE);
            mTvContent.setText(text);
        } else {
            mItemLayout.setVisibility(View.GONE);
            params.height = 0;
        }
    }
}

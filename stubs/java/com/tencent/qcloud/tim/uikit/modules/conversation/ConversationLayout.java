// Stand-in for TUIKit's conversation screen: title bar, a "system messages" row (the custom action) and the IM conversation list, reloaded on IM events.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

public class ConversationLayout extends android.widget.LinearLayout {
    private final TitleBarLayout titleBar;
    private final TextView customAction;
    private final ConversationListLayout list;
    private final IMEventListener imListener = new IMEventListener() {
        @Override
        public void onNewMessage(V2TIMMessage message) {
            initDefault();
        }

        @Override
        public void onRefreshConversation(List<V2TIMConversation> conversations) {
            initDefault();
        }
    };

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context, null);
        titleBar.setTitle(R.string.message);
        titleBar.getLeftIcon().setVisibility(GONE);
        titleBar.setRightIcon(R.drawable.tuikit_ic_more);
        customAction = new TextView(context);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        customAction.setPadding(pad, pad, pad, pad);
        customAction.setText(R.string.tuikit_system_messages);
        customAction.setTextColor(getResources().getColor(R.color.text_primary));
        customAction.setVisibility(GONE);
        list = new ConversationListLayout(context, null);
        addView(titleBar);
        addView(customAction);
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TUIKit.addIMEventListener(imListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        TUIKit.removeIMEventListener(imListener);
        super.onDetachedFromWindow();
    }

    /** (Re)loads the conversation list. */
    public void initDefault() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack<List<ConversationInfo>>() {
            @Override
            public void onSuccess(List<ConversationInfo> data) {
                list.setData(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return list;
    }

    /** Shows the "system messages" row; tapping it calls the listener. */
    public void setCustomActionListener(CustomActionListener listener) {
        customAction.setVisibility(VISIBLE);
        customAction.setOnClickListener(v -> listener.onCustomAction());
    }

    /** Toggles the pin of the conversation. */
    public void setConversationTop(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().setConversationTop(info.getConversationId(), !info.isTop(), reload());
    }

    /** Deletes the conversation and its history. */
    public void deleteConversation(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().deleteConversation(info.getConversationId(), reload());
    }

    private IUIKitCallBack<Void> reload() {
        return new IUIKitCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                initDefault();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(errMsg);
            }
        };
    }

    public interface CustomActionListener {
        void onCustomAction();
    }
}

// Stand-in for TUIKit's chat input: a text box whose send button sends a text, "@" in a group opens the member picker, "+" shows the added actions.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;

import java.util.ArrayList;
import java.util.List;

public class InputLayout extends LinearLayout {
    private final EditText input;
    private final LinearLayout moreGroups;
    private onStartActivityListener startActivityListener;
    private MessageHandler messageHandler;
    private boolean isGroup;
    private final List<String> atUserIds = new ArrayList<>();

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tuikit_input_layout, this);
        input = findViewById(R.id.chat_message_input);
        moreGroups = findViewById(R.id.more_groups);
        findViewById(R.id.send_btn).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!text.trim().isEmpty() && messageHandler != null) {
                messageHandler.sendText(text, new ArrayList<>(atUserIds));
                atUserIds.clear();
                input.setText("");
            }
        });
        // Only the actions passed to addAction appear in this panel, and the stub has no voice or
        // emoji input; TUIKit's own input layout also shows its default photo, camera, video and
        // file actions, plus voice and emoji buttons.
        findViewById(R.id.more_btn).setOnClickListener(v -> moreGroups.setVisibility(moreGroups.getVisibility() == VISIBLE ? GONE : VISIBLE));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isGroup && count == 1 && s.charAt(start) == '@' && startActivityListener != null) {
                    startActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setChat(boolean isGroup, MessageHandler handler) {
        this.isGroup = isGroup;
        this.messageHandler = handler;
    }

    public void addAction(InputMoreActionUnit action) {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
        if (action.getTitleId() != 0) {
            item.setText(action.getTitleId());
        }
        item.setOnClickListener(v -> {
            moreGroups.setVisibility(GONE);
            if (action.getOnClickListener() != null) {
                action.getOnClickListener().onClick(v);
            }
        });
        moreGroups.addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        startActivityListener = listener;
    }

    /** Puts "@name " at the cursor (withAt false when the "@" was typed already); the user is mentioned in the next message. */
    public void updateInputText(String name, String userId, boolean withAt) {
        if (name == null) {
            return;
        }
        if (userId != null) {
            atUserIds.add(userId);
        }
        int at = Math.max(input.getSelectionStart(), 0);
        input.getText().insert(at, (withAt ? "@" : "") + name + " ");
    }

    public void showSoftInput() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);
    }

    public interface onStartActivityListener {
        boolean handleStartGroupLiveActivity();

        void onStartGroupMemberSelectActivity();
    }

    public interface MessageHandler {
        void sendText(String text, List<String> atUserIds);
    }
}

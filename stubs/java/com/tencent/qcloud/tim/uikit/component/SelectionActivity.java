// Stand-in for TUIKit's text input screen: title, initial text, hint, lines and limit from the bundle; "sure" hands the text back.
package com.tencent.qcloud.tim.uikit.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class SelectionActivity extends Activity {
    private static OnResultReturnListener sListener;

    public static void startTextSelection(Activity context, Bundle bundle, OnResultReturnListener listener) {
        sListener = listener;
        context.startActivity(new Intent(context, SelectionActivity.class).putExtras(bundle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this, null);
        titleBar.setTitle(extras.getString("title", ""));
        titleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
        EditText input = new EditText(this);
        input.setText(extras.getString("init_content"));
        input.setHint(extras.getString("hint"));
        int lines = extras.getInt("lines", 1);
        input.setMaxLines(lines);
        input.setSingleLine(lines == 1);
        if (extras.getInt("limit") > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(extras.getInt("limit"))});
        }
        root.addView(titleBar);
        root.addView(input);
        setContentView(root);
        titleBar.setOnLeftClickListener(v -> finish());
        titleBar.setOnRightClickListener(v -> {
            if (sListener != null) {
                sListener.onReturn(input.getText().toString());
            }
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            sListener = null;
        }
    }

    public interface OnResultReturnListener {
        void onReturn(Object result);
    }
}

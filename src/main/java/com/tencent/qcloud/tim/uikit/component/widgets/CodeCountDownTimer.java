/*
 * Runs a countdown on a TextView used as a button: while ticking, the button is not clickable and
 * shows the whole seconds left followed by a retry suffix. When it finishes, the button becomes
 * clickable again with its re-fetch label. Both callbacks reapply white 12sp text on the theme
 * primary color, so the look matches in both states.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;

public class CodeCountDownTimer extends CountDownTimer {



    public TextView bt;

    public Context context;

    public CodeCountDownTimer( Context context,long millisInFuture, long countDownInterval , TextView bt) {

        super(millisInFuture, countDownInterval);
        this.bt=bt;
        this.context = context;
    }

    @Override
    public void onFinish() {

        bt.setText("重新获取");

        bt.setClickable(true);
        bt.setTextSize(12);
        bt.setTextColor(ContextCompat.getColor(context, R.color.white));
        bt.setBackgroundColor(ThemeManager.getPrimaryColor());
    }



    @Override
    public void onTick(long millisUntilFinished) {
        bt.setClickable(false);
        // Integer division truncates, so 59,500 ms remaining shows as 59 rather than 60.
        bt.setText(( millisUntilFinished / 1000) + "s后重试");
        bt.setTextColor(ContextCompat.getColor(context, R.color.white));
        bt.setTextSize(12);
        bt.setBackgroundColor(ThemeManager.getPrimaryColor());
    }



}

/*
 * Shows a payment password dialog with a title, an amount and a fixed-length password field; back
 * and outside touches do not close it. Once the field reaches its full length, the listener gets
 * the entered value with false. Tapping the close icon gives the listener an empty string with
 * true. The keyboard opens shortly after the dialog shows and closes on any dismissal.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.torteren.tximprojectnew.ui.widget.PwdEditText;
import com.sx.sxim.R;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;

import app.extensions.ActivityUtilsKt;

public class PayPasswordDialog extends Dialog {

    public final TextView titleView;
    public final TextView amountView;
    public final PwdEditText pwdEditText;
    public OnCloseListener<String> onCloseListener;

    public PayPasswordDialog(@NonNull Activity activity) {
        super(activity, R.style.MyDialog);
        ViewGroup parent = ActivityUtilsKt.getDecorView(activity);
        // Inflating against the decor view without attaching it lets the layout's root params
        // resolve before it becomes the dialog content.
        setContentView(LayoutInflater.from(activity).inflate(R.layout.layout_dialog_paypass, parent, false));
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        titleView = findViewById(R.id.paypass_tv_title);
        amountView = findViewById(R.id.payment_pwd_money_amount);
        pwdEditText = findViewById(R.id.paypass_et_input_pwd);

        titleView.getPaint().setFakeBoldText(true);
        amountView.getPaint().setFakeBoldText(true);

        findViewById(R.id.paypass_iv_close).setOnClickListener(v -> cancel());

        // 密码输入满位数后关闭并回调
        pwdEditText.setOnTextChangeListener(value -> {
            // Runs on every text change. The dialog closes and reports the value only when the
            // entered length equals the field's configured length.
            if (value.length() == pwdEditText.getTextLength()) {
                // dismiss does not go through cancel, so the listener gets this one call and not
                // the empty-string one.
                dismiss();
                if (onCloseListener != null) {
                    onCloseListener.onClose(value, false);
                }
            }
        });

        // Opens the keyboard 200 ms after showing, once the field is in a displayed window.
        setOnShowListener(v -> pwdEditText.postDelayed(
                () -> ActivityUtilsKt.openSoftKeyboard(activity, pwdEditText), 200));

        setOnDismissListener(v -> ActivityUtilsKt.closeSoftKeyboard(activity));
    }

    @Override
    public void cancel() {
        if (onCloseListener != null) {
            onCloseListener.onClose("", true);
        }
        super.cancel();
    }

    public PayPasswordDialog setTitleRes(@StringRes int resId) {
        titleView.setText(resId);
        return this;
    }

    public PayPasswordDialog setAmount(CharSequence amount) {
        amountView.setText(amount);
        return this;
    }

    public PayPasswordDialog setOnCloseListener(OnCloseListener<String> listener) {
        onCloseListener = listener;
        return this;
    }
}

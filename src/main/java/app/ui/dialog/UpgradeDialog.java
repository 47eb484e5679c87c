/*
 * Builds an upgrade prompt dialog from a custom layout. The Builder collects the title, message,
 * button texts and listeners. build then inflates the layout, fills or hides the confirm and close
 * controls, and returns the dialog. The buttons report back through
 * DialogInterface.OnClickListener with the dialog and a button constant. Each build also replaces
 * the static currentDialog, so after a build that field refers to the newest dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sx.sxim.R;

public class UpgradeDialog extends Dialog {

    /**
     * Each createDialog call overwrites this, so it holds the last dialog created.
     */
    public static UpgradeDialog currentDialog;

    public static UpgradeDialog createDialog(Context context) {
        // Uses the customDialog style, not the default theme that the one-argument constructor
        // gives.
        currentDialog = new UpgradeDialog(context, R.style.customDialog);
        return currentDialog;
    }

    public UpgradeDialog(Context context) {
        super(context);
    }

    public UpgradeDialog(Context context, int theme) {
        super(context, theme);
    }

    // 팝업 창을 만드는 빌더 클래스입니다.
    public static class Builder {
        /**
         * build treats a null field as "keep the layout default" or "hide the control".
         */
        public Context context;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener closeListener;

        public Builder(Context context) {
            this.context = context;
        }


        // 확인 버튼 텍스트(리소스 ID)와 리스너를 설정합니다.
        public Builder setPositiveButtonRes(int positiveButtonText, OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        // 확인 버튼 텍스트와 리스너를 설정합니다.
        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        // 취소 버튼 텍스트(리소스 ID)와 리스너를 설정합니다.
        public Builder setNegativeButtonRes(int negativeTextTextRes, OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeTextTextRes);
            this.negativeListener = listener;
            return this;
        }

        // 취소 버튼 텍스트와 리스너를 설정합니다.
        public Builder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        // 텍스트 리소스를 통해 대화 상자의 내용을 설정합니다.
        public Builder setMessageRes(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        // 내용 설정
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        // 팝업 창 제목 설정
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        // 레이아웃을 기반으로 대화상자를 만드는 데 사용됩니다.
        public UpgradeDialog build() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is created before the layout so the click lambdas below can capture it
            // and pass it to the listeners.
            final UpgradeDialog dialog = createDialog(context);
            View layout = inflater.inflate(R.layout.dialog_download, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // 대화상자의 확인 버튼을 설정합니다.
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.btn_dialog_confirm))
                        .setText(positiveText);
                // With text but no listener, the confirm button shows but has no click handler of
                // its own.
                if (positiveListener != null) {
                    layout.findViewById(R.id.btn_dialog_confirm)
                            .setOnClickListener(v -> positiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE));
                }
            } else {
                // 버튼 확인은 없습니다.
                layout.findViewById(R.id.btn_dialog_confirm).setVisibility(View.GONE);
            }
            // 대화상자의 내용을 설정합니다.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.tv_dialog_content))
                        .setText(message);
            }

            if (title != null) {
                // The title is the argument of the upgrade_title_format string, so the header
                // shows the formatted text, not the raw title.
                String version = context.getString(R.string.upgrade_title_format, title);
                ((TextView) layout.findViewById(R.id.tv_dialog_title))
                        .setText(version);
            }

            // The close button shows only when a close listener is set, and that listener receives
            // BUTTON_NEGATIVE.
            if (closeListener == null) {
                layout.findViewById(R.id.btn_close).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.btn_close).setOnClickListener(
                        v -> closeListener.onClick(dialog, BUTTON_NEGATIVE));

            }

            // setContentView clears the content area before adding this layout, so the layout ends
            // up as the dialog's only content.
            dialog.setContentView(layout);

            return dialog;
        }

        /**
         * Closing is optional: without this call, build hides the close button.
         */
        public Builder setCloseListener(OnClickListener listener) {
            this.closeListener = listener;
            return this;
        }
    }

}

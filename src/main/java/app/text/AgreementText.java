/*
 * Builds agreement text in which the user agreement and privacy policy phrases are tappable and
 * drawn in the theme color. The first occurrence of each phrase in the given text gets a span.
 * When the config is present and its link is non-empty, a tap opens the system message screen with
 * the matching title and the configured protocol or privacy link.
 */
package app.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.torteren.tximprojectnew.ui.modules.chat.SystemMessageActivity;
import com.sx.sxim.R;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;

/**
 * 协议文本的构建
 */
public class AgreementText {

    public static SpannableStringBuilder buildAgreementText(@NonNull final Context context,
                                                            CharSequence text, final ConfigInfo configInfo) {
        String agreementText = context.getString(R.string.user_agreement);
        String privacyText = context.getString(R.string.privacy_policy);

        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        ClickableSpan toAgementPage = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Without config there is no link to open, so the tap is ignored. The privacy span
                // does the same.
                if (configInfo == null) {
                    return;
                }
                openLink(context, R.string.title_user_agreement, configInfo.protocol);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding the draw state drops the default underline and link color and uses
                // the theme's primary color instead.
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        };
        setClickableSpan(ss, agreementText, toAgementPage);

        // 隐私条款 Link
        ClickableSpan toPrivacyPage = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo == null) {
                    return;
                }
                openLink(context, R.string.title_privacy_policy, configInfo.privacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ThemeManager.getPrimaryColor());
            }
        };
        setClickableSpan(ss, privacyText, toPrivacyPage);
        return ss;
    }

    public static void setClickableSpan(SpannableStringBuilder ss, String subString, ClickableSpan toPage) {
        String content = ss.toString();
        // The phrase must appear in the text. When it is absent, indexOf gives -1 and setSpan
        // rejects the range. Only the first match gets a span: a 4-character phrase at index 6
        // covers 6 to 10.
        int index = content.indexOf(subString);
        // Exclusive edges keep text inserted right before or after the phrase out of the span.
        ss.setSpan(toPage, index, index + subString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void openLink(Context context, int titleResId, String url) {
        openSystemMessage(context, titleResId, url);
    }

    public static void openSystemMessage(@NonNull Context context, @StringRes int titleId, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        SystemMessageActivity.start(context, context.getString(titleId), link);
    }
}

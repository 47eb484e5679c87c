/*
 * Small string helpers for the UI: HTML font wrapping, brace-based JSON shape checks, lenient
 * integer parsing, two-decimal amount, money and percent formatting, and fitting text into a
 * TextView width with a trailing ellipsis. Parse failures are printed and replaced by fallbacks
 * rather than thrown, except in transformQuantity.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.text.TextPaint;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 字符串格式判断
 */
public class StringUtil {

    /**
     * 将纯文本转换为有颜色的HTML字符串
     */
    public static String covert2HTMLString(String originText) {
        return "\"<font color=\"#000000\">" + originText + "</font>\"";
    }

    /**
     * 将纯文本转换为自定义颜色的HTML字符串
     */
    public static String covert2HTMLString(String originText, String color) {
        return String.format(Locale.ENGLISH, "\"<font color=\"%s\">%s</font>\"", color, originText);
    }

    public static boolean isJSONArray(String str) {
        return str != null && str.startsWith("[") && str.endsWith("]");
    }

    /**
     * Only the first and last characters are checked, so "{x}" passes and " {}" with a leading
     * space fails; real parsing is left to the caller.
     */
    public static boolean isJSONObject(String str) {
        return str != null && str.startsWith("{") && str.endsWith("}");
    }

    /**
     * 解析数字字符串
     *
     * @return 解析失败返回-1
     */
    public static int parseInt(CharSequence text) {
        // Whitespace is trimmed only for this emptiness test, so " 12" still reaches parseInt
        // untrimmed, throws and returns -1.
        if (null == text || text.toString().trim().isEmpty()) {
            return -1;
        }

        try {
            return Integer.parseInt(text.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static String transformAmount(float value) {
        // DecimalFormat rounds half-even by default and always keeps two decimals, so 1.5f gives
        // "1.50".
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value);
    }

    public static String transformAmount(String text) {
        try {
            return transformAmount(Float.parseFloat(text));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return text;
    }

    public static String transformMoney(float amount) {
        DecimalFormat format = new DecimalFormat("0.00");
        // The formatted number fills the money_amount string resource, so
        // TXApplication.sApplication must be set before the first call.
        return TXApplication.sApplication.getString(R.string.money_amount, format.format(amount));
    }

    public static String transformPercent(float value) {
        // The percent pattern multiplies by 100, so 0.1234f gives "12.34%".
        DecimalFormat format = new DecimalFormat("0.00%");
        return format.format(value);
    }

    public static String transformMoney(String text) {
        try {
            return transformMoney(Float.parseFloat(text));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Unparseable text is inserted into money_amount without formatting.
        return TXApplication.sApplication.getString(R.string.money_amount, text);
    }

    /**
     * Unlike the other parsers, this lets NumberFormatException reach the caller; "3.14159" rounds
     * half-up to 3.14.
     */
    public static float transformQuantity(String text) throws NumberFormatException {
        final float value = Float.parseFloat(text);
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    public static void autoSplitText(final TextView tv, float maxWidth, @NonNull final String rawText) {
        final TextPaint tp = tv.getPaint();
        if (tp.measureText(rawText) <= maxWidth) {
            tv.setText(rawText);
        } else {
            // 文本过宽：从末尾逐字删除，直到加上省略号后能放下
            final StringBuilder sb = new StringBuilder(rawText);
            while (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
                // Each pass measures the shortened text with the ellipsis added. If even the
                // ellipsis alone is too wide, the loop ends with an empty builder and the view is
                // cleared.
                if (tp.measureText(sb.toString() + "\u2026") <= maxWidth) {
                    sb.append('\u2026');
                    break;
                }
            }

            tv.setText(sb);
        }
    }
}

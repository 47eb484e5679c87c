/*
 * Reads an EditText's text with leading and trailing whitespace trimmed, so blank input yields an
 * empty string.
 */
package common.util.view.text;

import android.widget.EditText;

/**
 * 输入框文字 (去掉首尾空白).
 */
public class EditTextUtil {

    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}

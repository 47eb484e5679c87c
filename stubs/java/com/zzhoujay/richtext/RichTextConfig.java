// Stand-in for RichText's RichTextConfig (not served): its builder renders into the TextView.
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class RichTextConfig {
    public static class RichTextConfigBuild {
        private final String source;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        public void into(TextView textView) {
            // Images stay unloaded here; RichText fetches and shows them.
            textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        }
    }
}

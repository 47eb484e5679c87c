/*
 * Input filter that removes space characters from inserted text, then applies the inherited
 * maximum-length limit to what remains.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.text.InputFilter;
import android.text.Spanned;

public class SpaceFilter extends InputFilter.LengthFilter {

    public SpaceFilter(int max) {
        super(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Empty input, as in a deletion, goes straight to the length limit with an empty string.
        if(source.length()<1){
            return super.filter("",start,end,dest,dstart,dend);
        }
        // The source is indexed from start to end, so v2 is sized to the whole source and always
        // has room for the kept characters.
        char[] v = source.toString().toCharArray();
        char[] v2 = new char[v.length];
        int j=0;
        for(int i=start; i < end; i++) {
            if(v[i]!=' '){
                v2[j]=v[i];
                j++;
            }
        }

        // trim also drops any remaining edge whitespace, so " a b " becomes "ab" before the length
        // limit applies.
        String s = String.valueOf(v2, 0, j).trim();
        CharSequence out = super.filter(s, 0, s.length(), dest, dstart, dend);
        // A null result from the length filter means the text fits. Since the insertion changed,
        // the stripped text is returned in its place. Inserting "a b" gives "ab", which fits, so
        // "ab" is returned. If nothing was stripped, null keeps the original.
        return out != null || s.length() == end - start ? out : s;
    }
}

/*
 * Rebuilds each inserted range keeping only ASCII digits and X in either case; a lowercase x is
 * kept as typed.
 */
package here.link.common.utils.edit;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 身份证号码输入：只允许数字和 X
 */
public class NoIDFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '0' && c <= '9') || c == 'X' || c == 'x') {
                kept.append(c);
            }
        }
        // Null accepts the input untouched; "12a" keeps "12", so "12" is inserted.
        return kept.length() == end - start ? null : kept;
    }
}

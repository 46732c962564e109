/*
 * Rebuilds each inserted range without its So-category code points and tells the field whether to
 * keep the original.
 */
package here.link.common.utils.edit;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 过滤表情符号（Unicode 的 So 类符号）
 */
public class EmojiOutFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        // Stepping by code point keeps surrogate pairs together; emoji outside the BMP take two
        // chars and must be tested as one.
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(source, i);
            if (Character.getType(codePoint) != Character.OTHER_SYMBOL) {
                kept.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        // Null keeps the source unchanged; "a😀" (3 chars) keeps "a", so "a" is inserted.
        return kept.length() == end - start ? null : kept;
    }
}

/*
 * Adds no behaviour to AppCompatEditText and offers only the two-argument constructor that layout
 * inflation calls.
 */
package here.link.common.widget.edit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框（布局 view_edit_text 中使用）
 */
public class EditTextWithDelete extends AppCompatEditText {

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Text setters that show null as an empty string, for TextView and EditText.
 */
package com.zenvobex.mobile.utils;

import android.widget.EditText;
import android.widget.TextView;

public class ViewUtil {

    //null显示为""
    public static void setText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    //设置文字，光标在末尾
    public static void setEdit(EditText editText, String text) {
        editText.setText(text == null ? "" : text);
        // The length is read back from the editor after setText, so the caret lands at the end of
        // the text actually stored.
        editText.setSelection(editText.getText().length());
    }
}

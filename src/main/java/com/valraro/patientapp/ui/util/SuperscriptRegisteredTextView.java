/*
 * At construction only, superscripts each ® that is not the first character of the text and
 * shrinks it to 75% through TextSpanUtil. Text set later with setText is not restyled.
 */
package com.valraro.patientapp.ui.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperscriptRegisteredTextView extends TextView {

    private final TextSpanUtil textSpanUtil = new TextSpanUtil();

    public SuperscriptRegisteredTextView(Context context) {
        super(context);
        format();
    }

    public SuperscriptRegisteredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        format();
    }

    public SuperscriptRegisteredTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        format();
    }

    private void format() {
        String text = getText().toString();
        // Empty text is left as it is, with no spannable created.
        if (!text.isEmpty()) {
            Spannable spannable = new SpannableString(text);
            textSpanUtil.superScriptCharacter(text, spannable, TextSpanUtil.REGISTERED);
            setText(spannable, BufferType.SPANNABLE);
        }
    }
}

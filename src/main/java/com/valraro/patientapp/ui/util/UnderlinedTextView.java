/*
 * Underlines the whole of the text this view holds when it is constructed; text set afterwards is
 * shown without the underline.
 */
package com.valraro.patientapp.ui.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class UnderlinedTextView extends TextView {

    public UnderlinedTextView(Context context) {
        super(context);
        format(context);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        format(context);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        format(context);
    }

    private void format(Context context) {
        String text = getText().toString();
        if (!text.isEmpty()) {
            Spannable spannable = new SpannableString(text);
            // The span runs from 0 to the text length, covering all of it; INCLUSIVE_INCLUSIVE
            // lets it grow over text inserted at either end.
            spannable.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setText(spannable, BufferType.SPANNABLE);
        }
    }
}

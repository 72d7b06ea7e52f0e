package com.valraro.patientapp.ui.util;

import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

public class TextSpanUtil {

    public static final String REGISTERED = "\u00AE";

    /**
     * Shrinks each occurrence to 75% and raises it; a null argument does nothing. Only the first
     * character of character is styled.
     */
    public void superScriptCharacter(String text, Spannable spannable, String character) {
        if(text != null && spannable != null && character != null) {
            // The search starts after the first character, so a match at the very start of the text
            // is never styled.
            int offset = text.indexOf(character, 1);
            while (offset > 0) {
                // A span object can only cover one range, so each occurrence needs its own spans
                final SuperscriptSpan superscriptSpan = new SuperscriptSpan();
                final RelativeSizeSpan smallSize = new RelativeSizeSpan(0.75f);
                spannable.setSpan(superscriptSpan, offset, offset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(smallSize, offset, offset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                offset = text.indexOf(character, offset + 1);
            }
        }
    }
}

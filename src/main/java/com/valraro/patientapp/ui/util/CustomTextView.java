/*
 * Renders layout text with inline markup: the first {...} run is drawn in a heavy typeface, and
 * the first [...] run is underlined and given the isi_orange text appearance. Each ® after the
 * first character is then superscripted through TextSpanUtil. format runs once from each
 * constructor, so only the text present at construction is styled.
 */
package com.valraro.patientapp.ui.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valraro.patientapp.R;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

public class CustomTextView extends AppCompatTextView {

    // Text delimiters
    public static final String BOLD_START = "{";
    public static final String BOLD_END = "}";
    public static final String ORANGE_START = "[";
    public static final String ORANGE_END = "]";
    private final TextSpanUtil textSpanUtil = new TextSpanUtil();

    public CustomTextView(Context context) {
        super(context);
        format(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        format(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        format(context);
    }

    private void format(Context context) {
        String text = getText().toString();
        // These indexes refer to the text with the brackets out but the braces still in, so they
        // are shifted when used below.
        String noBrackets = text.replace(ORANGE_START, "").replace(ORANGE_END, "");
        // indexOf finds only the first pair; any later braces are stripped from the text but not
        // styled.
        int boldStart = noBrackets.indexOf(BOLD_START);
        int boldEnd = noBrackets.indexOf(BOLD_END);

        String noBraces = text.replace(BOLD_START, "");
        noBraces = noBraces.replace(BOLD_END, "");

        // Taken after the braces are removed, so these indexes match the final text.
        int orangeStart = noBraces.indexOf(ORANGE_START);
        int orangeEnd = noBraces.indexOf(ORANGE_END);

        String removedDelimiterText = noBraces.replace(ORANGE_START, "");
        removedDelimiterText = removedDelimiterText.replace(ORANGE_END, "");

        Spannable spannable = new SpannableString(removedDelimiterText);

        if (boldStart != -1 && boldEnd != -1) {
            // boldEnd is the index of "}" in text that still has "{", so in the final text it sits
            // one past the bold run: "a{bc}d" gives boldStart 1 and boldEnd 4, and the span 1..3
            // covers "bc" in "abcd".
            spannable.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), "fonts/AvenirLTStd-Heavy.otf")), boldStart, boldEnd - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (orangeStart != -1 && orangeEnd != -1) {
            // Same shift as for bold: "a[bc]d" gives 1 and 4, so 1..3 covers "bc". A lone bracket
            // is removed with no styling.
            spannable.setSpan(new UnderlineSpan(), orangeStart, orangeEnd - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new TextAppearanceSpan(context, R.style.isi_orange), orangeStart, orangeEnd - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // removedDelimiterText is the exact text held by spannable, so the superscript offsets
        // line up.
        textSpanUtil.superScriptCharacter(removedDelimiterText, spannable, TextSpanUtil.REGISTERED);
        setText(spannable, BufferType.SPANNABLE);
    }
}

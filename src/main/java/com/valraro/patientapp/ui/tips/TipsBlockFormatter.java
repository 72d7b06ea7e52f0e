/*
 * Turns a list of TipsText pieces into one styled Spannable for a TextView. format joins all piece
 * texts, lays the light font over the whole string, then walks the list with a running offset. At
 * each step, a piece's mType picks a text appearance style and sometimes a heavier font for that
 * piece's range only. removeDotCharactersFromBlock edits piece texts in place, so it must run
 * before format for the shorter text to be shown.
 */
package com.valraro.patientapp.ui.tips;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.valraro.patientapp.R;
import com.valraro.patientapp.model.TipsText;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.util.List;

public class TipsBlockFormatter {

    /**
     * Keys matched against TipsText.mType in addTipsTextToSpannable; any other value gets the
     * default normal style.
     */
    public static final String BOLD_BLACK_TYPE = "bold-black";
    public static final String BOLD_ORANGE_TYPE = "bold-orange";
    public static final String ORANGE_TYPE = "orange";
    public static final String NORMAL_BLUE_TYPE = "normal-blue";
    public static final String BOLD_BLUE_TYPE = "bold-blue";
    public static final String NORMAL_ITALICS_TYPE = "normal-italics";
    public static final String BOLD_ITALICS_ORANGE_TYPE = "bold-italics-orange";
    public static final String SMALL_TYPE = "small";
    public static final String SMALL_SELECT_TYPE = "small-select";
    public static final String SMALL_SELECT_ORANGE_TYPE = "small-select-orange";
    public static final String ORANGE_DOT_TYPE = "orange-dot";
    public static final String BOLD_ORANGE_DOT_TYPE = "bold-orange-dot";
    public static final String ORANGE_DOT_NUMBER_TYPE = "orange-dot-number";
    public static final String BOLD_NORMAL_TYPE = "bold-normal";
    public static final String SMALL_ITALICS_TYPE = "small-italics";

    /**
     * Font asset paths read once from string resources and loaded through TypefaceUtils each time
     * a span is made.
     */
    private final String mHeavyFont;
    private final String mMediumFont;
    private final String mLightFont;
    private final String mBookObliqueFont;
    private final Context mContext;

    public TipsBlockFormatter(Context context) {
        mContext = context;
        mHeavyFont = context.getString(R.string.font_heavy);
        mLightFont = context.getString(R.string.font_light);
        mMediumFont = context.getString(R.string.font_medium);
        mBookObliqueFont = context.getString(R.string.font_book_oblique);
    }

    public void format(TextView textView, List<TipsText> textList) {
        if (mContext != null) {
            Spannable spn = createSpannable(getTextFromAllTipsTexts(textList));
            // Start offset of the current piece; for pieces "Hi " and "there", the spans cover 0
            // to 3 and 3 to 8.
            int index = 0;
            for (TipsText tipsText : textList) {
                addTipsTextToSpannable(spn, tipsText, index);
                // Advances by the same length addTipsTextToSpannable uses for its end, keeping
                // each range on its own piece.
                index += tipsText.mText.length();
            }
            // SPANNABLE buffer type keeps the spans attached in the TextView.
            textView.setText(spn, TextView.BufferType.SPANNABLE);
        }
    }

    private Spannable createSpannable(String s) {
        Spannable spn = new SpannableString(s);
        // Places the light font as a span over the whole text, under the per-piece styles.
        spn.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(), mLightFont)), 0, spn.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spn;
    }

    /**
     * The range runs from index to index plus the piece length, end exclusive, so the caller must
     * pass the piece's real start offset in spn.
     */
    public void addTipsTextToSpannable(Spannable spn, TipsText item, int index) {
        int nextBreakPoint = index + item.mText.length();
        // Switching on a String throws NullPointerException when mType is null.
        switch (item.mType) {
            case BOLD_BLACK_TYPE:
                setSpan(spn, R.style.tips_normal, mHeavyFont, index, nextBreakPoint);
                break;
            case BOLD_ORANGE_TYPE:
                setSpan(spn, R.style.tips_orange_bold, mHeavyFont, index, nextBreakPoint);
                break;
            case ORANGE_TYPE:
                setSpan(spn, R.style.tips_orange, mMediumFont, index, nextBreakPoint);
                break;
            case NORMAL_BLUE_TYPE:
                // A null font adds only the appearance span, so the piece keeps the light font
                // laid over the whole text.
                setSpan(spn, R.style.tips_blue, null, index, nextBreakPoint);
                break;
            case BOLD_BLUE_TYPE:
                setSpan(spn, R.style.tips_blue_bold, mHeavyFont, index, nextBreakPoint);
                break;
            case NORMAL_ITALICS_TYPE:
                setSpan(spn, R.style.tips_normal_italics, mBookObliqueFont, index, nextBreakPoint);
                break;
            case BOLD_ITALICS_ORANGE_TYPE:
                setSpan(spn, R.style.tips_bold_italics_orange, mHeavyFont, index, nextBreakPoint);
                break;
            case SMALL_TYPE:
                setSpan(spn, R.style.tips_small, null, index, nextBreakPoint);
                break;
            case SMALL_SELECT_TYPE:
                setSpan(spn, R.style.tips_small_select, mMediumFont, index, nextBreakPoint);
                break;
            case SMALL_SELECT_ORANGE_TYPE:
                setSpan(spn, R.style.tips_small_select_orange, mMediumFont, index, nextBreakPoint);
                break;
            // Both dot types are styled the same as bold orange; only removeDotCharactersFromBlock
            // treats them apart.
            case ORANGE_DOT_TYPE:
                setSpan(spn, R.style.tips_orange_bold, mHeavyFont, index, nextBreakPoint);
                break;
            case BOLD_ORANGE_DOT_TYPE:
                setSpan(spn, R.style.tips_orange_bold, mHeavyFont, index, nextBreakPoint);
                break;
            case ORANGE_DOT_NUMBER_TYPE: // no span applied here
                break;
            case SMALL_ITALICS_TYPE:
                setSpan(spn, R.style.tips_small_italics, mBookObliqueFont, index, nextBreakPoint);
                break;
            case BOLD_NORMAL_TYPE:
                setSpan(spn, R.style.tips_normal, mHeavyFont, index, nextBreakPoint);
                break;
            // Unknown or missing style keys fall back to the normal style over the light base
            // font.
            default:
                setSpan(spn, R.style.tips_normal, null, index, nextBreakPoint);
                break;
        }
    }

    public void removeDotCharactersFromBlock(List<TipsText> textList) {
        for (int i = 0; i < textList.size(); i++) {
            TipsText tipsText = textList.get(i);
            final String styleType = tipsText.mType;
            // A null mType throws NullPointerException at equals.
            if (styleType.equals(TipsBlockFormatter.ORANGE_DOT_TYPE) || styleType.equals(TipsBlockFormatter.BOLD_ORANGE_DOT_TYPE)) {
                tipsText.mText = tipsText.mText.replace("\u2022 ", "");
            }
        }
    }

    /**
     * Concatenates the pieces in list order, matching the order format uses to assign offsets.
     */
    private String getTextFromAllTipsTexts(List<TipsText> textList) {
        StringBuilder builder = new StringBuilder();
        for (TipsText tipsText : textList) {
            builder.append(tipsText.mText);
        }
        return builder.toString();
    }

    /**
     * The typeface span goes on first, then the appearance span; both are inclusive at each end,
     * so text inserted at a range edge takes the same style.
     */
    private void setSpan(Spannable spn, int style, String font, int index, int nextBreakPoint) {
        if (font != null) {
            spn.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(mContext.getAssets(), font)), index, nextBreakPoint, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        spn.setSpan(new TextAppearanceSpan(mContext, style), index, nextBreakPoint, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
}

/*
 * Base for tip headline cards. It holds the headline model and the bound header views. Its helpers
 * colour the headline with a trailing MORE marker, fill the tip number and date from fragment
 * arguments, pass front-card taps to the parent container's flip, and load a drawable by resource
 * name. MediaTask turns the headline's first media entry into a drawable off the UI thread and
 * then sets it as the front layout's background. mHeadline must be assigned and the views bound
 * before any of these run.
 */
package com.valraro.patientapp.ui.tips.headline;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.valraro.patientapp.R;
import com.valraro.patientapp.model.TipsHeadline;
import com.valraro.patientapp.ui.tips.TipsContainerFragment;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HeadlineBaseFragment extends Fragment{

	/**
	 * Holds a colour resource id, not a colour value; setTitleText resolves such ids with
	 * ContextCompat.getColor.
	 */
	public static final int   DEFAULT_TITLE_COLOR = R.color.border;

	private static final String TAG = HeadlineBaseFragment.class.getSimpleName();

	@BindView(R.id.frontLayout)
	LinearLayout mFrontLayout;

	@BindView(R.id.tipId)
	TextView mTipIdText;

	@BindView(R.id.tipIdSymbol)
	TextView mTipIdSymbol;

	@BindView(R.id.dayText)
	TextView mDayText;

	@BindView(R.id.date)
	TextView mDateText;

	/**
	 * Read by setTitleText and MediaTask, so it must be set before either runs.
	 */
	protected TipsHeadline mHeadline;

	protected boolean mDarkStyle;

	/**
	 * MediaTask maps each media url through this to a drawable name.
	 */
	private final HeadLineOverWrite mHeadLineOverWrite = new HeadLineOverWrite();


	/**
	 * The headline becomes coloured superscript and the appended marker gets a white background.
	 * Example: "Stay active" gains a space and becomes 12 chars, so index is 12 and the 20-char
	 * result has spans [0,12) and [12,20). A headline ending in a newline gets no extra space, and
	 * a null text leaves tv unchanged.
	 */
	protected void setTitleText( TextView tv , int titleColor) {
		String headline = mHeadline.mTextList.get(0).mValue.get(0).mText;

		if (headline != null) {
			if (!headline.substring(headline.length() - 1).equals("\n")) {
				headline = headline + " ";
			}
			int index = headline.length();
			String headlineMore = headline + " MORE \u203a ";

			Spannable spanText = new SpannableString(headlineMore);
			spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), titleColor)), 0, index, 0);
			spanText.setSpan(new BackgroundColorSpan(Color.WHITE), index, headlineMore.length(), 0);
			spanText.setSpan(
					new SuperscriptSpan(),
					0,
					index,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			);
			tv.setText(spanText, TextView.BufferType.SPANNABLE);
		}
	}

	/**
	 * TIP_ORDER is shown plus one, so order 4 becomes 5 before the decimal_format pattern is
	 * applied. DISPLAY_DATE is formatted twice, as date and as day, using US locale rules.
	 */
	protected void updateHeader(){
		DecimalFormat formatter = new DecimalFormat(getActivity().getString(R.string.decimal_format));
		String counter = getArguments().getInt(TipsContainerFragment.TIP_ORDER) +1+ "";
		mTipIdText.setText(formatter.format(Integer.parseInt(counter)));

		SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.daily_date_format, Locale.ENGLISH), Locale.US);
		mDateText.setText(sdf.format((Date)getArguments().getSerializable(TipsContainerFragment.DISPLAY_DATE)));

		sdf = new SimpleDateFormat(getString(R.string.day_format, Locale.ENGLISH), Locale.US);
		mDayText.setText(sdf.format((Date)getArguments().getSerializable(TipsContainerFragment.DISPLAY_DATE)));
	}

	/**
	 * This method makes the front card clickable and by clicking it flips it.
	 * @param frontLayout The front layout to add the click listener to
	 */
	protected void registerFlipClickListener(View frontLayout){
		// The cast needs the parent fragment to be a TipsContainerFragment; any other parent makes
		// the first tap throw.
		frontLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((TipsContainerFragment) getParentFragment()).flipTip();
			}
		});
	}

	/**
	 * getIdentifier returns 0 for an unknown name, which makes getDrawable throw. That, or any
	 * other exception, is logged and null is returned, as it also is when the fragment is
	 * detached.
	 */
	protected Drawable getDrawable(String drawable) {
		Context context = getActivity();
		if (context != null) {
			try {

				int drawableId = context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
				return ContextCompat.getDrawable(context, drawableId);
			}catch (Exception e) {
				Log.e(TAG, "Error loading drawable " + drawable);
			}
		}
		return null;
	}

	protected class MediaTask extends AsyncTask<Void, Void, Drawable> {

		@Override
		protected Drawable doInBackground(Void... voids) {
			if (mHeadline.mMediaList != null && mHeadline.mMediaList.size() > 0) {
				Context context = getActivity();
				if (context != null) {
					String drawable = mHeadline.mMediaList.get(0).mUrl;
					try {
						// Android resource names are lowercase, so the mapped name is lowercased
						// before lookup.
						drawable = mHeadLineOverWrite.getImageName(drawable).toLowerCase(Locale.US);
						int drawableId = context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
						return ContextCompat.getDrawable(context, drawableId);
					} catch (Exception e) {
						Log.e(TAG, "Error loading drawable " + drawable);
					}
				}
			}
			return null;
		}


		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// A null result, from no media or a failed lookup, keeps the current background.
			if (result != null) {
				mFrontLayout.setBackground(result);
			}
		}
	}

}

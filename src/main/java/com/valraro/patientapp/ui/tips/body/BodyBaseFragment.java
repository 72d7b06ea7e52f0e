/*
 * Shared base for the tip body screens. It fills a header with the tip number and display date
 * from the fragment arguments, and wires an action button whose type and URL choose between
 * opening a browser, placing a support call or opening another app screen. It also loads the
 * body's media rows from the local database in the background. Subclasses inflate their layout,
 * bind views and set mBody in onCreateView, and onViewCreated then fills the header. Support calls
 * go out only between 08:00 and 20:00 Eastern time; outside that window a dialog offers another
 * number.
 */
package com.valraro.patientapp.ui.tips.body;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.valraro.patientapp.R;
import com.valraro.patientapp.data.PatientDbHelper;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.OpenInBrowserManager;
import com.valraro.patientapp.managers.PhoneCallManager;
import com.valraro.patientapp.model.TipsAction;
import com.valraro.patientapp.model.TipsBody;
import com.valraro.patientapp.model.TipsMedia;
import com.valraro.patientapp.ui.HomeActivity;
import com.valraro.patientapp.ui.tips.TipsBlockFormatter;
import com.valraro.patientapp.ui.tips.TipsContainerFragment;
import com.valraro.patientapp.ui.tips.action.CreateContactAction;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BodyBaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Action type codes compared with TipsAction.mType in onClick; for VIEW_ACTION the action URL
     * is a screen key, matched against the VIEW_ACTION_* names below.
     */
    public static final String URL_ACTION = "1";
    public static final String CALL_ACTION = "2";
    public static final String VIEW_ACTION = "3";
    public static final String VIEW_ACTION_PSELFIE = "PSelfie";
    public static final String VIEW_ACTION_TRACKER = "Tracker";
    public static final String VIEW_ACTION_CONTACTS = "AddContact";
    public static final String VIEW_ACTION_REMINDERS = "Reminders";
    /**
     * Column indexes into each joined bodyMedia/tipsMedia row. The query asks for all columns, so
     * these depend on the column order of the two tables.
     */
    public static final int POSITION = 4;
    public static final int TYPE = 5;
    public static final int URL = 6;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PHONE_PERMISSION = 1;

    private static final String TAG = BodyBaseFragment.class.getSimpleName();

    /**
     * Static, so every fragment reuses one join; GetMediaTask adds the body filter per query.
     */
    private static final SQLiteQueryBuilder sBodyMedia = new SQLiteQueryBuilder();

    static {
        sBodyMedia.setTables("bodyMedia INNER JOIN tipsMedia ON bodyMedia.media = tipsMedia._id");
    }

    /**
     * Header views. They are bound when a subclass calls ButterKnife.bind in onCreateView, and
     * updateHeader reads them.
     */
    @BindView(R.id.tipId) TextView mTipText;
    @BindView(R.id.dayText) TextView mDayText;
    @BindView(R.id.date) TextView mDateText;

    private static final String IMAGE_PREFIX = "tips_";
    /**
     * Set by subclasses from the Intent.EXTRA_TEXT argument. updateActionButton and GetMediaTask
     * read it, and GetMediaTask writes the loaded media back into it.
     */
    protected TipsBody mBody;

    private Analytics mAnalytics;
    private String mTipId;

    protected TipsBlockFormatter mTipsBlockFormatter;

    /**
     * Copied from the body's action when the button is set up; onClick reads them, so they stay
     * null until then.
     */
    protected String mActionType;
    protected String mActionUrl;
    /**
     * Created in onViewCreated; the out-of-hours dialog's call button uses it.
     */
    PhoneCallManager mPhoneCallManager;

    public BodyBaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Analytics and the formatter need the host activity, so they are built here, before
        // subclasses use the formatter in onCreateView.
        super.onCreate(savedInstanceState);
        mAnalytics = new Analytics(getActivity());
        mTipsBlockFormatter = new TipsBlockFormatter(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPhoneCallManager = new PhoneCallManager(getActivity());
        // Runs after onCreateView, so the header views bound there are already set.
        updateHeader();

        mTipId = getArguments().getString(TipsContainerFragment.TIP_ID);
        // The tip id is kept so that onClick can log the same id with each button press.
        mAnalytics.log("Tips_More_Tip" + mTipId, mTipId, "Tips More", "Info to Know");
    }

    @Override
    public void onClick(View v) {
        // Logged for any click routed here, before the view id is checked.
        mAnalytics.log("Tip_Clicks_Tip" + mTipId + "CTA", mTipId, "Tip CTA", "Info to Know");
        if (v.getId() == R.id.action) {
            // Types other than the three constants do nothing. For VIEW_ACTION the URL picks a
            // screen rather than a link.
            switch (mActionType) {
                case URL_ACTION:
                    new OpenInBrowserManager(getActivity()).openInBrowser(mActionUrl);
                    break;
                case CALL_ACTION:
                    callSupportPlus();
                    break;
                case VIEW_ACTION:
                    // The HomeActivity cases need the host activity to be a HomeActivity, or the
                    // cast fails.
                    switch (mActionUrl) {
                        case VIEW_ACTION_PSELFIE:
                            ((HomeActivity) getActivity()).openPselfies();
                            break;
                        case VIEW_ACTION_TRACKER:
                            ((HomeActivity) getActivity()).openTracker();
                            break;
                        case VIEW_ACTION_CONTACTS:
                            CreateContactAction action = new CreateContactAction(getActivity());
                            action.startActivity();
                            break;
                        case VIEW_ACTION_REMINDERS:
                            ((HomeActivity) getActivity()).openMenuDrawer();
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Place the call once the phone permission is granted
        if (requestCode == PHONE_PERMISSION) {
            // An empty result array means the request was cancelled, so no call is placed.
            // callSupportPlus checks the time window again before dialing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callSupportPlus();
            }
        }
    }

    public void updateHeader(){

        // TIP_ORDER is zero-based, so order 0 is shown as 1 in the resource's decimal pattern.
        DecimalFormat df = new DecimalFormat(getActivity().getString(R.string.decimal_format));
        String tipNumber = df.format(getArguments().getInt(TipsContainerFragment.TIP_ORDER) + 1);

        mTipText.setText(tipNumber);

        // Day and date both read the same DISPLAY_DATE argument, formatted with the US locale so
        // names don't follow the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.daily_date_format), Locale.US);
        mDateText.setText(dateFormat.format((Date) getArguments().getSerializable(TipsContainerFragment.DISPLAY_DATE)));

        SimpleDateFormat dayFormat = new SimpleDateFormat(getString(R.string.day_format), Locale.US);
        mDayText.setText(dayFormat.format((Date) getArguments().getSerializable(TipsContainerFragment.DISPLAY_DATE)));

    }

    /**
     * Used by templates whose body may have no action. A null action hides the button; otherwise
     * its type and URL are stored and the button's clicks come to onClick.
     */
    protected void updateActionButton(Button actionButton) {
        // Update action button
        TipsAction action = mBody.mAction;
        if (action != null) {
            actionButton.setText(action.mTitle);
            mActionType = action.mType;
            mActionUrl = action.mUrl;
            actionButton.setOnClickListener(this);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Images are bundled drawables looked up by name: a media URL "Walk" becomes the resource name
     * "tips_walk". If no such drawable exists, getIdentifier returns 0 and getDrawable throws; the
     * error is logged and the image stays unchanged. A null URL or a detached fragment does
     * nothing.
     */
    protected void updateImage(ImageView imageView, String imageUrl) {
        Context activity = getActivity();
        if (activity != null && imageUrl != null) {
            // Get image name
            String image = IMAGE_PREFIX + imageUrl.toLowerCase(Locale.US);
            try {
                // Get resource id based on name
                int resId = activity.getResources().getIdentifier(image, "drawable", activity.getPackageName());
                // Set image
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, resId));
            } catch (Exception e) {
                Log.e(TAG, "Error reading drawable: " + image);
            }
        }
    }

    /**
     * The local time is shifted so that its wall clock shows Eastern time, and then the hour is
     * checked: 08:00 up to 19:59 passes, 20:00 does not. For example, with the device in UTC at
     * 14:30 and Eastern at UTC-4, the Eastern time is 10:30 and the call proceeds. At 01:00 UTC it
     * is 21:00 Eastern, so the dialog is shown instead.
     */
    public void callSupportPlus(){
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        // Current time in the local time zone
        Date currentDateTime = cal.getTime();

        TimeZone tzInE = TimeZone.getTimeZone("America/New_York");
        Date easternDateTime;

        // Shift to Eastern time
        easternDateTime = shiftTimeZone(currentDateTime, tz, tzInE);

        Calendar gregorianCalendar = GregorianCalendar.getInstance();
        gregorianCalendar.setTime(easternDateTime);

        if ((gregorianCalendar.get(Calendar.HOUR_OF_DAY)) >= 8 && (gregorianCalendar.get(Calendar.HOUR_OF_DAY) < 20)) {

            // ACTION_CALL needs CALL_PHONE. Without it the permission is requested, and
            // onRequestPermissionsResult calls back here once it is granted.
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + getString(R.string.support_plus_phone_number)));
                startActivity(callIntent);
            } else {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PHONE_PERMISSION);
            }

        }else{
           showDialog();
        }

    }

    /**
     * Copies the wall-clock fields of the date as seen in toTZ into a calendar in fromTZ, so the
     * result read back in fromTZ shows the toTZ time.
     */
    public Date shiftTimeZone(Date currentDateTime, TimeZone fromTZ, TimeZone toTZ) {

        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(currentDateTime);
        // setTimeZone after setTime keeps the instant, so the fields read below are the toTZ wall
        // clock.
        fromCalendar.setTimeZone(toTZ);

        Calendar toCalendar = Calendar.getInstance();
        int[] calendarFields = {
                Calendar.YEAR,
                Calendar.MONTH,
                Calendar.DATE,
                Calendar.HOUR_OF_DAY,
                Calendar.MINUTE,
                Calendar.SECOND,
                Calendar.MILLISECOND};
        for (int field : calendarFields) {
            toCalendar.set(field, fromCalendar.get(field));
        }
        // The fields were set in the default zone. After switching to fromTZ, getTime reads them
        // as fromTZ time. Callers pass the default zone as fromTZ, so a calendar in that zone
        // reads the toTZ hour back unchanged.
        toCalendar.setTimeZone(fromTZ);

        return toCalendar.getTime();
    }


    /**
     * Translucent full-window dialog. Its call button dials a second number through
     * PhoneCallManager, and a tap on the masterView container closes it.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.supportcenter_dialog);
        Window window = dialog.getWindow();
        window.setDimAmount(100);
        View dialogContainer = dialog.findViewById(R.id.masterView);

        TextView call2 = dialog.findViewById(R.id.callbtn);
        call2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 mPhoneCallManager.callPhone(getString(R.string.supportcenter_6_1_phone2));

            }
        });

        dialogContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads mBody's media rows off the UI thread. The helper is created in onPreExecute on the UI
     * thread, where getActivity is called. Subclasses override onPostExecute and call super first,
     * so mBody.mTipsMedias is set before they use the list.
     */
    protected class GetMediaTask extends AsyncTask<Void, Void, List<TipsMedia>> {

        private PatientDbHelper mOpenHelper;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mOpenHelper = new PatientDbHelper(getActivity());
        }

        @Override
        protected void onPostExecute(List<TipsMedia> tipsMedia) {
            mBody.mTipsMedias = tipsMedia;
        }

        @Override
        protected List<TipsMedia> doInBackground(Void... params) {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();

            String body = String.valueOf(mBody.mLocalId);
            String selection = "body = ?";
            String[] args = {body};

            // A null projection returns every column of both joined tables, which is why rows are
            // read by fixed index.
            Cursor cursor = sBodyMedia.query(db, null, selection, args, null, null, null);
            List<TipsMedia> mediaList = new ArrayList<>();
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            TipsMedia media = new TipsMedia();
                            media.mPosition = cursor.getString(POSITION);
                            media.mType = cursor.getString(TYPE);
                            media.mUrl = cursor.getString(URL);
                            mediaList.add(media);
                            cursor.moveToNext();
                        }
                    }
                }
            } finally {
                // The cursor and database are closed even if reading fails. With no matching rows
                // an empty list is returned, never null, so callers can check its size directly.
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return mediaList;
        }
    }
}

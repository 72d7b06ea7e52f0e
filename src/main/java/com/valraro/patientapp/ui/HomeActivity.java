/*
 * Hosts the patient app's main screen: a toolbar, one content container swapped between tips,
 * albums, symptom tracker and menu pages, a bottom row of three icons, and a side drawer list. On
 * creation or a new intent, the module extra picks the first page. onPostCreate then builds the
 * toolbar and the drawer, whose reminders row is inflated once and bound to stored preferences.
 * Drawer taps, bottom-icon taps and back presses all become fragment-replace transactions on
 * R.id.container and reset the highlighted drawer row kept in drawerView. Reminder toggles and the
 * time-picker callback write their state to PreferencesManager and arm or cancel the morning and
 * evening alarm receivers.
 */
package com.valraro.patientapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.valraro.patientapp.R;
import com.valraro.patientapp.alarms.MedicationReminderEveningReceiver;
import com.valraro.patientapp.alarms.MedicationReminderMorningReceiver;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.OpenInBrowserManager;
import com.valraro.patientapp.managers.PreferencesManager;
import com.valraro.patientapp.ui.menu.ImportantSafetyInformationFragment;
import com.valraro.patientapp.ui.menu.MedicationReminderTime;
import com.valraro.patientapp.ui.menu.SettingsConfirmationFragment;
import com.valraro.patientapp.ui.menu.SettingsFragment;
import com.valraro.patientapp.ui.menu.SupportCenterFragment;
import com.valraro.patientapp.ui.menu.TermsOfUseFragment;
import com.valraro.patientapp.ui.pselfie.AlbumsListFragment;
import com.valraro.patientapp.ui.tips.TipsContainerFragment;
import com.valraro.patientapp.ui.tips.TipsFragment;
import com.valraro.patientapp.ui.tracker.ChooseConditionFragment;
import com.valraro.patientapp.ui.tracker.ChooseSymptomActionFragment;
import com.valraro.patientapp.ui.util.CustomTimePickerActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Implements six listener and callback interfaces so one instance handles drawer item clicks, view
 * clicks, toggle changes, time-picker results, settings confirmations and tips back handling; the
 * two onOptionSelected overloads come from different interfaces and differ only by parameters.
 */
public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, CustomTimePickerActivity.SelectionListener, CompoundButton
        .OnCheckedChangeListener,
    SettingsConfirmationFragment.ConfigurationChangeSelectionListener,
    TipsContainerFragment.BackHandlerInterface {
  /**
   * Intent extra key read by loadModule; its integer value picks the first page, and an absent
   * extra reads as 0, which falls to the tips page.
   */
  public static final String EXTRA_MODULE = "module";
  /**
   * MODULE_PSELFIES, MODULE_TRACKER and OPEN_MENU are the recognised EXTRA_MODULE values; any
   * other value opens tips.
   */
  public static final int MODULE_PSELFIES = 3;
  public final static int MODULE_TRACKER = 4;
  public final static int OPEN_MENU = 5;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.isi_divider)
  View mIsiDivider;
  @BindView(R.id.isi_container)
  View mIsiContainer;
  @BindView(R.id.toolbar_title)
  TextView mToolbarTitle;
  @BindView(R.id.pselfie_image)
  ImageView mSelfieImage;
  @BindView(R.id.tracker_image)
  ImageView mTrackerImage;
  @BindView(R.id.tips_image)
  ImageView mTipsImage;
  /**
   * Single reminders row built by setupReminderView and handed out by DrawerAdapter for position
   * 0, so its toggles keep their listeners across list redraws.
   */
  View remindersView;
  DrawerAdapter drawerAdapter;
  /**
   * Read once from preferences in onCreate.
   */
  boolean mSelectedConditionPso;
  boolean mSelectedConditionPsa;
  private DrawerLayout mDrawerLayout;
  private Analytics mAnalytics;
  private TextView mTimeEveningText;
  private TextView mTimeMorningText;
  private TipsFragment mTipsFragment;
  private ChooseSymptomActionFragment mTrackerFragment;
  private Fragment conditionFragment;
  private PreferencesManager mPreferencesManager;
  /**
   * Set by loadModule for OPEN_MENU so onPostCreate opens the drawer after setupDrawerMenu has
   * assigned mDrawerLayout.
   */
  private boolean mOpenDrawer = false;
  private ToggleButton toggleReminderEvening;
  private ToggleButton toggleReminderMorning;
  /**
   * Held here for fragments to read and write through getLastViewedTip and setLastViewedTip.
   */
  private int mLastViewedTip;
  private SettingsFragment mSettingsFragment;
  /**
   * Mirror each reminder's time text and toggle state; onClick opens the picker only when the
   * matching toggle flag is on, and the picker is seeded from their hour and minute.
   */
  private MedicationReminderTime mMorningTime;
  private MedicationReminderTime mEveningTime;
  private TipsContainerFragment selectedTipsContainerFragment;
  /**
   * Drawer row currently highlighted with R.color.background; page changes restore it to
   * R.color.tips_body_background, and updateDrawerMenuBackground replaces it.
   */
  private View drawerView;
  private AlbumsListFragment mAlbumsFragment;
  /**
   * Picker ids passed to the dialog as its TYPE argument and returned as optionType in
   * onOptionSelected, to tell the two reminders apart.
   */
  private static final int MORNING_TIME_PICKER = 1;
  private static final int EVENING_TIME_PICKER = 2;

  public int getLastViewedTip() {
    return mLastViewedTip;
  }

  public void setLastViewedTip(int lastViewedTip) {
    mLastViewedTip = lastViewedTip;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent lets loadModule read the new EXTRA_MODULE; without it getIntent
    // would still return the launch intent.
    setIntent(intent);
    loadModule();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.home_activity);

    // Binds the @BindView fields; the click listeners below need these views to be non-null.
    ButterKnife.bind(this);

    setSupportActionBar(mToolbar);

    mTipsImage.setOnClickListener(this);
    mTrackerImage.setOnClickListener(this);
    mSelfieImage.setOnClickListener(this);

    // Fragments are created once and reused, so openTips, openPselfies and openTracker can test
    // isVisible on the same instance before replacing.
    mAlbumsFragment = new AlbumsListFragment();
    mTipsFragment = new TipsFragment();
    mTrackerFragment = new ChooseSymptomActionFragment();
    conditionFragment = new ChooseConditionFragment();
    // Preferences and analytics must exist before loadModule and before onPostCreate builds the
    // reminders row, whose toggle callbacks use both.
    mPreferencesManager = new PreferencesManager(this);
    mSelectedConditionPsa = mPreferencesManager.getSelectedConditionPSA();
    mSelectedConditionPso = mPreferencesManager.getSelectedConditionPSO();
    mSettingsFragment = new SettingsFragment();
    mAnalytics = new Analytics(this);

    // Runs before the drawer exists; mDrawerLayout is still null here, which is why OPEN_MENU also
    // records mOpenDrawer.
    loadModule();
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // The drawer is built here rather than in onCreate; setupReminderView relies on
    // mPreferencesManager having been created there.
    setupToolbar();
    setupDrawerMenu();

    if (mOpenDrawer)
      openMenuDrawer();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The home button shows the menu icon set in setupToolbar, so it opens the drawer instead of
      // navigating up.
      case android.R.id.home:
        openMenuDrawer();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.pselfie_image:
        mAnalytics.logWithCategory("Tap_Pselfies", "Global Icons");
        openPselfies();
        break;
      case R.id.tips_image:
        mAnalytics.logWithCategory("Tap_InfoToKnow", "Global Icons");
        openTips(false);
        break;
      case R.id.tracker_image:
        mAnalytics.logWithCategory("Tap_SymptomTracker", "Global Icons");
        openTracker();
        break;
      // Time texts belong to the reminders row; a tap while that reminder is off is ignored.
      case R.id.time_evening_text:
        if (mEveningTime.isToggle())
          showTimePicker(EVENING_TIME_PICKER, mEveningTime);
        break;
      case R.id.time_morning_text:
        if (mMorningTime.isToggle())
          showTimePicker(MORNING_TIME_PICKER, mMorningTime);
        break;
    }
  }

  public void openTips(boolean forceReload) {
    // Because && binds tighter than ||, the body runs when the kept tips fragment is not visible,
    // or whenever forceReload is true; e.g. forceReload false with tips already on screen does
    // nothing.
    if (mTipsFragment != null && mTipsFragment.isVisible() == false || forceReload) {
      setActionBarTitle(getString(R.string.tips_fragment_title));
      if (forceReload) {
        // recreate the Tips fragment
        resetTips();
      }
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // The tag string is shared with the tracker and albums pages, so it names whichever of these
      // occupies the container.
      transaction.replace(R.id.container, mTipsFragment, getString(R.string.tracker_action_tag));
      // Only added when the stack already has entries: the first tips page loaded by loadModule is
      // not on the back stack, so back from it reaches the default activity handling.
      if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
        transaction.addToBackStack(null);
      }
      transaction.commit();

      // change it back to proper color
      if (drawerView != null)
        drawerView.setBackgroundResource(R.color.tips_body_background);
      highlightTipsInBottomNav();
    }
  }

  public void resetTips() {
    mTipsFragment = new TipsFragment();
  }

  public void openPselfies() {
    // Skipped when the albums page is already showing, so repeated icon taps do not stack
    // duplicate transactions.
    if (mAlbumsFragment != null && mAlbumsFragment.isVisible() == false) {
      setActionBarTitle(getString(R.string.title_activity_pselfie));
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.container, mAlbumsFragment, getString(R.string.tracker_action_tag))
          .addToBackStack(
          null).commit();

      // change it back to proper color
      if (drawerView != null)
        drawerView.setBackgroundResource(R.color.tips_body_background);

      highlightPselfiesInBottomNav();
    }
  }

  public void openTracker() {
    setActionBarTitle(getString(R.string.symptom_tracker));

    FragmentManager fragmentManager = getSupportFragmentManager();

    // A currently-tracking value of 0 sends the user to the condition chooser; any other value
    // opens the symptom action page.
    if (mPreferencesManager.getCurrentlyTracking() == 0) {
      // Nothing tracked yet, let the user choose a condition

      if (conditionFragment != null && !conditionFragment.isVisible()) {
        fragmentManager
            .beginTransaction()
            .replace(R.id.container, conditionFragment)
            .addToBackStack(null)
            .commit();
      }
    } else {
      if (mTrackerFragment != null && !mTrackerFragment.isVisible()) {
        fragmentManager
            .beginTransaction()
            .replace(R.id.container, mTrackerFragment, getString(R.string.tracker_action_tag))
            .addToBackStack(null)
            .commit();
      }
    }

    // change it back to proper color
    if (drawerView != null)
      drawerView.setBackgroundResource(R.color.tips_body_background);

    // Unlike openTips and openPselfies, the title, drawer row reset and bottom highlight run even
    // when no transaction is made.
    highlightTrackerInBottomNav();
  }

  @Override public void onBackPressed() {
    // An open drawer absorbs the back press and only closes.
    if (mDrawerLayout.isDrawerOpen(GravityCompat.START) == true)
      mDrawerLayout.closeDrawers();
    else {
      if (drawerView != null)
        drawerView.setBackgroundResource(R.color.tips_body_background);

      // From the albums page, back clears the whole stack and rebuilds tips, so tips becomes the
      // root page instead of returning through earlier entries.
      if (mAlbumsFragment != null && mAlbumsFragment.isVisible()) {
        FragmentManager fm = getSupportFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();
        // Loops backStackCount + 2 times; once the stack is empty, popBackStackImmediate does
        // nothing further and returns false.
        for (int i = 0; i < backStackCount + 2; i++) {
          fm.popBackStackImmediate();
        }

        // forceReload swaps in a new TipsFragment and bypasses the visibility check; with the
        // stack now empty, openTips does not push this transaction, so the next back press reaches
        // super.onBackPressed.
        openTips(true);
      } else {
        super.onBackPressed();
      }
    }
  }

  /**
   * Called by TipsContainerFragment through BackHandlerInterface to register the container
   * currently shown.
   */
  @Override public void setSelectedTipsContainerFragment(TipsContainerFragment fragment) {
    selectedTipsContainerFragment = fragment;
  }

  /**
   * Time-picker result: selectedOption is the chosen time text and optionType the picker id sent
   * by showTimePicker; a null option changes nothing but the list is still refreshed.
   */
  @Override public void onOptionSelected(String selectedOption, int optionType) {
    if (selectedOption != null) {
      if (optionType == MORNING_TIME_PICKER) {
        // Checked first: if the toggle was off this fires onCheckedChanged, which stores the
        // reminder as on, so the both-reminders flag passed to setAlarm below reflects it.
        toggleReminderMorning.setChecked(true);
        mPreferencesManager.setReminderMorningTime(selectedOption);
        mMorningTime.setTime(selectedOption);
        mTimeMorningText.setText(selectedOption);
        mTimeMorningText.setTextColor(Color.parseColor("#555555"));
        // The third argument is true only when both morning and evening reminders are on in
        // preferences.
        new MedicationReminderMorningReceiver().setAlarm(HomeActivity.this, selectedOption,
            mPreferencesManager.getReminderMorning() && mPreferencesManager.getReminderEvening());
      } else if (optionType == EVENING_TIME_PICKER) {
        toggleReminderEvening.setChecked(true);
        mPreferencesManager.setReminderEveningTime(selectedOption);
        mEveningTime.setTime(selectedOption);
        mTimeEveningText.setText(selectedOption);
        mTimeEveningText.setTextColor(Color.parseColor("#555555"));
        new MedicationReminderEveningReceiver().setAlarm(HomeActivity.this, selectedOption,
            mPreferencesManager.getReminderMorning() && mPreferencesManager.getReminderEvening());
      }
    }
    // Redraws the drawer rows; the reminders row is the kept remindersView, already updated in
    // place above.
    drawerAdapter.notifyDataSetChanged();
  }

  /**
   * Fires for user taps and also whenever setChecked changes a toggle's state, including in
   * setupReminderView and onOptionSelected, so an alarm is armed each time a toggle turns on.
   */
  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


    if (buttonView.getId() == R.id.toggle_reminder_morning) {
      MedicationReminderMorningReceiver medicationReminderMorningReceiver = new
          MedicationReminderMorningReceiver();
      if (isChecked) {
        mMorningTime.setToggle(isChecked);

        mTimeMorningText.setTextColor(Color.parseColor("#555555"));
        mPreferencesManager.setReminderMorning(true);
        // Uses the stored morning time, not mMorningTime, so the alarm follows the last time saved
        // by onOptionSelected.
        medicationReminderMorningReceiver.setAlarm(this, mPreferencesManager
            .getReminderMorningTime
                (), mPreferencesManager.getReminderMorning() && mPreferencesManager.getReminderEvening());

        mAnalytics.logWithCategory("NotifOn_MorningReminders", "Global Icons");
      } else {
        mMorningTime.setToggle(false);
        // Light grey marks a disabled reminder's time; #555555 restores the normal colour.
        mTimeMorningText.setTextColor(Color.parseColor("#C2C2C2"));
        mPreferencesManager.setReminderMorning(false);
        medicationReminderMorningReceiver.cancelAlarm(this);
      }
    } else if (buttonView.getId() == R.id.toggle_reminder_evening) {
      MedicationReminderEveningReceiver medicationReminderEveningReceiver = new
          MedicationReminderEveningReceiver();
      if (isChecked) {
        mEveningTime.setToggle(isChecked);
        mTimeEveningText.setTextColor(Color.parseColor("#555555"));
        mPreferencesManager.setReminderEvening(true);
        medicationReminderEveningReceiver.setAlarm(this, mPreferencesManager
            .getReminderEveningTime(), mPreferencesManager.getReminderMorning() && mPreferencesManager.getReminderEvening());

        mAnalytics.logWithCategory("NotifOn_EveningReminders", "Global Icons");
      } else {
        mEveningTime.setToggle(false);
        mTimeEveningText.setTextColor(Color.parseColor("#C2C2C2"));
        mPreferencesManager.setReminderEvening(false);
        medicationReminderEveningReceiver.cancelAlarm(this);
      }
    }
  }

  /**
   * Settings confirmation result, forwarded to the reused mSettingsFragment.
   */
  @Override public void onOptionSelected(boolean isSelected) {
    mSettingsFragment.performSelection(isSelected);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions follow DrawerAdapter.titles; position 0 is the reminders row, whose toggles and
    // times handle their own taps.
    switch (position) {
      case 0:
        break;
      case 1:
        mAnalytics.logWithCategory("Tap_SupportCenter", "Global Icons");
        replaceContainerFragment(new SupportCenterFragment());
        // Highlights the tapped row and restores the previous one.
        updateDrawerMenuBackground(view);
        break;
      case 2:
        mAnalytics.logWithCategory("Tap_Settings", "Global Icons");
        replaceContainerFragment(mSettingsFragment);
        updateDrawerMenuBackground(view);
        break;
      case 3:
        mAnalytics.logWithCategory("Tap_ISI_Global", "Global Icons");
        openImportantSafetyInformation(null);
        updateDrawerMenuBackground(view);
        break;
      case 4:
        mAnalytics.logWithCategory("Tap_FullPI_Global", "Global Icons");
        // Opens an external PDF rather than a container page, so the previously highlighted row is
        // reset but no new row is highlighted.
        openFullPrescribingInformation(null);

        // change it back to proper color
        if (drawerView != null)
          drawerView.setBackgroundResource(R.color.tips_body_background);
        break;
      case 5:
        mAnalytics.logWithCategory("Tap_PrivacyPolicy_Global", "Global Icons");
        replaceContainerFragment(new TermsOfUseFragment());
        updateDrawerMenuBackground(view);
        break;
      default:
        showNotImplemented();
        break;
    }
    // Every choice, including the reminders row, closes the drawer.
    mDrawerLayout.closeDrawers();
  }

  /**
   * Turns all three bottom icons off and clears the toolbar title.
   */
  public void resetAllBottomNavIcons() {
    setActionBarTitle("");
    mTipsImage.setImageResource(R.drawable.nav_bottom_tips_off);
    mTrackerImage.setImageResource(R.drawable.nav_bottom_tracker_off);
    mSelfieImage.setImageResource(R.drawable.nav_bottom_pselfie_off);
  }

  /**
   * Each highlight method sets all three icons, so exactly one shows its on drawable.
   */
  public void highlightTipsInBottomNav() {
    mTipsImage.setImageResource(R.drawable.nav_bottom_tips_on);
    mTrackerImage.setImageResource(R.drawable.nav_bottom_tracker_off);
    mSelfieImage.setImageResource(R.drawable.nav_bottom_pselfie_off);
  }

  public void highlightTrackerInBottomNav() {
    mTipsImage.setImageResource(R.drawable.nav_bottom_tips_off);
    mTrackerImage.setImageResource(R.drawable.nav_bottom_tracker_on);
    mSelfieImage.setImageResource(R.drawable.nav_bottom_pselfie_off);
  }

  public void highlightPselfiesInBottomNav() {
    mTipsImage.setImageResource(R.drawable.nav_bottom_tips_off);
    mTrackerImage.setImageResource(R.drawable.nav_bottom_tracker_off);
    mSelfieImage.setImageResource(R.drawable.nav_bottom_pselfie_on);
  }

  /**
   * The container and divider always share one visibility value, such as View.GONE or
   * View.VISIBLE.
   */
  public void setIsiVisibility(int visibility) {
    mIsiContainer.setVisibility(visibility);
    mIsiDivider.setVisibility(visibility);
  }

  /**
   * Change the Activity title in the action bar.
   *
   * @param title The title to be displayed.
   */
  public void setActionBarTitle(String title) {
    mToolbarTitle.setText(title);
  }

  public void openFullPrescribingInformation(View v) {
    // A non-null view means the call came from a view click and logs under the tips category; the
    // drawer passes null, having already logged its own event.
    if (null != v) {
      mAnalytics.logWithCategory("Tap_FullPI_Tip", "Info to Know");
    }

    new OpenInBrowserManager(this).openFullPrescribingInfoPDF();
  }

  public void openImportantSafetyInformation(View v) {
    if (null != v) {
      mAnalytics.logWithCategory("Tap_ISI_Tip", "Info to Know");
    }

    replaceContainerFragment(new ImportantSafetyInformationFragment());
  }

  public void openMenuDrawer() {
    if (mDrawerLayout != null)
      mDrawerLayout.openDrawer(GravityCompat.START);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context lets ViewPump intercept view inflation for this activity.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  protected void showNotImplemented() {
    Toast.makeText(this, R.string.not_implemented_message, Toast.LENGTH_SHORT).show();
  }

  /**
   * pickerType is the picker id (MORNING_TIME_PICKER or EVENING_TIME_PICKER), not display text.
   */
  private void showTimePicker(int pickerType, MedicationReminderTime medicationReminderTime) {
    // Shown through the fragment manager under the tag timePicker; the result returns through
    // onOptionSelected(String, int).
    CustomTimePickerActivity dialogFragment = new
        CustomTimePickerActivity();

    Bundle bundle = new Bundle();
    bundle.putInt(CustomTimePickerActivity.TYPE, pickerType);
    // Seeds the picker with the reminder's current hour and minute.
    bundle.putInt(CustomTimePickerActivity.HOUR, medicationReminderTime.getHour());
    bundle.putInt(CustomTimePickerActivity.MINUTE, medicationReminderTime.getMinute());
    dialogFragment.setArguments(bundle);
    dialogFragment.show(getSupportFragmentManager(), "timePicker");
  }

  private void replaceContainerFragment(Fragment fragment) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Every container change from the drawer goes on the back stack, so back returns to the
    // previous page.
    transaction.replace(R.id.container, fragment).addToBackStack(null).commit();
  }

  private void setupReminderView() {
    // Inflated once and kept in the remindersView field; the adapter returns this same view for the
    // reminders row.
    remindersView = LayoutInflater.from(this).inflate(
        R.layout.menu_cell_reminders, null);

    // Reminder holders must exist before the setChecked calls below, because those fire
    // onCheckedChanged, which updates them.
    mMorningTime = new MedicationReminderTime(null);
    mEveningTime = new MedicationReminderTime(null);

    mTimeEveningText = remindersView.findViewById(R.id.time_evening_text);
    mTimeMorningText = remindersView
        .findViewById(R.id.time_morning_text);
    toggleReminderMorning = remindersView.findViewById(R.id
        .toggle_reminder_morning);
    toggleReminderEvening = remindersView.findViewById(R.id
        .toggle_reminder_evening);

    // Listeners are attached before the stored states are applied, so restoring a checked toggle
    // also arms its alarm and logs the on event.
    toggleReminderEvening.setOnCheckedChangeListener(this);
    toggleReminderMorning.setOnCheckedChangeListener(this);

    mTimeEveningText.setOnClickListener(this);
    mTimeMorningText.setOnClickListener(this);

    if (mPreferencesManager.getReminderMorning()) {
      toggleReminderMorning.setChecked(true);
    }

    // A null stored time leaves the layout's default text in place, which then seeds mMorningTime
    // below.
    if (mPreferencesManager.getReminderMorningTime() != null) {
      mTimeMorningText.setText(mPreferencesManager.getReminderMorningTime());
    }

    if (mPreferencesManager.getReminderEvening()) {
      toggleReminderEvening.setChecked(true);
    }

    if (mPreferencesManager.getReminderEveningTime() != null)
      mTimeEveningText.setText(mPreferencesManager.getReminderEveningTime());

    // Synced last, after toggles and texts are final, so the holders match what the row shows.
    mMorningTime.setTime(mTimeMorningText.getText().toString());
    mMorningTime.setToggle(toggleReminderMorning.isChecked());
    mEveningTime.setTime(mTimeEveningText.getText().toString());
    mEveningTime.setToggle(toggleReminderEvening.isChecked());
  }

  /**
   * The parameter shadows the field; this.drawerView is the old highlight until reassigned.
   */
  private void updateDrawerMenuBackground(View drawerView) {
    // change it back to proper color
    if (this.drawerView != null)
      this.drawerView.setBackgroundResource(R.color.tips_body_background);

    this.drawerView = drawerView;
    this.drawerView.setBackgroundResource(R.color.background);
  }

  private void setupToolbar() {
    // Set a Toolbar to replace the ActionBar.
    Toolbar toolbar = findViewById(R.id.toolbar);
    // The toolbar was already set in onCreate; this repeats it before the action bar's indicator
    // is configured.
    setSupportActionBar(toolbar);

    // Now get the support action bar
    ActionBar actionBar = getSupportActionBar();

    if (actionBar != null) {
      // Set the navigation indicator
      actionBar.setHomeAsUpIndicator(R.drawable.icon_menu);

      // Show the indicator; tapping it opens the drawer
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  /**
   * Runs after onCreate because setupReminderView reads preferences and the adapter hands out
   * remindersView.
   */
  private void setupDrawerMenu() {
    mDrawerLayout = findViewById(R.id.drawer_layout);

    setupReminderView();

    drawerAdapter = new DrawerAdapter();

    NavigationView navigationView = findViewById(R.id.nav_view);
    // Without a NavigationView the list gets no adapter and no click listener.
    if (navigationView != null) {
      ListView listView = navigationView.findViewById(R.id.listView2);
      TextView copyRightTextView =
          navigationView.findViewById(R.id.copyrightTextView);

      SpannableStringBuilder copyRightText = new SpannableStringBuilder(copyRightTextView
          .getText()
          .toString());

      copyRightText.setSpan(new SuperscriptSpan(), 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      copyRightTextView.setText(copyRightText);

      listView.setAdapter(drawerAdapter);
      listView.setOnItemClickListener(this);
    }
  }

  private void loadModule() {
    int module = getIntent().getIntExtra(EXTRA_MODULE, 0);

    switch (module) {
      case MODULE_PSELFIES:
        openPselfies();
        break;
      case MODULE_TRACKER:
        openTracker();
        break;
      case OPEN_MENU:
        // the drawer is opened in onPostCreate, once it is set up, or at once on a new intent
        mOpenDrawer = true;
        openMenuDrawer();
        // Tips still loads behind the drawer so the container is not empty.
        openTips(false);
        break;
      default:
        openTips(false);
        break;
    }
  }

  /**
   * Adapter for the drawer list; positions index titles, and onItemClick relies on the same order.
   */
  private class DrawerAdapter extends BaseAdapter {
    private static final int REMINDER_VIEW = 0;
    private static final int ICON_VIEW = 1;
    private static final int TEXT_VIEW = 2;
    private static final int TOGGLE_VIEW = 3;

    private final String[] titles = {
        "Daily Reminders",
        "Support Center",
        "Settings",
        "Important Safety Information",
        "Full Prescribing Information",
        "Privacy Policy and Terms of Use",
    };

    @Override
    public int getCount() {
      return titles.length;
    }

    @Override
    public Object getItem(int i) {
      return titles[i];
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public int getItemViewType(int position) {
      // Position 0 is the reminders row, 1 and 2 carry icons, and the rest fall to the default
      // branch; e.g. position 4 is not 6 or 7, so it gets TEXT_VIEW.
      int viewType;
      switch (position) {
        case 0:
          viewType = REMINDER_VIEW;
          break;
        case 1:
        case 2:
          viewType = ICON_VIEW;
          break;
        default:
          if (position == 6 || position == 7) {
            viewType = TOGGLE_VIEW;
          } else {
            viewType = TEXT_VIEW;
          }
          break;
      }

      return viewType;
    }

    @Override
    public int getViewTypeCount() {
      // Must cover every value getItemViewType returns, which are 0 to 3.
      return 4;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
      // convertView from the list is not reused: each call builds a fresh row, except the
      // reminders row, which is always the same kept view.
      int type = getItemViewType(i);
      switch (type) {
        case REMINDER_VIEW:
          convertView = getRemindersView();
          break;
        case ICON_VIEW:
          convertView = getIconView(titles[i]);
          break;
        case TEXT_VIEW:
          convertView = getTextView(titles[i]);
          break;
        case TOGGLE_VIEW:
          convertView = getToggleView(i);
          break;
        default:
          break;
      }
      return convertView;
    }

    /**
     * Position 6 binds the show-all-tips preference and rebuilds tips if visible; other positions
     * bind the dummy-data preference, labelled with titles[position].
     */
    private View getToggleView(int position) {
      View view = LayoutInflater.from(HomeActivity.this)
          .inflate(R.layout.menu_cell_tips, null);
      final PreferencesManager preferencesManager = new PreferencesManager(HomeActivity.this);
      if (position == 6) {
        ToggleButton toggleTips = view.findViewById(R.id.toggle_tips);
        toggleTips.setChecked(preferencesManager.displayAllTips());
        toggleTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // store the current preference to Prefs
            preferencesManager.setDisplayAllTips(b);

            // reload Tips if it's currently displayed
            boolean tipsAreDisplayed = mTipsFragment.isVisible();
            resetTips();

            if (tipsAreDisplayed) {
              getSupportFragmentManager()
                  .beginTransaction()
                  .replace(R.id.container, mTipsFragment, getString(R.string.tracker_action_tag))
                  .addToBackStack(null)
                  .commit();
            }
          }
        });
      } else {
        ((TextView) view.findViewById(R.id.title))
            .setText(titles[position]);
        ToggleButton toggleTips = view.findViewById(R.id.toggle_tips);
        toggleTips.setChecked(preferencesManager.displayDummyData());
        toggleTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // store the current preference to Prefs
            preferencesManager.setDisplayDummyData(b);
          }
        });
      }

      return view;
    }

    private View getTextView(String title) {
      View view = LayoutInflater.from(HomeActivity.this)
          .inflate(R.layout.menu_cell_text, null);
      TextView textView = view.findViewById(R.id.textView);
      textView.setText(title);

      return view;
    }

    private View getRemindersView() {
      return remindersView;
    }

    private View getIconView(String title) {
      View view = LayoutInflater.from(HomeActivity.this).inflate(
          R.layout.menu_cell_image, null);
      ImageView imageView = view.findViewById(R.id.imageView);
      // The icon is chosen by title text: Support Center gets the headset drawable and any other
      // title the settings drawable.
      if (title.equalsIgnoreCase("Support Center")) {
        imageView.setImageResource(R.drawable.headset);
      } else {
        imageView.setImageResource(R.drawable.settings);
      }
      TextView textView = view.findViewById(R.id.textView);
      textView.setText(title);
      return view;
    }
  }
}

/*
 * Collects first name, last name, email and zip for the first profile step and checks them when
 * Continue is tapped. It stores valid values through PreferencesManager and asks
 * ProfileSetupActivity to show the second step. When all four values are already stored it skips
 * the form and advances at once; otherwise it prefills whatever is stored. Each field reports
 * focus changes to Analytics, and a field's row gets a mandatory background when its value fails
 * validation.
 */
package com.valraro.patientapp.ui.profilesetup;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.patientapp.R;
import com.valraro.patientapp.firebase.Analytics;
import com.valraro.patientapp.managers.PreferencesManager;

public class ProfileSetupFragment1 extends Fragment implements View.OnClickListener {

    @BindView(R.id.firstName)
    EditText mFirstName;

    @BindView(R.id.lastName)
    EditText mLastName;

    @BindView(R.id.email)
    EditText mEmail;

    @BindView(R.id.zip)
    EditText mZip;

    @BindView(R.id.profileFirstName)
    LinearLayout mProfileFirstName;

    @BindView(R.id.profileLastName)
    LinearLayout mProfileLastName;

    @BindView(R.id.profileEmailAddress)
    LinearLayout mProfileEmailAddress;

    @BindView(R.id.profileZip)
    LinearLayout mProfileZip;

    @BindView(R.id.continue_button)
    Button mContinueButton;

	/**
	 * Created in onCreate, which runs before onCreateView, so the focus listeners registered there
	 * can use it.
	 */
	private Analytics mAnalytics;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		mAnalytics = new Analytics( getActivity() );
	}

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.profile_setup_1, container, false);
        ButterKnife.bind(this, view);

        // All four values must be stored to skip the form; if even one is missing, every field is
        // refilled from the stored values.
        PreferencesManager preferencesManager = new PreferencesManager(getActivity());
        if (preferencesManager.hasFirstName() && preferencesManager.hasLastName() &&
            preferencesManager.hasEmail() && preferencesManager
                .hasZip()) {
                toNextStep();
        } else {
            mFirstName.setText(preferencesManager.getFirstName());
            mLastName.setText(preferencesManager.getLastName());
            mEmail.setText(preferencesManager.getEmail());
            mZip.setText(preferencesManager.getZip());
        }

		// Registered in both branches, including when the step is skipped.
		registerFocusChangeListener( mFirstName, "Profile_Add_FirstName" );
		registerFocusChangeListener( mLastName, "Profile_Add_LastName" );
		registerFocusChangeListener( mEmail, "Profile_Add_Email" );
		registerFocusChangeListener( mZip, "Profile_Add_Zip" );


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startAnimations(view);

        mContinueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String firstName = mFirstName.getText().toString();
        String lastName = mLastName.getText().toString();
        String email = mEmail.getText().toString();
        String zip = mZip.getText().toString();

        // Every field is checked even after an earlier one fails, so all invalid rows are marked
        // in one tap.
        boolean hasError = false;

        // Letters and spaces only: "Mary Ann" passes, while "Mary2" or an empty field fails,
        // because matches needs the whole string to fit.
        if (firstName.isEmpty() || !firstName.matches("[a-zA-Z ]+")) {
            updateVisualValidation(mProfileFirstName, true);
            hasError = true;
        } else
            updateVisualValidation(mProfileFirstName, false);

        if (lastName.isEmpty() || !lastName.matches("[a-zA-Z ]+")) {
            updateVisualValidation(mProfileLastName, true);
            hasError = true;
        } else
            updateVisualValidation(mProfileLastName, false);

        // Uses the platform email pattern, and the whole string must match.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            updateVisualValidation(mProfileEmailAddress, true);
            hasError = true;
        } else
            updateVisualValidation(mProfileEmailAddress, false);

        // Only the length is checked: "1234" fails, while "12345" or "ABCDE" passes.
        if (zip.length() < 5) {
            updateVisualValidation(mProfileZip, true);
            hasError = true;
        } else
            updateVisualValidation(mProfileZip, false);

        // Nothing is stored unless all four fields pass, so a partly valid form leaves the earlier
        // stored values as they were.
        if (!hasError) {
            PreferencesManager preferencesManager = new PreferencesManager(getActivity());
            preferencesManager.setFirstName(firstName);
            preferencesManager.setLastName(lastName);
            preferencesManager.setEmail(email);
            preferencesManager.setZip(zip);

			mAnalytics.logWithCategory( "Profile_Continue_Step1", "Profile Setup" );

            toNextStep();
        }
    }

	private void registerFocusChangeListener( EditText editText, String analyticsAction ) {
		mAnalytics.registerFocusChangeListener( editText, analyticsAction, "Profile Setup" );
	}

	/**
	 * The host must be ProfileSetupActivity; any other activity makes this cast throw
	 * ClassCastException.
	 */
	private void toNextStep() {
        ((ProfileSetupActivity) getActivity()).loadFragment2();
    }

    /**
     * The same Animation instance is started on all four rows so they fade in together.
     */
    private void startAnimations(View view) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);

        view.findViewById(R.id.profileFirstName).startAnimation(animation);
        view.findViewById(R.id.profileLastName).startAnimation(animation);
        view.findViewById(R.id.profileEmailAddress).startAnimation(animation);
        view.findViewById(R.id.profileZip).startAnimation(animation);
    }

    /**
     * Swaps the row's background between the mandatory and the normal drawable. It is called for
     * every field on each tap, so a corrected field loses its error look.
     */
    private void updateVisualValidation(LinearLayout linearLayout, boolean error) {

        if (error)
            linearLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.text_input_rounded_mandatory));
        else
            linearLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.text_input_rounded));
    }
}

/*
 * Phone-number entry screen that starts phonish registration. When the activity is created it
 * writes "phonish" as the registration type and the display language into prefs, pre-fills the
 * number, and starts PhonishConfirmTask once through a retained PhonishTaskFragment. Next saves
 * the number and has the holder run a RetailConfirmTask. In the isMusicUa flavor the saved number
 * is the country code plus the spinner's selected item plus the typed digits. onPhoneValidated
 * applies the server's verdict to the phone field and opens ConfirmPhoneFragment once the
 * validator is satisfied. onErrorDismissed cancels the holder's tasks so that a fresh
 * PhonishConfirmTask can be started.
 */
package com.yandex.auth.reg;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.PhoneNumberResponse;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.reg.tasks.RetailConfirmTask.RetailConfirmListener;
import com.yandex.auth.reg.tasks.PhonishConfirmTask;
import com.yandex.auth.reg.tasks.PhonishConfirmTask.PhonishConfirmListener;
import com.yandex.auth.reg.validation.PhoneValidator;
import com.yandex.auth.reg.validation.Validator;
import com.yandex.auth.util.ButtonEnabler;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.FocusHelper;
import com.yandex.auth.widget.PhoneCodeSpinner;
import com.yandex.auth.widget.music.UkraineCodeAdapter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PhonishFragment extends RegistrationFormFragment
        implements View.OnClickListener, RegistrationFormFragment.RegistrationViewListener, PhonishConfirmListener, RetailConfirmListener {

    static {
        CommonUtils.getClassName(PhonishFragment.class);
    }

    private EditText phoneInput;

    private TextView eulaText;

    private Button nextButton;

    private PhonishTaskFragment taskHolder;

    /**
     * Assigned in onActivityCreated. onClick and onPhoneValidated rely on it being set.
     */
    private SharedPreferences prefs;

    /**
     * Set only in the isMusicUa flavor. onClick uses its null check to decide whether to prepend
     * the prefix.
     */
    private PhoneCodeSpinner countrySpinner;

    /**
     * Stored together with keyboardListener so onDestroyView removes the same listener from the
     * same view. Both stay null when the root view is not found.
     */
    private View keyboardRoot;

    private KeyboardVisibilityListener keyboardListener;

    /**
     * Phone validator. onClick resets it to state 0, and onPhoneValidated sets state 1 on success
     * or state 2 with an error.
     */
    @Override
    protected final Validator createValidator() {
        return new PhoneValidator(this);
    }

    /**
     * Maps the response field name "phone_number" onto the local field key "phone", which
     * getFieldIds and getErrorIds also use.
     */
    @Override
    protected final Map getFieldNames() {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("phone_number", "phone");
        return result;
    }

    @Override
    protected final Map getFieldIds() {
        HashMap<String, Integer> result = new HashMap<String, Integer>();
        result.put("phone", R.id.am_phonish_phone);
        return result;
    }

    @Override
    protected final Map getErrorIds() {
        HashMap<String, Integer> result = new HashMap<String, Integer>();
        result.put("phone", R.id.am_phonish_phone_error);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.inflateForm(inflater, container,
                RegistrationFlavor.getLayout(R.layout.am_reg_phonish));
        phoneInput = (EditText) root.findViewById(R.id.am_phonish_phone);
        eulaText = (TextView) root.findViewById(R.id.am_eula_text);
        nextButton = (Button) root.findViewById(R.id.am_actionbar_button_next);

        if (RegistrationFlavor.isMusicUa()) {
            countrySpinner = (PhoneCodeSpinner) root.findViewById(R.id.spinner);
            // The spinner supplies the country code and selectable prefixes, so the text field
            // holds only the local digits.
            countrySpinner.setAdapter(new UkraineCodeAdapter(getActivity()));
            countrySpinner.setCountryCode(R.string.am_phone_code_ua);

            // The no-argument PhoneNumberFormattingTextWatcher takes its formatting country from
            // the default locale when it is constructed. Swapping the default to ru_RU around the
            // constructor applies Russian formatting, and restoring it afterwards limits the
            // change to this watcher.
            Locale currentLocale = Locale.getDefault();
            //always format phone number like in Russia
            Locale locale = new Locale("ru", "RU");
            Locale.setDefault(locale);

            phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

            // into system locale
            Locale.setDefault(currentLocale);

            phoneInput.setHint(getString(R.string.am_reg_phone_text_music_ua));
        }

        ButtonEnabler.attach(new ButtonEnabler(nextButton), root);
        return root;
    }

    @Override
    protected final int getHeaderTextId() {
        return R.string.reg_phonish_header;
    }

    @Override
    protected final void attachFieldWatchers() {
        super.attachFieldWatchers();
        nextButton.setOnClickListener(this);
        FocusHelper.bind(phoneInput, nextButton);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        // write default values to global preferences
        RegistrationPrefs.saveRegistrationType(prefs, "phonish");
        taskHolder = (PhonishTaskFragment) getOrAddTaskFragment(PhonishTaskFragment.class, "Reg.Phonish");

        // When recreated with progress still shown, onErrorDismissed cancels the holder's tasks
        // and nulls phonishConfirmTask. That null makes the check below start a new task.
        if (progressShown) {
            onErrorDismissed();
        }
        taskHolder.loadPrefs();

        Resources resources = getResources();
        String httpLang = resources.getString(R.string.reg_http_lang);
        // Stores the resource-provided language string so later requests in the flow can read it
        // from prefs.
        RegistrationPrefs.setDisplayLanguage(prefs, httpLang);

        // Starts from the selected account. Outside the isMusicUa flavor, a null value falls back
        // to the device number from RegistrationPrefs. In that flavor the field is not pre-filled.
        String phone = getAuthActivity().config.params.mSelectedAccount;
        if (!RegistrationFlavor.isMusicUa()) {
            phone = phone == null ? RegistrationPrefs.getPhoneNumber(getActivity()) : phone;
            phoneInput.setText(phone);
        }
        bindHeaderText(eulaText);

        // Started only when the holder has none, so rotation with a living holder does not repeat
        // the request.
        if (taskHolder.phonishConfirmTask == null) {
            taskHolder.phonishConfirmTask = new PhonishConfirmTask(taskHolder, taskHolder.getConfig());
            taskHolder.phonishConfirmTask.execute();
        }

        // Keyboard tracking happens only if the activity's layout contains the registration root
        // view.
        final View root = getActivity().getWindow().getDecorView().findViewById(R.id.am_reg_root_view);
        if (root != null) {
            ViewTreeObserver vto = root.getViewTreeObserver();
            keyboardRoot = root;
            keyboardListener = new KeyboardVisibilityListener(this, this, root);
            vto.addOnGlobalLayoutListener(keyboardListener);
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before super.onDestroyView, so it does not outlive the view
        // hierarchy it measures.
        if (keyboardRoot != null) {
            keyboardRoot.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
            keyboardRoot = null;
            keyboardListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clearTargetFragment(taskHolder);
    }

    /**
     * Field saving is not needed here; the number is saved on next and on validation.
     */
    @Override
    public final void onFieldSaveRequested(View v) {
        // do nothing
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {

            String phone = phoneInput.getText().toString();
            // Concatenation with no separators: country code C, selected item P and typed digits N
            // give C + P + N.
            if (countrySpinner != null) {
                // country code + selected prefix + number
                phone = countrySpinner.countryCode
                        + countrySpinner.getAdapter().getItem(countrySpinner.getSelectedItemPosition()) + phone;
            }
            RegistrationPrefs.savePhone(prefs, phone);
            // Resets the field to unchecked; onPhoneValidated later sets the accepted or rejected
            // state.
            validator.setState("phone", 0);
            // The holder builds the retail task around the current phonishConfirmTask.
            taskHolder.submitRetailTask();
        }
    }

    @Override
    public final void onError(ApiResponse response) {
        // A null response is ignored.
        if (response != null) {
            showError(response);
        }
    }

    @Override
    public final void onPhoneValidated(PhoneNumberResponse response) {
        hideProgress();
        if (response.getStatus() == ResultStatus.OK) {
            // Only the first error in the list is localized and shown on the phone field.
            if (response.hasValidationErrors()) {
                ApiError error = (ApiError) response.errors.get(0);
                messageFormatter.localize(error);
                new StringBuilder("Phone validation fail. Data: ").append(response);
                validator.setStateAndError("phone", 2, error.code, error.getMessage());
            } else {
                String phone = response.phoneNumber;
                // The server's normalized number is written back to the field, except in the
                // isMusicUa flavor, where the field holds only the local digits.
                if (!RegistrationFlavor.isMusicUa()) {
                    phoneInput.setText(phone);
                }
                RegistrationPrefs.savePhone(prefs, phone);
                validator.setState("phone", 1);
                // Re-saved because ConfirmPhoneFragment reads "registration.type" to choose
                // PhonishTask.
                RegistrationPrefs.saveRegistrationType(prefs, "phonish");
                // The screen advances only if the validator accepts the saved prefs; otherwise it
                // stays here.
                if (validator.isSatisfied(prefs)) {
                    showFragment(new ConfirmPhoneFragment());
                }
            }
        } else {
            showFieldError(response, "phone");
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public final void onErrorDismissed() {
        // Cancels both holder tasks and clears phonishConfirmTask, so onActivityCreated starts a
        // new confirm task next time.
        taskHolder.hideProgress();
        taskHolder.phonishConfirmTask = null;
    }
}

/*
 * Runs the account step of registration: a login, a password with a strength bar, a password
 * retype and a recovery phone, whose states feed a validator that enables the Next button. Field
 * values are saved to registration preferences when a field loses focus or a save is requested.
 * Password and phone are then checked on a server through tasks owned by RetailTaskFragment, whose
 * results arrive in onPasswordValidated, onPhoneValidated and onError. attachFieldWatchers and
 * every handler use the views and collections filled in onCreateView, and prefs and taskFragment
 * are assigned in onActivityCreated. Next moves on to phone confirmation, while Reset clears
 * stored registration data and replaces the form with AccountFragment.
 */
package com.yandex.auth.reg;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.PhoneNumberResponse;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.reg.data.ValidationResponse;
import com.yandex.auth.reg.tasks.PasswordValidationTask.PasswordValidationListener;
import com.yandex.auth.reg.tasks.PhonishConfirmTask.PhonishConfirmListener;
import com.yandex.auth.reg.tasks.PhonishConfirmTask;
import com.yandex.auth.reg.tasks.RetailConfirmTask.RetailConfirmListener;
import com.yandex.auth.reg.validation.LoginPasswordValidator;
import com.yandex.auth.reg.validation.ValidationResults;
import com.yandex.auth.reg.validation.Validator;
import com.yandex.auth.sync.AccountSyncManager;
import com.yandex.auth.util.ButtonEnabler;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.widget.PasswordStrengthBar;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetailRegistrationFragment extends RegistrationFormFragment implements OnClickListener, OnFocusChangeListener, OnTouchListener, RegistrationFormFragment.RegistrationViewListener, PhonishConfirmListener, PasswordValidationListener, RetailConfirmListener {
    private TextView eulaText;
    private Button nextButton;
    private Button resetButton;
    private PasswordStrengthBar passwordStrengthBar;
    private EditText phoneField;
    private EditText passwordField;
    private TextView loginField;
    private EditText passwordRetypeField;
    private RetailTaskFragment taskFragment;
    private SharedPreferences prefs;
    /**
     * Stays false until the retype field loses focus or is saved once, so validatePasswordRetype
     * reports nothing while the user is still typing the first password.
     */
    private boolean passwordRetypeEdited;
    /**
     * textFields and touchableFields hold the same four views, and clickableButtons holds Next and
     * Reset; the set*Listeners helpers below set or clear one listener across a whole group.
     */
    private Collection<TextView> textFields;
    private Collection<View> touchableFields;
    private Collection<View> clickableButtons;
    /**
     * Kept so onDestroyView can unregister keyboardListener from the same view tree it was added
     * to.
     */
    private View keyboardRoot;
    private KeyboardVisibilityListener keyboardListener;

    static {
        CommonUtils.getClassName(RetailRegistrationFragment.class);
    }

    @Override
    protected final Validator createValidator() {
        return new LoginPasswordValidator(this);
    }

    @Override
    protected final Map<String, String> getFieldNames() {
        // Only login and password are named here, while getFieldIds and getErrorIds also cover
        // passwordRetype and phone.
        Map<String, String> names = new HashMap();
        names.put("login", "login");
        names.put("password", "password");
        return names;
    }

    @Override
    protected final Map<String, Integer> getFieldIds() {
        Map<String, Integer> ids = new HashMap();
        ids.put("login", Integer.valueOf(R.id.am_retail_login));
        ids.put("password", Integer.valueOf(R.id.am_retail_password));
        ids.put("passwordRetype", Integer.valueOf(R.id.am_retail_password_retype));
        ids.put("phone", Integer.valueOf(R.id.am_retail_recovery_phone));
        return ids;
    }

    @Override
    protected final Map<String, Integer> getErrorIds() {
        Map<String, Integer> ids = new HashMap();
        ids.put("login", Integer.valueOf(R.id.am_retail_login_error));
        ids.put("password", Integer.valueOf(R.id.am_retail_password_error));
        ids.put("passwordRetype", Integer.valueOf(R.id.am_retail_password_retype_error));
        ids.put("phone", Integer.valueOf(R.id.am_retail_recovery_phone_error));
        return ids;
    }

    @Override
    protected final int getHeaderTextId() {
        return R.string.reg_account_header;
    }

    @Override
    public final void onValidationChanged(ValidationResults results) {
        super.onValidationChanged(results);
        // Next is enabled exactly when the validator reports itself satisfied against prefs, and
        // this is rechecked after every validation change.
        this.nextButton.setEnabled(this.validator.isSatisfied(this.prefs));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflateForm(inflater, container, R.layout.am_reg_retail);
        this.loginField = (TextView) parent.findViewById(R.id.am_retail_login);
        this.passwordField = (EditText) parent.findViewById(R.id.am_retail_password);
        this.passwordStrengthBar = (PasswordStrengthBar) parent.findViewById(R.id.am_retail_password_strength);
        this.passwordRetypeField = (EditText) parent.findViewById(R.id.am_retail_password_retype);
        this.phoneField = (EditText) parent.findViewById(R.id.am_retail_recovery_phone);
        this.eulaText = (TextView) parent.findViewById(R.id.am_eula_text);
        this.nextButton = (Button) parent.findViewById(R.id.am_actionbar_button_next);
        this.resetButton = (Button) parent.findViewById(R.id.am_actionbar_button_reset);
        this.textFields = Arrays.asList(new TextView[]{this.loginField, this.passwordField, this.passwordRetypeField, this.phoneField});
        this.touchableFields = Arrays.asList(new View[]{this.loginField, this.passwordField, this.passwordRetypeField, this.phoneField});
        this.clickableButtons = Arrays.asList(new View[]{this.nextButton, this.resetButton});
        ButtonEnabler.attach(new ButtonEnabler(this.nextButton), parent);
        return parent;
    }

    private void setFocusListeners(OnFocusChangeListener listener) {
        for (View field : this.textFields) {
            field.setOnFocusChangeListener(listener);
        }
    }

    private void setTouchListeners(OnTouchListener listener) {
        for (View field : this.touchableFields) {
            field.setOnTouchListener(listener);
        }
    }

    private void setClickListeners(OnClickListener listener) {
        for (View button : this.clickableButtons) {
            button.setOnClickListener(listener);
        }
    }

    @Override
    protected final void attachFieldWatchers() {
        // The fragment itself handles focus, touch and click for every field and button in the
        // groups above.
        setFocusListeners(this);
        setTouchListeners(this);
        setClickListeners(this);
        for (TextView fieldToWatch : this.textFields) {
            fieldToWatch.addTextChangedListener(new TextViewClickAction(fieldToWatch));
        }
        // Both fields get a watcher because a mismatch can come from editing either one, for
        // example changing the password after a matching retype was entered.
        this.passwordField.addTextChangedListener(new PasswordRetypeWatcher(this));
        this.passwordRetypeField.addTextChangedListener(new PasswordRetypeWatcher(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // prefs is assigned first because restoreLogin and the preference writes below use it.
        this.prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        RegistrationPrefs.saveRegistrationType(this.prefs, "retail");
        this.taskFragment = (RetailTaskFragment) getOrAddTaskFragment(RetailTaskFragment.class, "Reg.Retail");
        // If progress was showing, onErrorDismissed cancels the task fragment's tasks and clears
        // checkTask, so the null check below starts the initial check again.
        if (this.progressShown) {
            onErrorDismissed();
        }
        this.taskFragment.loadPrefs();
        restoreLogin();
        RegistrationPrefs.setDisplayLanguage(this.prefs, getResources().getString(R.string.reg_http_lang));
        this.phoneField.setText(RegistrationPrefs.getPhoneNumber(getActivity()));
        bindHeaderText(this.eulaText);
        // Start the initial check only once per task fragment
        if (this.taskFragment.checkTask == null) {
            // This initial check task is later handed to every password and phone task the task
            // fragment starts.
            this.taskFragment.checkTask = new PhonishConfirmTask(this.taskFragment, this.taskFragment.getConfig());
            this.taskFragment.checkTask.execute(new String[0]);
        }
        View root = getActivity().getWindow().getDecorView().findViewById(R.id.am_reg_root_view);
        this.keyboardRoot = root;
        // Registered on the activity's root view; onDestroyView removes it from that same view.
        this.keyboardListener = new KeyboardVisibilityListener(this, this, root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(this.keyboardListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.am_actionbar_button_next) {
            // Re-checked on click, so when any field is unsatisfied the click does nothing except
            // the focus handling at the end.
            if (this.validator.isSatisfied(this.prefs)) {
                clearErrors();
                showFragment(new ConfirmPhoneFragment());
            }
        } else if (id == R.id.am_actionbar_button_reset) {
            // Focus listeners are removed first, so fields losing focus while the form is torn
            // down do not save values or start server checks through onFocusChange.
            setFocusListeners(null);
            FragmentManager fmgr = getFragmentManager();
            // popBackStack only queues a pop, so the entry count stays fixed during this loop and
            // one pop is queued for each existing entry.
            int i = 0;
            while (i < fmgr.getBackStackEntryCount()) {
                fmgr.popBackStack();
                i++;
            }
            getFragmentManager().beginTransaction().replace(R.id.reg_fragment_layout_main, new AccountFragment()).commit();
            // The stored retail token, the registration type and the synced accounts are cleared
            // after the form is replaced.
            RegistrationPrefs.clearRetailToken(this.prefs);
            RegistrationPrefs.clearRegistrationType(this.prefs);
            AccountSyncManager.clearAccounts(getActivity());
        }
        // Runs after every click, including ids that match neither button; getActivity may return
        // null once the fragment is detached.
        Activity activity = getActivity();
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                bringFieldToFront(currentFocus);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        bringFieldToFront(v);
        // Returning false leaves the event unconsumed, so the field still takes focus and handles
        // the touch normally.
        return false;
    }

    @Override
    public final void onFieldSaveRequested(View view) {
        onNetworkErrorView(view);
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        // Gaining focus raises the field; losing focus saves it and, for password and phone,
        // starts a server check.
        if (focused) {
            bringFieldToFront(v);
        } else {
            onNetworkErrorView(v);
        }
    }

    private void bringFieldToFront(View view) {
        // The strength bar overlaps the password field and must stay above it
        if (view.getId() == R.id.am_retail_password) {
            view.bringToFront();
            this.passwordStrengthBar.bringToFront();
            view.getParent().requestLayout();
        }
        // Every field, password or not, asks its parent to lay out again so that any new drawing
        // order takes effect.
        view.getParent().requestLayout();
    }

    @Override
    protected final void onNetworkErrorView(View view) {
        String savePass;
        int id = view.getId();
        // The password is saved and checked only when the field is filled, so an empty password
        // never starts a task.
        if (id == R.id.am_retail_password) {
            if (AuthenticatorUiUtils.isFilled(this.passwordField)) {
                RegistrationPrefs.savePassword(this.prefs, this.passwordField.getText().toString());
                this.taskFragment.startPasswordCheck();
            }
        } else if (id == R.id.am_retail_password_retype) {
            // The retype value is saved even when empty, and marking it edited lets
            // validatePasswordRetype report an empty or mismatched value from now on.
            savePass = this.passwordRetypeField.getText().toString();
            RegistrationPrefs.saveRetypePassword(this.prefs, savePass);
            this.passwordRetypeEdited = true;
            validatePasswordRetype();
        } else if (id == R.id.am_retail_recovery_phone && AuthenticatorUiUtils.isFilled(this.phoneField)) {
            savePass = this.phoneField.getText().toString();
            RegistrationPrefs.savePhone(this.prefs, savePass);
            this.taskFragment.startPhoneCheck();
        }
        // The keyboard is hidden for every view passed in, including ids that match none of the
        // branches.
        AuthenticatorUiUtils.hideKeyboard(view);
    }

    @Override
    public void onDestroyView() {
        // Both may be null if onActivityCreated never ran; nulling them afterwards also makes a
        // repeated call harmless.
        if (this.keyboardRoot != null && this.keyboardListener != null) {
            this.keyboardRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this.keyboardListener);
        }
        this.keyboardRoot = null;
        this.keyboardListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clearTargetFragment(this.taskFragment);
    }

    /**
     * Refills the login from preferences; it also runs after successful password and phone
     * responses and after a null error, setting login to state 1 each time.
     */
    private void restoreLogin() {
        // With no stored login, the field and its validator state are left untouched.
        String login = this.prefs.getString("registration.form.login", null);
        if (login != null) {
            this.validator.setState("login", 1);
            this.loginField.setText(login);
        }
    }

    final void validatePasswordRetype() {
        // Does nothing until passwordRetypeEdited is set, even though both text watchers call it
        // on every change.
        if (this.passwordRetypeEdited) {
            String password = this.passwordField.getText().toString();
            String passwordRetype = this.passwordRetypeField.getText().toString();
            boolean passwordsMatch = password.equals(passwordRetype);
            // Emptiness is tested apart from matching because two empty strings are equal:
            // password "" with retype "" gives state 2 with code "empty", "abc" with "" gives the
            // same, and "abc" with "abd" gives the mismatch error.
            boolean passwordRetypeEmpty = passwordRetype.equals("");
            if (passwordsMatch && !passwordRetypeEmpty) {
                this.validator.setState("passwordRetype", 1);
            } else if (passwordRetypeEmpty) {
                // An empty retype gets code "empty" with no message text.
                this.validator.setStateAndError("passwordRetype", 2, "empty", null);
            } else {
                this.validator.setStateAndError("passwordRetype", 2, "invalid_password_retype", getString(R.string.reg_error_password_retype_didnt_match));
            }
        }
    }

    @Override
    public final void onError(ApiResponse apiResponse) {
        // A null response means there is no error to show, so only the stored login is restored.
        if (apiResponse != null) {
            showError(apiResponse);
        } else {
            restoreLogin();
        }
    }

    @Override
    public final void onPasswordValidated(ValidationResponse validationResponse) {
        // A non-OK status goes to showFieldError for the password field; an OK status may still
        // carry field errors in errors2.
        if (validationResponse.getStatus() == ResultStatus.OK) {
            restoreLogin();
            List<ApiError> errors = validationResponse.errors2;
            if (errors.isEmpty()) {
                // Strength is 2 under 6 characters; otherwise it is 3 with server warnings and 4
                // without them, so 8 characters with one warning give 3.
                boolean hasWarnings = !validationResponse.warnings.isEmpty();
                int length = this.passwordField.getText().toString().length();
                if (length < 6) {
                    this.passwordStrengthBar.setPasswordStrength(2);
                } else if (hasWarnings) {
                    this.passwordStrengthBar.setPasswordStrength(3);
                } else {
                    this.passwordStrengthBar.setPasswordStrength(4);
                }
                // Progress is capped at 20, so a 25-character password shows 20 and a 4-character
                // one shows 4.
                if (length >= 20) {
                    length = 20;
                }
                this.passwordStrengthBar.setProgress(length);
                this.validator.setState("password", 1);
                return;
            }
            // Only the first error is shown; it is localized before its code and message go into
            // the validator, and the strength bar is reset to 0.
            ApiError error = errors.get(0);
            this.messageFormatter.localize(error);
            this.validator.setStateAndError("password", 2, error.code, error.getMessage());
            this.passwordStrengthBar.setProgress(0);
            return;
        }
        showFieldError(validationResponse, "password");
    }

    @Override
    public final void onPhoneValidated(PhoneNumberResponse phoneNumberResponse) {
        // A non-OK status is passed to showFieldError for the phone field.
        if (phoneNumberResponse.getStatus() == ResultStatus.OK) {
            restoreLogin();
            // A validation error sets phone to state 2 with the first error's localized message,
            // and the field keeps what the user typed.
            if (phoneNumberResponse.hasValidationErrors()) {
                ApiError error = (ApiError) phoneNumberResponse.validationErrors.get(0);
                this.messageFormatter.localize(error);
                this.validator.setStateAndError("phone", 2, error.code, error.getMessage());
                return;
            }
            // On success, the number returned by the server replaces both the typed text and the
            // stored phone.
            String phone = phoneNumberResponse.phoneNumber;
            this.phoneField.setText(phone);
            RegistrationPrefs.savePhone(this.prefs, phone);
            this.validator.setState("phone", 1);
            return;
        }
        showFieldError(phoneNumberResponse, "phone");
    }

    @Override
    public final void onErrorDismissed() {
        // taskFragment is null before onActivityCreated; clearing checkTask lets a later
        // onActivityCreated start a new initial check.
        if (this.taskFragment != null) {
            this.taskFragment.checkTask = null;
            this.taskFragment.hideProgress();
        }
    }

    @Override
    public final void showSessionExpiredDialog() {
        // Every listener is dropped first, so from here on no focus, touch or click can save a
        // field or start a task.
        setFocusListeners(null);
        setTouchListeners(null);
        setClickListeners(null);
        onErrorDismissed();
        super.showSessionExpiredDialog();
    }
}

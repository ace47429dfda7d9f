/*
 * Login form for name, password and an optional captcha, driven by CredentialsPresenter. The
 * presenter's state picks what refreshUi does. In state 1 it seeds the form and presenter from
 * error data carried in the config. In state 4 it either hands a successful login to
 * AuthenticatorActivity or shows the status, password and captcha errors. The text watchers added
 * in onViewStateRestored clear errors and reset the captcha as the user types, and the error
 * watchers read updatingUi to tell user edits from the refresh's own setText calls. onClick builds
 * Credentials from the fields and starts the login, with progress shown until state 4 arrives.
 */
package com.yandex.auth.login;

import android.accounts.AccountManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.Credentials;
import com.yandex.auth.R;
import com.yandex.auth.authenticator.password.PasswordAuthResult;
import com.yandex.auth.base.BaseFragment;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.ButtonEnabler;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.FocusHelper;
import com.yandex.auth.util.ResetFieldAction;
import com.yandex.auth.widget.AmEditText;

public final class CredentialsFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

    private CompoundButton showPasswordToggle;
    private TextView passwordErrorView;
    private Button loginButton;
    /**
     * True only while refreshUi runs. The password and captcha error watchers skip their work
     * then, so text set by the refresh does not wipe the errors it is about to show.
     */
    boolean updatingUi;
    private AmEditText loginInput;
    AmEditText passwordInput;
    AmEditText captchaInput;
    ImageView captchaImage;
    TextView captchaErrorView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.am_credentials_fragment, container, false);
        loginInput = (AmEditText) view.findViewById(R.id.am_credentials_login_input);
        passwordInput = (AmEditText) view.findViewById(R.id.am_credentials_password_input);
        captchaInput = (AmEditText) view.findViewById(R.id.am_credentials_captcha_input);
        showPasswordToggle = (CompoundButton) view.findViewById(R.id.am_credentials_show_password);
        captchaImage = (ImageView) view.findViewById(R.id.am_credentials_captcha_image);
        passwordErrorView = (TextView) view.findViewById(R.id.am_credentials_password_error_message);
        captchaErrorView = (TextView) view.findViewById(R.id.am_credentials_captcha_error_message);
        loginInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        loginButton =  (Button) view.findViewById(R.id.am_credentials_login_button);
        // The login button and the show-password toggle get listeners only if the inflated layout
        // contains them.
        if (loginButton != null) {
            loginButton.setOnClickListener(this);
        }
        if (showPasswordToggle != null) {
            showPasswordToggle.setOnCheckedChangeListener(this);
        }
		// Password input types can switch the field to a monospace font. Resetting the typeface
		// keeps the default font, and onCheckedChanged repeats this after each type change.
		passwordInput.setTypeface(Typeface.DEFAULT);
		passwordErrorView.setOnLongClickListener(this);
        ButtonEnabler.attach(new ButtonEnabler(loginButton), view);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // A relogin intent pre-fills the account name, moves focus to the password, and shows the
        // relogin hint in the password error slot.
        if ("com.yandex.auth.intent.RELOGIN".equals(intent.getAction())) {
            String login = intent.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
            loginInput.setText(login);
            passwordInput.requestFocus();
            passwordErrorView.setText(R.string.login_relogin);
            showView(passwordErrorView);
        }
        refreshUi();
        AuthenticatorUiUtils.setSoftInputMode(getActivity(), savedInstanceState);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The watchers are added after the saved view state is restored, so restored text does not
        // fire them. Otherwise a restored login would make LoginChangeWatcher clear the password.
        loginInput.addTextChangedListener(new LoginChangeWatcher(this, (byte) 0));
        passwordInput.addTextChangedListener(new PasswordErrorClearWatcher(this, (byte) 0));
        passwordInput.addTextChangedListener(new ResetFieldAction(passwordInput, passwordErrorView));
        captchaInput.addTextChangedListener(new CaptchaClearWatcher(this, (byte) 0));
        captchaInput.addTextChangedListener(new ResetFieldAction(captchaInput, captchaErrorView));
        FocusHelper.link(new EditText[]{loginInput, passwordInput, captchaInput}, new View[]{loginButton});
    }

    @Override
    protected final Class getPresenterClass() {
        return CredentialsPresenter.class;
    }

    @Override
    protected final void onModelChanged() {
        refreshUi();
    }

    private void refreshUi() {
        updatingUi = true;
        switch (((CredentialsPresenter) presenter).state) {
            // State 1 is the first pass. A nonzero mErrorCode in the config means an earlier
            // attempt failed, so the fields and the presenter's credentials and result are rebuilt
            // from the config. With no error the presenter simply moves to state 2.
            case 1: {
                final AmConfig config = getAmConfig();
                String selectedLogin = config.params.mSelectedAccount;
                String selectedPassword = config.params.mSelectedPassword;
                int errorCode = config.params.mErrorCode;
                String errorMessage = config.params.mErrorMessage;
                Bitmap captchaBitmap = null;
                String captchaKey = null,
                        captchaValue = null;
                // Only error codes 301 and 302 load the captcha key, answer and image from the
                // config. For any other code they stay null.
                if (301 == errorCode || 302 == errorCode) {
                    captchaKey = config.params.mCaptchaKey;
                    captchaValue = config.params.mCaptchaAnswer;
                    captchaBitmap = CommonUtils.bytesToBitmap(config.params.mCaptchaImage);
                }
                final CredentialsPresenter presenter = (CredentialsPresenter) this.presenter;
                if (errorCode != 0) {
                    loginInput.setText(selectedLogin);
                    passwordInput.setText(selectedPassword);

                    presenter.credentials = new Credentials(selectedLogin).withPassword(selectedPassword).withCaptchaAnswer(captchaValue);
                    // The config's error message becomes the result status, and the captcha key
                    // and bitmap become its captcha fields, before the result is applied to the
                    // presenter.
                    PasswordAuthResult password = new PasswordAuthResult();
                    password.status = errorMessage;
                    password.captchaUrl = captchaKey;
                    password.captchaBitmap = captchaBitmap;
                    presenter.authResult = password;
                    presenter.applyAuthResult(presenter.authResult);
                } else {
                    presenter.state = 2;
                }
                break;
            }
            // State 4 follows a finished login attempt, so progress is hidden before the result is
            // examined.
            case 4: {
                hideProgress();

                // Status "ok" means success. The login, the token, and a login type of "team" or
                // "login" go to AuthenticatorActivity. The type comes from the service type of the
                // entered login and the config's account type.
                if ((((CredentialsPresenter) presenter).getStatus().equals("ok"))) {

                    final String login;
                    final AuthToken authToken;
                    final String loginType;

                    login = ((CredentialsPresenter) presenter).authResult.login;
                    authToken = ((CredentialsPresenter) presenter).getToken();
                    final CredentialsPresenter presenter;

                    presenter = (CredentialsPresenter) this.presenter;
                    loginType = AccountUtils.getServiceType(presenter.credentials.getLogin(), AccountUtils.getConfig(presenter.getTargetFragment()).getAccountType()) == AmTypes.Service.TEAM ?
                            "team" : "login";

                    FragmentActivity activity;
                    AuthenticatorActivity actualActivity;
                    activity = this.getActivity();
                    // Nothing is reported if the fragment is detached or hosted by a different
                    // activity.
                    if (activity != null && activity instanceof AuthenticatorActivity) {
                        actualActivity = (AuthenticatorActivity) activity;
                        if (actualActivity != null) {
                            actualActivity.onAccountLoggedIn(login, authToken, loginType);
                        }
                    }
                    break;
                }
                // On failure every field state and error view is reset first, and then only the
                // errors the presenter still holds are shown again.
                loginInput.setState(0);
                passwordInput.setState(0);
                this.captchaInput.setState(0);
                hideView(passwordErrorView);
                hideView(captchaErrorView);
                // Invalid credentials mark the login field as erroneous and empty the password
                // field.
                if (("invalid credentials").equals(((CredentialsPresenter) presenter).getStatus())) {
                    loginInput.setErrorState();
                    passwordInput.setText("");
                }
                String passwordErrorMessage = ((CredentialsPresenter) presenter).passwordError;
                if (passwordErrorMessage != null) {
                    passwordInput.setErrorState();
                    passwordErrorView.setText(passwordErrorMessage);
                    showView(passwordErrorView);
                }
                Bitmap captchaImageBitmap = ((CredentialsPresenter) presenter).getCaptchaBitmap();
                // A captcha bitmap shows the captcha row with an empty answer. Without one, the
                // image and the input are hidden.
                if (captchaImageBitmap != null) {
                    this.captchaInput.setVisibility(View.VISIBLE);
                    captchaImage.setVisibility(View.VISIBLE);
                    captchaImage.setImageBitmap(captchaImageBitmap);
                    this.captchaInput.setText("");
                } else {
                    this.captchaInput.setVisibility(View.GONE);
                    captchaImage.setVisibility(View.GONE);
                }
                String loginErrorMessage = ((CredentialsPresenter) presenter).captchaError;
                // When a captcha error is shown, the password error text is blanked so that only
                // one message is displayed.
                if (loginErrorMessage != null) {
                    (this.captchaInput).setErrorState();
                    captchaErrorView.setText(loginErrorMessage);
                    showView(captchaErrorView);
                    passwordErrorView.setText("");
                }
                break;
            }
            default:
                break;
        }
        // Cleared after every state, including the default one, so user edits reach the watchers
        // again.
        updatingUi = false;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int id = view.getId();
        // The focused login or password field is raised first and the toggle after it, so the
        // toggle stays drawn on top of the fields.
        if ((id == R.id.am_credentials_login_input || id == R.id.am_credentials_password_input) && hasFocus) {
            view.bringToFront();
            showPasswordToggle.bringToFront();
            AuthenticatorUiUtils.keepVisible(view);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.am_credentials_login_button) {
            Credentials credentials;
            CredentialsPresenter presenter;
            boolean valid;
            String login, password;
            String captchaAnswer;
            login = loginInput.getText().toString();
            password = passwordInput.getText().toString();
            valid = false;
            if (login != null && password != null) {
                captchaAnswer = null;
                // With the captcha row visible, a blank answer means no credentials are stored and
                // no login starts. With the row hidden, the answer stays null.
                if (captchaInput.getVisibility() == View.VISIBLE) {
                    captchaAnswer = (captchaInput.getText()).toString();
                    if (!CommonUtils.isBlank(captchaAnswer)) {
                        credentials = new Credentials(login).withPassword(password).withCaptchaAnswer(captchaAnswer);
                        valid = true;
                        presenter = (CredentialsPresenter) this.presenter;
                        presenter.credentials = credentials;
                    }
                } else {
                    valid = true;
                    credentials = new Credentials(login).withPassword(password).withCaptchaAnswer(captchaAnswer);
                    presenter = (CredentialsPresenter) this.presenter;
                    presenter.credentials = credentials;
                }
            }
            // Progress stays on screen until refreshUi handles state 4. A null service is passed
            // to startLogin.
            if (valid) {
                showProgress();
                ((CredentialsPresenter) this.presenter).startLogin((AmTypes.Service) null);
            }
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.am_credentials_show_password) {
            // Example: checked gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, and
            // unchecked gives the plain password variation. The cursor position is saved and put
            // back around setInputType.
            int inputType = InputType.TYPE_CLASS_TEXT;
            inputType |= isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
        	int selectionStart = passwordInput.getSelectionStart();
            passwordInput.setInputType(inputType);
        	passwordInput.setSelection(selectionStart);
			passwordInput.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public final boolean onLongClick(View view) {
		boolean result = false;
		// Long-pressing the password error shows the raw presenter status as a toast and copies it
		// to the clipboard, using the text-only clipboard below API 11. Clipboard exceptions are
		// swallowed, and the long click still counts as handled.
		if (view.getId() == R.id.am_credentials_password_error_message) {
			String status = ((CredentialsPresenter) presenter).getStatus();
			Toast.makeText(getActivity(), status, Toast.LENGTH_LONG).show();
			Context context = getActivity();
			try {
				if (Build.VERSION.SDK_INT < 11) {
					ClipboardManager clipboard = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(status);
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Error status",
							status);
					clipboard.setPrimaryClip(clip);
				}
			} catch (Exception e) {
				e.toString();
			}
			result = true;
		}
		return result;
	}
}

/*
 * Shows the confirmation-code form of the registration flow and drives its network steps through a
 * retained ConfirmPhoneTaskFragment. On a fresh start it runs a CodeValidationTask, and while the
 * fragment is resumed an SMS receiver can fill in the code field. Tapping next does one of two
 * things: if the validator is satisfied, it starts the final task picked by the
 * "registration.type" preference; otherwise it saves the typed code and runs PhoneSubmitTask. The
 * listener methods take the task results, hide progress, and either show errors or move on to
 * RegistrationFinishFragment. Each new task cancels the earlier task of the same kind held in the
 * holder's fields.
 */
package com.yandex.auth.reg;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.BooleanResponse;
import com.yandex.auth.reg.data.NoOpResponse;
import com.yandex.auth.reg.data.PlainResponse;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.reg.data.UidResponse;
import com.yandex.auth.reg.tasks.CodeValidationTask;
import com.yandex.auth.reg.tasks.CodeValidationTask.CodeValidationListener;
import com.yandex.auth.reg.tasks.PhoneSubmitTask;
import com.yandex.auth.reg.tasks.PhoneSubmitTask.PhoneSubmitListener;
import com.yandex.auth.reg.tasks.PhonishTask;
import com.yandex.auth.reg.tasks.PhonishTask.PhonishTaskListener;
import com.yandex.auth.reg.tasks.RegistrationTask2;
import com.yandex.auth.reg.tasks.RegistrationTask2.RegistrationTaskListener;
import com.yandex.auth.reg.tasks.RetailTask;
import com.yandex.auth.reg.tasks.RetailTask.RetailTaskListener;
import com.yandex.auth.reg.validation.CodeValidator;
import com.yandex.auth.reg.validation.Validator;
import com.yandex.auth.util.ButtonEnabler;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.FocusHelper;

import java.util.HashMap;
import java.util.Map;

public class ConfirmPhoneFragment extends RegistrationFormFragment
        implements View.OnClickListener, YandexSmsReceiver.SmsCodeListener, PhonishTaskListener, RetailTaskListener,
        RegistrationTaskListener, CodeValidationListener, PhoneSubmitListener {

    static {
        // Runs once when the class is loaded; the returned name is not stored.
        CommonUtils.getClassName(ConfirmPhoneFragment.class);
    }

    /**
     * Action-bar next button. onClick handles its taps and a ButtonEnabler attached in
     * onCreateView manages it.
     */
    private Button nextButton;

    private EditText codeInput;

    /**
     * Gets custom text only in the isMusicUa flavor, in attachFieldWatchers.
     */
    private TextView phoneText;

    /**
     * Non-null only between onResume and onPause. The null check in onPause keeps the receiver
     * from being unregistered twice.
     */
    private YandexSmsReceiver smsReceiver;

    /**
     * Retained holder, found or added under the tag "Reg.ConfirmPhone". It owns the running tasks,
     * so the fragment can be recreated without losing them.
     */
    private ConfirmPhoneTaskFragment taskHolder;

    /**
     * Validator for the code field. onCodeValidated sets state 1 when the server accepts the code
     * and state 2 with an error when it rejects it.
     */
    @Override
    protected final Validator createValidator() {
        return new CodeValidator(this);
    }

    /**
     * Maps the response field name "phone_number" onto the local field key "code", the same key
     * used by getFieldIds and getErrorIds.
     */
    @Override
    protected final Map getFieldNames() {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("phone_number", "code");
        return result;
    }

    @Override
    protected final Map getFieldIds() {
        HashMap<String, Integer> result = new HashMap<String, Integer>();
        result.put("code", R.id.am_phone_confirmation);
        return result;
    }

    @Override
    protected final Map getErrorIds() {
        HashMap<String, Integer> result = new HashMap<String, Integer>();
        result.put("code", R.id.am_phone_confirmation_error);
        return result;
    }

    /**
     * The view lookups must happen here because attachFieldWatchers and the callbacks use these
     * fields later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.inflateForm(inflater, container,
                RegistrationFlavor.getLayout(R.layout.am_reg_phone_confirm));
        nextButton = (Button) root.findViewById(R.id.am_actionbar_button_next);
        codeInput = (EditText) root.findViewById(R.id.am_phone_confirmation);
        phoneText = (TextView) root.findViewById(R.id.am_phone_text);

        ButtonEnabler.attach(new ButtonEnabler(nextButton), root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new receiver on each resume, paired with the unregister in onPause, means SMS codes
        // are only delivered while the screen is in the foreground.
        smsReceiver = new YandexSmsReceiver(this);
        IntentFilter smsFilter = YandexSmsReceiver.createFilter();
        getActivity().registerReceiver(smsReceiver, smsFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (smsReceiver != null) {
            getActivity().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    @Override
    protected final int getHeaderTextId() {
        return R.string.reg_confirm_header;
    }

    @Override
    protected final void attachFieldWatchers() {
        super.attachFieldWatchers();
        nextButton.setOnClickListener(this);
        FocusHelper.bind(codeInput, nextButton);

        // Example: with a saved phone P, the text becomes the flavor label, a space, then P. With
        // no saved phone, the generic confirmation text is used.
        if (RegistrationFlavor.isMusicUa()) {
            String phone = RegistrationPrefs.getPhone(AuthenticatorUiUtils.getRegistrationPrefs());
            if (TextUtils.isEmpty(phone)) {
                phoneText.setText(R.string.reg_phone_confirmation_text);
            } else {
                String phoneText = getString(R.string.am_reg_confirm_code_number_music_ua);
                phoneText = phoneText + " " + phone;
                this.phoneText.setText(phoneText);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //If device was rotated do not want to sent code again
        taskHolder = (ConfirmPhoneTaskFragment) getOrAddTaskFragment(ConfirmPhoneTaskFragment.class, "Reg.ConfirmPhone");

        // A non-null saved state means rotation. The holder then already has its task, so
        // validation is not sent again.
        if (savedInstanceState == null) {
            taskHolder.loadPrefs();
            // Cancelling first keeps at most one validation task running from this holder.
            taskHolder.cancelTask(taskHolder.codeValidationTask);
            taskHolder.codeValidationTask =
                    new CodeValidationTask(taskHolder, taskHolder.getConfig());
            taskHolder.codeValidationTask.execute();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unlinks the retained holder from this fragment once it detaches.
        clearTargetFragment(taskHolder);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.am_actionbar_button_next) {
            SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
            // If the validator is satisfied, the code was already validated, so registration
            // proceeds directly. Otherwise the typed code is submitted first.
            if (validator.isSatisfied(prefs)) {
                // "phonish" and "retail" select their own tasks. Any other value falls through to
                // RegistrationTask2. PhonishFragment writes "phonish" earlier in the flow.
                String type = taskHolder.prefs.getString("registration.type", null);
                if (type.equals("phonish")) {
                    taskHolder.cancelTask(taskHolder.phonishTask);
                    taskHolder.phonishTask =
                            new PhonishTask(taskHolder, taskHolder.getConfig());
                    taskHolder.phonishTask.execute();
                } else if (type.equals("retail")) {
                    taskHolder.cancelTask(taskHolder.retailTask);
                    taskHolder.retailTask =
                            new RetailTask(taskHolder, taskHolder.getConfig());
                    taskHolder.retailTask.execute();
                } else {
                    taskHolder.cancelTask(taskHolder.registrationTask);
                    taskHolder.registrationTask =
                            new RegistrationTask2(taskHolder, taskHolder.getConfig());
                    taskHolder.registrationTask.execute();
                }
            } else {
                // Progress stays up until a result callback calls hideProgress.
                showProgress();
                // The code goes into prefs before the task starts, because the task is built only
                // from the holder and its config.
                RegistrationPrefs.savePhoneCode(prefs, codeInput.getText().toString());
                taskHolder.cancelTask(taskHolder.phoneSubmitTask);
                taskHolder.phoneSubmitTask =
                        new PhoneSubmitTask(taskHolder, taskHolder.getConfig());
                taskHolder.phoneSubmitTask.execute();
            }
        }
    }

    /**
     * Only a non-OK status changes the UI, through showError.
     */
    @Override
    public final void onCodeSent(NoOpResponse response) {
        if (response.getStatus() == ResultStatus.OK) {
            new StringBuilder("Code not sent. Data: ").append(response);
        } else {
            showError(response);
        }
    }

    @Override
    public final void onCodeValidated(BooleanResponse response) {
        // Progress is hidden whatever the outcome, before the response is examined.
        hideProgress();
        if (response.getStatus() == ResultStatus.OK) {
            if (response.result) {
                // Marks the code as accepted, which lets a later tap on next skip resubmission.
                validator.setState("code", 1);
                codeInput.setSelected(true);
                // When not resumed, the code stays marked valid but no follow-up task starts here.
                if (isResumed()) {
                    String type = taskHolder.prefs.getString("registration.type", null);

                    if (type.equals("phonish")) {
                        taskHolder.cancelTask(taskHolder.phonishTask);
                        taskHolder.phonishTask =
                                new PhonishTask(taskHolder, taskHolder.getConfig());
                        taskHolder.phonishTask.execute();
                    } else if (type.equals("retail")) {
                        taskHolder.cancelTask(taskHolder.retailTask);
                        taskHolder.retailTask =
                                new RetailTask(taskHolder, taskHolder.getConfig());
                        taskHolder.retailTask.execute();
                    } else {
                        taskHolder.cancelTask(taskHolder.registrationTask);
                        taskHolder.registrationTask =
                                new RegistrationTask2(taskHolder, taskHolder.getConfig());
                        taskHolder.registrationTask.execute();
                    }

                }
            } else {
                new StringBuilder("Code validation fail. Data: ").append(response);

                // A rejected code is cleared and the field is put in state 2 with the
                // "invalid_code" error and a localized message.
                codeInput.setText("");

                String msg = getString(R.string.reg_phone_confirmation_invalid_code);
                validator.setStateAndError("code", 2, "invalid_code", msg);
            }
        } else {
            // A non-OK status is shown as an error on the code field rather than as a general
            // error.
            showFieldError(response, "code");
        }
    }

    @Override
    public final void onCodeReceived(final String code) {
        // Codes arriving while the fragment is not resumed are ignored.
        if (isResumed()) {
            codeInput.setText(code);
        }
    }

    /**
     * Success and failure of phone submission both go to the same handler, which decides by the
     * response status.
     */
    @Override
    public final void onPhoneSubmitted(UidResponse response) {
        handleFailure(response);
    }

    @Override
    public final void onPhoneSubmitFailed(UidResponse response) {
        handleFailure(response);
    }

    @Override
    public final void onRetailSubmitted(PlainResponse response) {
        handleFailure(response);
    }

    /**
     * Despite its name, this handles both outcomes. An OK status moves on to
     * RegistrationFinishFragment, and any other status shows the error.
     */
    private void handleFailure(ApiResponse response) {
        hideProgress();
        if (response.getStatus() == ResultStatus.OK) {
            showFragment(new RegistrationFinishFragment());
        } else {
            showError(response);
        }
    }
}

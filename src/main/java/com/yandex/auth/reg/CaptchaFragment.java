/*
 * Registration step that shows a captcha image, takes the user's answer and submits it. Network
 * work runs in tasks held by a retained CaptchaTaskFragment, which is found or added under the tag
 * "Reg.Captcha" and targets this fragment; results come back through the three callback methods
 * this class implements. A fetch loads an image and saves its key in preferences. Next saves the
 * typed answer and starts a RegistrationFormTask. A check result either refetches after a wrong
 * answer or starts verification, and a successful verification leads to
 * RegistrationFinishFragment. The loaded drawable is kept in the task fragment, so a recreated
 * view shows it again without another fetch.
 */
package com.yandex.auth.reg;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.reg.data.CaptchaCheckResponse;
import com.yandex.auth.reg.data.CaptchaData;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.reg.data.UidResponse;
import com.yandex.auth.reg.tasks.CaptchaCheckCallback;
import com.yandex.auth.reg.tasks.CaptchaImageCallback;
import com.yandex.auth.reg.tasks.DensityTask;
import com.yandex.auth.reg.tasks.RegistrationCallback;
import com.yandex.auth.reg.tasks.RegistrationFormTask;
import com.yandex.auth.reg.tasks.VerifyRegistrationTask;
import com.yandex.auth.reg.validation.CaptchaValidator;
import com.yandex.auth.reg.validation.Validator;
import com.yandex.auth.util.ButtonEnabler;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.FocusHelper;

import java.util.HashMap;
import java.util.Map;

public class CaptchaFragment
        extends RegistrationFormFragment
        implements View.OnClickListener,
        CaptchaImageCallback, CaptchaCheckCallback, RegistrationCallback {

    static {
        CommonUtils.getClassName(CaptchaFragment.class);
    }

    private Button nextButton;
    private ImageButton refreshButton;
    private ImageView captchaImage;
    private EditText captchaInput;
    /**
     * Retained holder of the running tasks and the last drawable. It is assigned in
     * onActivityCreated, and the click and callback handlers rely on it being set.
     */
    private CaptchaTaskFragment taskFragment;
    private SharedPreferences prefs;

    @Override
    protected final int getHeaderTextId() {
        return R.string.reg_captcha_header;
    }

    @Override
    protected final Validator createValidator() {
        return new CaptchaValidator(this);
    }

    /**
     * Maps the server's field name to the local one. showFieldError uses this map to decide which
     * API errors land on the captcha field and which go to general error handling.
     */
    @Override
    protected final Map<String, String> getFieldNames() {
        Map<String, String> tmp = new HashMap<String, String>();
        tmp.put("captcha", "captcha");
        return tmp;
    }

    @Override
    protected final Map<String, Integer> getFieldIds() {
        // Maps the local field name to the input view id. applyValidationState and
        // attachFieldWatchers walk this map, and ConnectivityReceiver looks up views through it.
        Map<String, Integer> tmp = new HashMap<String, Integer>();
        tmp.put("captcha", R.id.am_captcha_text);
        return tmp;
    }

    @Override
    protected final Map<String, Integer> getErrorIds() {
        // Maps the local field name to the view that shows its error text. In state 2
        // applyValidationState sizes that view to its content; in any other state it collapses the
        // view to zero height.
        Map<String, Integer> tmp = new HashMap<String, Integer>();
        tmp.put("captcha", R.id.am_captcha_text_error);
        return tmp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateForm also loads the three field maps, so they are ready before any validation
        // change is drawn.
        View view = super.inflateForm(inflater, container, R.layout.am_reg_captcha);
        captchaImage = (ImageView) view.findViewById(R.id.am_captcha_view);
        captchaInput = (EditText) view.findViewById(R.id.am_captcha_text);
        nextButton = (Button) view.findViewById(R.id.am_actionbar_button_next);
        refreshButton = (ImageButton) view.findViewById(R.id.am_captcha_refresh);
        ButtonEnabler.attach(new ButtonEnabler(nextButton), view);
        return view;
    }

    @Override
    protected final void attachFieldWatchers() {
        super.attachFieldWatchers();
        nextButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        View target = captchaInput;
        // Below Ice Cream Sandwich the captcha input gives up focus before FocusHelper binds it to
        // the Next button.
        if (!CommonUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            target.clearFocus();
        }

        FocusHelper.bind(captchaInput, nextButton);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The soft keyboard is requested only on a fresh start, not on a restore. SHOW_IMPLICIT
        // leaves the system free to decline.
        if (savedInstanceState == null) {
            View view = captchaInput;
            if (!CommonUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                view.clearFocus();
            }
            final InputMethodManager inputManager =
                    (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }

        prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        // The tag lets a task fragment retained from before a configuration change be found again
        // and retargeted, so no second one is added.
        taskFragment = (CaptchaTaskFragment) getOrAddTaskFragment(CaptchaTaskFragment.class, "Reg.Captcha");
        taskFragment.loadPrefs();

        // A fetch starts only on a fresh start with no drawable held yet. After recreation,
        // onViewStateRestored reuses the retained drawable instead.
        if (savedInstanceState == null && taskFragment.captchaDrawable == null) {
            showProgress();
            // The previous fetch is cancelled before its field is overwritten.
            BaseTaskFragment.cancelTask(taskFragment.fetchCaptchaTask);
            taskFragment.fetchCaptchaTask = new DensityTask(taskFragment, taskFragment.getConfig());
            taskFragment.fetchCaptchaTask.execute();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the task fragment's target, so its getCallback and getConfig return null while no
        // form is attached.
        clearTargetFragment(taskFragment);
    }

    @Override
    public void onViewStateRestored(Bundle savedState) {
        super.onViewStateRestored(savedState);
        // The new ImageView starts empty, so the drawable kept in the task fragment is shown
        // again.
        if (taskFragment != null && taskFragment.captchaDrawable != null) {
            captchaImage.setImageDrawable(taskFragment.captchaDrawable);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            showProgress();
            // The typed answer goes into the registration preferences before the submit task
            // starts.
            String captchaText = captchaInput.getText().toString();
            RegistrationPrefs.saveCaptchaResponse(prefs, captchaText);

            BaseTaskFragment.cancelTask(taskFragment.submitCaptchaTask);
            taskFragment.submitCaptchaTask = new RegistrationFormTask(
                    taskFragment, taskFragment.getConfig());
            taskFragment.submitCaptchaTask.execute();

        } else if (view == refreshButton) {
            showProgress();
            BaseTaskFragment.cancelTask(taskFragment.fetchCaptchaTask);
            taskFragment.fetchCaptchaTask = new DensityTask(taskFragment, taskFragment.getConfig());
            taskFragment.fetchCaptchaTask.execute();
        }
    }

    @Override
    public final void onCaptchaImage(final CaptchaData data) {
        hideProgress();
        // On success the image becomes the retained drawable, the old answer is cleared, and the
        // new captcha key is saved to preferences.
        if (data.getStatus() == ResultStatus.OK) {
            BitmapDrawable dr = new BitmapDrawable(getResources(), data.image);
            taskFragment.captchaDrawable = dr;
            captchaImage.setImageDrawable(dr);
            captchaInput.setText("");
            RegistrationPrefs.saveCaptchaKey(prefs, data.key);
        } else {
            // The error is placed on the captcha field if its server field maps to "captcha".
            // Otherwise showFieldError hands it to general handling.
            showFieldError(data, "captcha");
        }
    }

    @Override
    public final void onCaptchaChecked(CaptchaCheckResponse response) {
        if (response.getStatus() == ResultStatus.OK) {
            // A wrong answer sets the field to error state 2 with a localized message, drops the
            // drawable and fetches a fresh image. Progress stays visible until onCaptchaImage
            // hides it.
            if (!response.valid) {
                captchaInput.setText("");
                validator.setStateAndError("captcha", 2, "empty",
                        getString(R.string.reg_captcha_error));
                taskFragment.captchaDrawable = null;
                BaseTaskFragment.cancelTask(taskFragment.fetchCaptchaTask);
                taskFragment.fetchCaptchaTask = new DensityTask(taskFragment, taskFragment.getConfig());
                taskFragment.fetchCaptchaTask.execute();
            } else {
                // A correct answer sets the field to the valid state 1, hides progress and starts
                // the verification task.
                hideProgress();
                validator.setState("captcha", 1);
                BaseTaskFragment.cancelTask(taskFragment.verifyCaptchaTask);
                taskFragment.verifyCaptchaTask = new VerifyRegistrationTask(taskFragment, taskFragment.getConfig());
                taskFragment.verifyCaptchaTask.execute();
            }
        } else {
            hideProgress();
            showFieldError(response, "captcha");
        }
    }

    @Override
    public final void onRegistrationResult(UidResponse result) {
        hideProgress();
        if (result.getStatus() == ResultStatus.OK) {
            // Success opens the finish step. showFragment swaps the form only while this fragment
            // is resumed, and it adds the swap to the back stack.
            showFragment(new RegistrationFinishFragment());
        } else {
            showError(result);
        }
    }
}

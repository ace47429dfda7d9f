/*
 * Base for each registration step form. A subclass supplies a validator and three maps keyed by
 * local field name: server field name, input view id and error view id. inflateForm loads the
 * maps, and applyValidationState draws each validation change onto those views. Field states and
 * the progress flag go into the saved state and are read back on recreation. Network tasks live in
 * retained task fragments found or created by tag and pointed back at this form. API errors go
 * either to a field, as state 2 with a localized message, or to a session-expired dialog or a
 * toast.
 */
package com.yandex.auth.reg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.analytics.AnalyticsReporter;
import com.yandex.auth.base.BaseAuthFragment;
import com.yandex.auth.reg.data.ApiError;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.reg.validation.ValidationField;
import com.yandex.auth.reg.validation.ValidationListener;
import com.yandex.auth.reg.validation.ValidationResults;
import com.yandex.auth.reg.validation.Validator;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.LinkClickListener;
import com.yandex.auth.util.LinkClickMethod;
import com.yandex.auth.util.ThemeHelper;
import com.yandex.auth.util.UrlOpener;
import com.yandex.auth.widget.AmEditText;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class RegistrationFormFragment
        extends BaseAuthFragment
        implements ValidationListener, LinkClickListener {

    static {
        CommonUtils.getClassName(RegistrationFormFragment.class);
    }

    public interface RegistrationViewListener {
        void onFieldSaveRequested(View view);
    }

    private View formView;
    /**
     * Made in onCreate by the subclass's createValidator. Its results hold one ValidationField per
     * field in entries.
     */
    protected Validator validator;
    private Map<String, Integer> fieldViewIds;
    private Map<String, Integer> errorViewIds;
    /**
     * Maps the server field name to the local field name, filled from getFieldNames.
     * showFieldError uses it to attach API errors to fields.
     */
    protected Map<String, String> serverFieldKeys;

    protected RegistrationErrorLocalizer messageFormatter;
    private BroadcastReceiver connectivityReceiver;
    protected ThemeHelper networkChecker;
    protected boolean progressShown = false;

    public final void markProgressShown() {
        progressShown = true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A validator already set on this instance is kept; otherwise the subclass creates a new
        // one.
        if (validator == null) {
            validator = createValidator();
        }
        // A field is restored only when both its state key and its error-code key were saved. The
        // message key, for example "validation.result.captcha.error.message", is read alongside
        // them and may hold null.
        if (savedInstanceState != null) {
            ValidationResults results = validator.results;
            for (ValidationField field : (Collection<ValidationField>) results.entries) {
                String name = field.name;
                String stateKey = ValidationResults.getStateKey(name);
                String errorKey = ValidationResults.getErrorCodeKey(name);
                String errorMessageKey = "validation.result." + name + ".error.message";
                if (savedInstanceState.containsKey(stateKey) && savedInstanceState.containsKey(errorKey)) {
                    field.state = savedInstanceState.getInt(stateKey);
                    field.errorCode = savedInstanceState.getString(errorKey);
                    field.errorMessage = savedInstanceState.getString(errorMessageKey);
                }
            }
        }
        // The receiver is registered on the activity here and unregistered in onDestroy, so it
        // lives exactly as long as this fragment instance.
        connectivityReceiver = new ConnectivityReceiver(this);
        getActivity().registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        networkChecker = new ThemeHelper(getActivity(), getAmConfig());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(connectivityReceiver);
    }

    /**
     * Each subclass must call this from onCreateView, because it loads the field maps that
     * applyValidationState, attachFieldWatchers and showFieldError read.
     */
    protected final View inflateForm(LayoutInflater inflater, ViewGroup container, int resource) {
        formView = inflater.inflate(resource, container, false);
        serverFieldKeys = getFieldNames();
        fieldViewIds = getFieldIds();
        errorViewIds = getErrorIds();
        return formView;
    }

    protected abstract int getHeaderTextId();

    /**
     * Sets the EULA text with the shared link movement method, which reports clicks back to this
     * fragment through a weak reference. The header is hidden unless the Erika theme is in use.
     */
    protected final void bindHeaderText(TextView headerTextView) {
        FragmentActivity activity = getActivity();
        headerTextView.setText(RegistrationPrefs.getEulaText(activity));
        LinkClickMethod movementMethod = LinkClickMethod.getInstance();
        movementMethod.listener = new WeakReference<LinkClickListener>(this);
        headerTextView.setMovementMethod(movementMethod);

        ThemeHelper tmpHelper = new ThemeHelper(activity, getAmConfig());
        if (!tmpHelper.usesErikaTheme()) {
            BaseAuthFragment.hideView(headerTextView);
        }
    }

    @Override
    public final void onLinkClicked(String link) {
        UrlOpener.openUrl(getActivity(), link, getAmConfig());
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Builds the error localizer that showFieldError uses, reports the start of registration,
        // and writes the subclass's header string into the activity's header view.
        messageFormatter = new RegistrationErrorLocalizer(getActivity().getResources());
        AnalyticsReporter.trackRegistrationStart(getAmConfig());

        TextView textView = ((TextView) (getActivity().findViewById(R.id.am_header)));
        textView.setText(getHeaderTextId());
    }

    protected abstract Validator createValidator();

    protected void onNetworkErrorView(View view) {

    }

    protected abstract Map<String, String> getFieldNames();
    protected abstract Map<String, Integer> getFieldIds();
    protected abstract Map<String, Integer> getErrorIds();

    /**
     * Looks up each mapped view in the activity and adds a FieldChangeWatcher to those that are
     * EditTexts; other view types are skipped. Nothing happens while the fragment is detached.
     */
    protected void attachFieldWatchers() {
        Activity activity = getActivity();
        if (activity != null) {
            for (Map.Entry<String, Integer> entry : getFieldIds().entrySet()) {
                String name = entry.getKey();
                View field = activity.findViewById(entry.getValue());
                if (field instanceof EditText) {
                    ((EditText)field).addTextChangedListener(new FieldChangeWatcher(this, name));
                }
            }
        }
    }

    /**
     * Progress is hidden first. While the fragment is not resumed the transaction is skipped, so
     * no commit happens after the state may have been saved.
     */
    protected final void showFragment(RegistrationFormFragment fragment) {
        hideProgress();
        if (isResumed()) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.reg_fragment_layout_main, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    protected static void clearTargetFragment(BaseTaskFragment taskFragment) {
        if (taskFragment != null) {
            taskFragment.setTargetFragment(null, 0);
        }
    }

    /**
     * Looks the task fragment up by tag, so a retained one is reused after recreation. If none
     * exists, it builds one through its no-argument constructor and adds it without a view. Either
     * way this form becomes its target, which the task fragment uses for callbacks and config.
     */
    protected final BaseTaskFragment getOrAddTaskFragment(
            Class taskFragmentClass, String fragmentTag) {
        FragmentManager fm = getFragmentManager();
        BaseTaskFragment taskFragment = (BaseTaskFragment) fm.findFragmentByTag(fragmentTag);
        if (taskFragment == null) {
            try {
                taskFragment = (BaseTaskFragment)taskFragmentClass.newInstance();
            } catch (java.lang.InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            fm.beginTransaction().add(taskFragment, fragmentTag).commit();
        }
        taskFragment.setTargetFragment(this, 0);
        return taskFragment;
    }

    private void applyValidationState(
            ValidationResults results,
            Map<String, Integer> fieldIds,
            Map<String, Integer> errorIds) {
        // Forms without fields give null maps, and nothing is drawn for them.
        if (fieldIds == null || errorIds == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : fieldIds.entrySet()) {
            String fieldName = entry.getKey();
            int viewId = entry.getValue();

            Integer errorId = errorIds.get(fieldName);

            // Every mapped field needs an entry in the results, because the lookup's result is
            // used without a null check.
            ValidationField validationResult = results.find(fieldName);

            TextView errorTextView = null;
            if (errorId != null) {
                errorTextView = (TextView) formView.findViewById(errorId);
            }
            View fieldWidget = formView.findViewById(viewId);

            // State 1 selects the widget and draws the valid look. Any other state clears the
            // selection and resets an AmEditText to 0 before state 2 adds the error look.
            if (validationResult.state == 1) {
                fieldWidget.setSelected(true);

                if (fieldWidget instanceof AmEditText) {
                    ((AmEditText)fieldWidget).setValidState();
                }
            } else {
                fieldWidget.setSelected(false);

                if (fieldWidget instanceof AmEditText) {
                    ((AmEditText)fieldWidget).setState(0);
                }
            }

            // In state 2 the widget and its error text are brought to the front and the parent
            // layout is requested again, so they draw over their neighbours. The error text view
            // grows to its content only when a message exists.
            if (validationResult.state == 2) {

                if (fieldWidget instanceof AmEditText) {
                    ((AmEditText)fieldWidget).setErrorState();

                    fieldWidget.bringToFront();
                    fieldWidget.getParent().requestLayout();
                }

                if (validationResult.errorMessage != null && errorTextView != null) {
                    ViewGroup.LayoutParams params = errorTextView.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    errorTextView.setText(validationResult.errorMessage);
                    errorTextView.setLayoutParams(params);
                    errorTextView.bringToFront();
                    errorTextView.getParent().requestLayout();
                }
            } else {
                // In any state but 2 the error text view is collapsed to zero height. It stays in
                // the layout but takes no space.
                if (errorTextView != null) {
                    ViewGroup.LayoutParams params = errorTextView.getLayoutParams();
                    params.height = 0;
                    errorTextView.setLayoutParams(params);
                }
            }
        }
    }

    public final void showError(ApiResponse response) {
        showFieldError(response, null);
    }

    /**
     * Any status other than ERROR goes straight to handleError with the given field. For ERROR,
     * each API error whose server field maps to a local field becomes state 2 with its localized
     * message. If any error has no mapping, the whole response also goes to handleError. For
     * example, errors on "captcha" and on an unmapped field mark the captcha field and also show a
     * toast that lists both messages.
     */
    public final void showFieldError(ApiResponse response, String field) {
        new StringBuilder("Common error Data: ").append(response);
        if (response.getStatus() != ResultStatus.ERROR) {
            AnalyticsReporter.trackApiResponseError(response);
            handleError(response, field);
            return;
        }

        boolean unmappedError = false;
        for (ApiError error : (List<ApiError>) response.errors) {
            String localField = serverFieldKeys.get(error.field);
            if (localField != null) {
                AnalyticsReporter.trackRegistrationError(error);
                messageFormatter.localize(error);
                validator.setStateAndError(
                        localField, 2, error.code, error.getMessage());
            } else {
                unmappedError = true;
            }
        }
        if (unmappedError) {
            AnalyticsReporter.trackApiResponseError(response);
            handleError(response, field);
        }
    }

    /**
     * Returns each field in error state 2 to state 0. Fields in state 1 keep their valid look.
     */
    protected final void clearErrors() {
        for (ValidationField field : (Collection<ValidationField>) validator.results.entries) {
            if (field.state == 2) {
                validator.setState(field.name, 0);
            }
        }
    }

    public void onErrorDismissed() {

    }

    protected final void showErrorDialog(ApiResponse response) {
        handleError(response, null);
    }

    /**
     * Hides progress, then picks one outcome. A single "unknowntrack" error shows the
     * session-expired dialog. A network error tied to a field puts that field in state 2 with the
     * code "network", which ConnectivityReceiver looks for. Any other case shows a toast that
     * joins the localized error messages with newlines, or uses the generic message for the status
     * when there are no errors.
     */
    private void handleError(ApiResponse response, String field) {
        List<ApiError> errors = response.errors;
        hideProgress();
        if (errors != null && errors.size() == 1
                && "unknowntrack".equals(errors.get(0).code)) {
            showSessionExpiredDialog();
        } else if (field != null && response.getStatus() == ResultStatus.NETWORK_ERROR) {
            validator.setStateAndError(field, 2, "network",
                    getString(R.string.reg_error_network));
        } else {
            Activity activity = getActivity();
            RegistrationErrorLocalizer errorLocalizer = new RegistrationErrorLocalizer(activity.getResources());
            StringBuilder errorText = new StringBuilder();
            if (errors != null) {
                for (ApiError error : errors) {
                    errorLocalizer.localize(error);
                    errorText.append(error.getMessage());
                    errorText.append("\n");
                }
            }
            if (errorText.length() == 0) {
                errorText.append(
                        RegistrationErrorLocalizer.getErrorMessage(activity.getResources(), response.getStatus()));
            }
            AuthenticatorUiUtils.showToast(activity, errorText.toString());
        }
    }

    protected void showSessionExpiredDialog() {
        new RegistrationFlavor().show(getFragmentManager(), "session_expired_dialog");
    }

    /**
     * Redraws every mapped field from the results. onViewStateRestored also calls it so that a new
     * view shows the restored states.
     */
    @Override
    public void onValidationChanged(ValidationResults results) {
        new StringBuilder("Validation state changed. Current state: ").append(results.toString());
        applyValidationState(results, fieldViewIds, errorViewIds);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Watchers are attached again to the new views, progress is shown again if it was saved as
        // visible, and the restored validation states are drawn.
        attachFieldWatchers();

        if (savedInstanceState != null
                && savedInstanceState.getBoolean("state.registration.form.progressbar")) {
            showProgress();
        }

        if (validator != null) {
            onValidationChanged(validator.results);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each field is saved under the same keys that onCreate reads back. The progress flag is
        // saved only while a view exists.
        super.onSaveInstanceState(outState);
        if (validator != null) {
            for (ValidationField field : (Collection<ValidationField>) validator.results.entries) {
                String name = field.name;
                outState.putInt(ValidationResults.getStateKey(name), field.state);
                outState.putString(ValidationResults.getErrorCodeKey(name), field.errorCode);
                outState.putString("validation.result." + name + ".error.message", field.errorMessage);
            }
        }
        if (getView() != null) {
            outState.putBoolean("state.registration.form.progressbar", progressVisible);
        }
    }
}

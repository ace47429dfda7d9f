/*
 * Last registration step. On first creation it runs an XTokenTask held by a retained
 * FinishTaskFragment, and onFinishResult turns a successful OAuth response into a stored account.
 * The account name is the saved login, or the saved phone for the "phonish" registration type.
 * After the account is added and reported, the activity finishes with RESULT_OK and the account's
 * type and name. On failure an error is shown and Try again can rerun the task; Cancel ends the
 * activity with RESULT_CANCELED.
 */
package com.yandex.auth.reg;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.account.AccountManagerFactory;
import com.yandex.auth.analytics.AnalyticsReporter;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.reg.data.OAuthResponse;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.reg.tasks.FinishCallback;
import com.yandex.auth.reg.tasks.XTokenTask;
import com.yandex.auth.reg.validation.EmptyValidator;
import com.yandex.auth.reg.validation.Validator;
import com.yandex.auth.util.CommonUtils;

import java.util.Map;

public class RegistrationFinishFragment
        extends RegistrationFormFragment
        implements
        View.OnClickListener, FinishCallback {

    static {
        CommonUtils.getClassName(RegistrationFinishFragment.class);
    }

    private Button tryAgainButton;
    private Button cancelButton;
    private FinishTaskFragment taskFragment;
    private SharedPreferences prefs;

    @Override
    protected final int getHeaderTextId() {
        return R.string.reg_finish_header;
    }

    @Override
    protected final Validator createValidator() {
        return new EmptyValidator(this);
    }

    /**
     * This form has no inputs, so all three maps are null. applyValidationState returns early when
     * either map it reads is null.
     */
    @Override
    protected final Map<String, String> getFieldNames() {
        return null;
    }

    @Override
    protected final Map<String, Integer> getFieldIds() {
        return null;
    }

    @Override
    protected final Map<String, Integer> getErrorIds() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateForm(inflater, container, R.layout.am_reg_finish);
        tryAgainButton = (Button) view.findViewById(R.id.try_again);
        cancelButton = (Button) view.findViewById(R.id.cancel);
        attachFieldWatchers();
        return view;
    }

    /**
     * Replaces the base version, which iterates getFieldIds and would fail on this form's null
     * map. onViewStateRestored calls it again, which only resets the same click listeners.
     */
    @Override
    protected final void attachFieldWatchers() {
        tryAgainButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        taskFragment = (FinishTaskFragment) getOrAddTaskFragment(FinishTaskFragment.class, "Reg.AfterRegistration");
        taskFragment.loadPrefs();
        // Progress shows on every creation, but a task starts only on a fresh start. After a
        // restore the retained registerTask is left as it is.
        showProgress();

        if (savedInstanceState == null) {
            BaseTaskFragment.cancelTask(taskFragment.registerTask);
            taskFragment.registerTask = new XTokenTask(taskFragment, taskFragment.getConfig());
            taskFragment.registerTask.execute();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clearTargetFragment(taskFragment);
    }

    @Override
    public void onClick(View view) {
        if (view == tryAgainButton) {
            // The button stays disabled until onFinishResult enables it again, so repeated taps do
            // not queue new token requests.
            tryAgainButton.setEnabled(false);
            showProgress();
            BaseTaskFragment.cancelTask(taskFragment.registerTask);
            taskFragment.registerTask = new XTokenTask(taskFragment, taskFragment.getConfig());
            taskFragment.registerTask.execute();
        } else if (view == cancelButton) {
            getActivity().setResult(FragmentActivity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    public final void onFinishResult(final OAuthResponse response) {
        hideProgress();
        tryAgainButton.setEnabled(true);
        if (response.getStatus() == ResultStatus.OK) {
            // By default the saved login is the account name and the marker is "login". For the
            // "phonish" type the saved phone number and the marker "phone" are used instead.
            String loginMarker = "login";
            String accountId = prefs.getString("registration.form.login", null);
            String registrationType = prefs.getString("registration.type", null);

            if ("phonish".equals(registrationType)) {
                loginMarker = "phone";
                accountId = prefs.getString("registration.form.phone", null);
            }
            YandexAccount account = YandexAccount.newInstance(accountId,
                    response.oauthToken.token, response.oauthToken.uid, loginMarker,
                    getAmConfig().getAffinity());
            new StringBuilder("Saving account: ").append(account.toString());

            // Stores the account, reports the account action and the end of registration, then
            // sends the account-changed notice.
            AccountManagerFactory.create(getActivity()).addAccount(account);
            AnalyticsReporter.trackAccountAction(account, "registration");

            AnalyticsReporter.trackRegistrationEnd(account.getAccountType());

            AuthenticatorUiUtils.notifyAccountChanged();
            // For a "retail" registration the retail token is cleared from preferences once the
            // account exists.
            if ("retail".equals(prefs.getString("registration.type", null))) {
                RegistrationPrefs.clearRetailToken(prefs);
            }

            FragmentActivity activity = getActivity();
            // The activity can be gone if the result arrives after detach. The account is then
            // still saved, but no result is set.
            if (activity != null) {
                final Intent intent = new Intent(getActivity(), AuthenticatorActivity.class);

                // The result intent targets AuthenticatorActivity. It carries the account type
                // currently used in the system and the new account's name under the AccountManager
                // keys.
                intent.setAction("com.yandex.auth.intent.RETURN_NEW_ACCOUNT");
                intent.putExtra(
                        AccountManager.KEY_ACCOUNT_TYPE, Authenticator.getCurrentAccountTypeInSystem());
                intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);

                activity.setResult(FragmentActivity.RESULT_OK, intent);
                activity.finish();
            }
        } else {
            // showErrorDialog passes no field to handleError. A lone "unknowntrack" code therefore
            // opens the session-expired dialog, and any other error becomes a toast.
            showErrorDialog(response);
        }
    }
}

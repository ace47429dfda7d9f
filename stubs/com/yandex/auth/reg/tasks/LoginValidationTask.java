// Stands in for the account library's registration step that checks the entered login at
// validation/login/ and, when it is taken, also fetches free logins from suggest/login/.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.LoginSuggestionsResult;
import com.yandex.auth.reg.data.ResultStatus;
import com.yandex.auth.reg.data.ValidationErrorsResponse;

public final class LoginValidationTask extends StepTask {
    public interface LoginValidationListener {
        void onLoginValidated(ValidationErrorsResponse login, LoginSuggestionsResult suggestions);
    }

    private LoginSuggestionsResult suggestions;

    public LoginValidationTask(TaskContext context, AsyncTask waitTask, AmConfig config) {
        super(ValidationErrorsResponse.class, waitTask, context, config, "registration.form.track_id", "registration.form.language");
    }

    @Override
    protected ApiResponse createResult() {
        SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        String track = prefs.getString("registration.form.track_id", "");
        String login = prefs.getString("registration.form.login", "");
        RequestParams params = new RequestParams();
        params.add("track_id", track);
        params.add("login", login);
        ValidationErrorsResponse result = (ValidationErrorsResponse) getApi().new HttpPoster()
                .execute(new ValidationErrorsResponse(), api.validateLoginUrl, params);
        if (result.getStatus() == ResultStatus.OK && result.isNotAvailable()) {
            suggestions = api.suggestLogin(track, prefs.getString("registration.form.language", null),
                    prefs.getString("registration.form.first_name", ""), prefs.getString("registration.form.last_name", ""), login);
        }
        return result;
    }

    @Override
    void deliver(Object listener, Object result) {
        ((LoginValidationListener) listener).onLoginValidated((ValidationErrorsResponse) result, suggestions);
    }
}

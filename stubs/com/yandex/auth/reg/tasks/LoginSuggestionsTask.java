// Stands in for the account library's registration step that asks suggest/login/ for free logins made from the entered names.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import com.yandex.auth.AmConfig;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.reg.data.LoginSuggestionsResult;

public final class LoginSuggestionsTask extends StepTask {
    public interface LoginSuggestionsListener {
        void onLoginSuggestions(LoginSuggestionsResult response);
    }

    public LoginSuggestionsTask(TaskContext context, AsyncTask waitTask, AmConfig config) {
        super(LoginSuggestionsResult.class, waitTask, context, config, "registration.form.track_id", "registration.form.language");
    }

    @Override
    protected ApiResponse createResult() {
        SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        return api.suggestLogin(prefs.getString("registration.form.track_id", null), prefs.getString("registration.form.language", null),
                prefs.getString("registration.form.first_name", ""), prefs.getString("registration.form.last_name", ""), prefs.getString("registration.form.login", ""));
    }

    @Override
    void deliver(Object listener, Object result) {
        ((LoginSuggestionsListener) listener).onLoginSuggestions((LoginSuggestionsResult) result);
    }
}

// Stands in for the account library's registration step that checks the entered password at validation/password/.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.ValidationResponse;

public final class PasswordValidationTask extends StepTask {
    public interface PasswordValidationListener {
        void onPasswordValidated(ValidationResponse response);
    }

    public PasswordValidationTask(TaskContext context, AsyncTask waitTask, AmConfig config) {
        super(ValidationResponse.class, waitTask, context, config, "registration.form.track_id");
    }

    @Override
    protected ApiResponse createResult() {
        SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        RequestParams params = new RequestParams();
        params.add("track_id", prefs.getString("registration.form.track_id", ""));
        params.add("password", prefs.getString("registration.form.password", ""));
        params.addIfNotNull("login", prefs.getString("registration.form.login", null));
        return post(new ValidationResponse(), api.validatePasswordUrl, params);
    }

    @Override
    void deliver(Object listener, Object result) {
        ((PasswordValidationListener) listener).onPasswordValidated((ValidationResponse) result);
    }
}

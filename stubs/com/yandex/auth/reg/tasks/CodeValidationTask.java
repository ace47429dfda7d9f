// Stands in for the account library's registration step that asks phonenumber/send_confirmation_code/ to text a code to the phone.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.NoOpResponse;

public final class CodeValidationTask extends StepTask {
    public interface CodeValidationListener {
        void onCodeSent(NoOpResponse response);
    }

    public CodeValidationTask(TaskContext context, AmConfig config) {
        super(NoOpResponse.class, null, context, config, "registration.form.track_id", "registration.form.language");
    }

    @Override
    protected ApiResponse createResult() {
        SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        RequestParams params = new RequestParams();
        params.add("track_id", prefs.getString("registration.form.track_id", ""));
        params.add("number", RegistrationPrefs.getPhone(prefs));
        params.addIfNotNull("display_language", prefs.getString("registration.form.display_language", null));
        return post(new NoOpResponse(), api.sendCodeUrl, params);
    }

    @Override
    void deliver(Object listener, Object result) {
        ((CodeValidationListener) listener).onCodeSent((NoOpResponse) result);
    }
}

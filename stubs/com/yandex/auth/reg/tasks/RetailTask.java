// Stands in for the account library's registration step that sets the password of a started (retail) account at account/register/uncompleted/setpassword/.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.PlainResponse;

public final class RetailTask extends StepTask {
    public interface RetailTaskListener {
        void onRetailSubmitted(PlainResponse response);
    }

    public RetailTask(TaskContext context, AmConfig config) {
        super(PlainResponse.class, null, context, config, "registration.form.track_id");
    }

    @Override
    protected ApiResponse createResult() {
        SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        RequestParams params = new RequestParams();
        params.add("track_id", prefs.getString("registration.form.track_id", ""));
        params.add("password", prefs.getString("registration.form.password", ""));
        params.add("phone_number", RegistrationPrefs.getPhone(prefs));
        return post(new PlainResponse(), api.setPasswordUrl, params);
    }

    @Override
    void deliver(Object listener, Object result) {
        ((RetailTaskListener) listener).onRetailSubmitted((PlainResponse) result);
    }
}

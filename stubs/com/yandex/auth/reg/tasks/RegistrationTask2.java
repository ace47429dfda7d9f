// Stands in for the account library's registration step that registers the account with the confirmed recovery phone at account/register/phone/.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.UidResponse;

public final class RegistrationTask2 extends StepTask {
    public interface RegistrationTaskListener {
        void onPhoneSubmitFailed(UidResponse response);
    }

    public RegistrationTask2(TaskContext context, AmConfig config) {
        super(UidResponse.class, null, context, config, "registration.form.track_id", "registration.form.language", "registration.form.country");
    }

    @Override
    protected ApiResponse createResult() {
        SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        RequestParams params = new RequestParams();
        registrationParams(params, prefs);
        params.add("phone_number", RegistrationPrefs.getPhone(prefs));
        return post(new UidResponse(), api.registerPhoneUrl, params);
    }

    @Override
    void deliver(Object listener, Object result) {
        ((RegistrationTaskListener) listener).onPhoneSubmitFailed((UidResponse) result);
    }
}

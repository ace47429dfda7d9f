// Stands in for the account library's registration step that confirms the phone with the received code at phonenumber/confirm/.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.BooleanResponse;

public final class PhoneSubmitTask extends StepTask {
    public interface PhoneSubmitListener {
        void onCodeValidated(BooleanResponse response);
    }

    public PhoneSubmitTask(TaskContext context, AmConfig config) {
        super(BooleanResponse.class, null, context, config, "registration.form.track_id");
    }

    @Override
    protected ApiResponse createResult() {
        SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        RequestParams params = new RequestParams();
        params.add("track_id", prefs.getString("registration.form.track_id", ""));
        params.add("code", prefs.getString("registration.form.phone.code", ""));
        return post(new BooleanResponse(), api.confirmPhoneUrl, params);
    }

    @Override
    void deliver(Object listener, Object result) {
        ((PhoneSubmitListener) listener).onCodeValidated((BooleanResponse) result);
    }
}

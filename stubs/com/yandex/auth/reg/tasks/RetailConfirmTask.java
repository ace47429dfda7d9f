// Stands in for the account library's registration step that checks the entered phone number at validation/phone_number/.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.PhoneNumberResponse;

public final class RetailConfirmTask extends StepTask {
    public interface RetailConfirmListener {
        void onPhoneValidated(PhoneNumberResponse response);
    }

    public RetailConfirmTask(TaskContext context, AsyncTask waitTask, AmConfig config) {
        super(PhoneNumberResponse.class, waitTask, context, config, "registration.form.track_id");
    }

    @Override
    protected ApiResponse createResult() {
        SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        RequestParams params = new RequestParams();
        params.add("track_id", prefs.getString("registration.form.track_id", ""));
        params.add("phone_number", RegistrationPrefs.getPhone(prefs));
        return post(new PhoneNumberResponse(), api.validatePhoneUrl, params);
    }

    @Override
    void deliver(Object listener, Object result) {
        ((RetailConfirmListener) listener).onPhoneValidated((PhoneNumberResponse) result);
    }
}

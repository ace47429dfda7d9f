// Stands in for the account library's registration step that registers an account named by the confirmed phone at account/register/phonish/.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.UidResponse;

public final class PhonishTask extends StepTask {
    public interface PhonishTaskListener {
        void onPhoneSubmitted(UidResponse response);
    }

    public PhonishTask(TaskContext context, AmConfig config) {
        super(UidResponse.class, null, context, config, "registration.form.track_id", "registration.form.language", "registration.form.country");
    }

    @Override
    protected ApiResponse createResult() {
        SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        RequestParams params = new RequestParams();
        params.add("track_id", prefs.getString("registration.form.track_id", ""));
        params.add("phone_number", RegistrationPrefs.getPhone(prefs));
        params.add("language", prefs.getString("registration.form.language", ""));
        params.add("country", RegistrationPrefs.loadFirstCountry(prefs));
        params.add("eula_accepted", true);
        return post(new UidResponse(), api.registerPhonishUrl, params);
    }

    @Override
    void deliver(Object listener, Object result) {
        ((PhonishTaskListener) listener).onPhoneSubmitted((UidResponse) result);
    }
}

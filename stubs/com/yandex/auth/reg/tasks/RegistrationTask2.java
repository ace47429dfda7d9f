// Stands in for the account library's registration step that registers the account with the confirmed recovery phone at account/register/phone/.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.UidResponse;

public final class RegistrationTask2 extends RegistrationTask {
    public interface RegistrationTaskListener {
        void onPhoneSubmitFailed(UidResponse response);
    }

    private static final String[] keys = {"registration.form.track_id", "registration.form.language", "registration.form.country"};

    public RegistrationTask2(TaskContext context, AmConfig config) {
        super(UidResponse.class, null, context, config);
    }

    @Override
    protected String[] getPrefKeys() {
        return keys;
    }

    @Override
    protected ApiResponse createResult() {
        SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        RequestParams params = new RequestParams();
        registrationParams(params, prefs);
        params.add("phone_number", RegistrationPrefs.getPhone(prefs));
        return post(new UidResponse(), api.registerPhoneUrl, params);
    }

    private ApiResponse post(ApiResponse result, String url, RequestParams params) {
        return getApi().new HttpPoster().execute(result, url, params);
    }

    private static void registrationParams(RequestParams params, SharedPreferences prefs) {
        RegistrationApi.buildRegistrationParams(params, prefs.getString("registration.form.login", ""),
                prefs.getString("registration.form.password", ""), prefs.getString("registration.form.first_name", ""),
                prefs.getString("registration.form.last_name", ""), prefs.getString("registration.form.language", ""),
                prefs.getString("registration.form.display_language", ""), RegistrationPrefs.loadFirstCountry(prefs), prefs.getString("registration.form.track_id", ""));
    }

    @Override
    protected void onPostExecute(Object result) {
        RegistrationTaskListener listener = (RegistrationTaskListener) context.getCallback();
        if (listener != null) {
            listener.onPhoneSubmitFailed((UidResponse) result);
        }
    }
}

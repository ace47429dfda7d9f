// Stands in for the account library's registration step that confirms the phone with the received code at phonenumber/confirm/.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.BooleanResponse;

public final class PhoneSubmitTask extends RegistrationTask {
    public interface PhoneSubmitListener {
        void onCodeValidated(BooleanResponse response);
    }

    private static final String[] keys = {"registration.form.track_id"};

    public PhoneSubmitTask(TaskContext context, AmConfig config) {
        super(BooleanResponse.class, null, context, config);
    }

    @Override
    protected String[] getPrefKeys() {
        return keys;
    }

    @Override
    protected ApiResponse createResult() {
        SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        RequestParams params = new RequestParams();
        params.add("track_id", prefs.getString("registration.form.track_id", ""));
        params.add("code", prefs.getString("registration.form.phone.code", ""));
        return post(new BooleanResponse(), api.confirmPhoneUrl, params);
    }

    private ApiResponse post(ApiResponse result, String url, RequestParams params) {
        return getApi().new HttpPoster().execute(result, url, params);
    }

    @Override
    protected void onPostExecute(Object result) {
        PhoneSubmitListener listener = (PhoneSubmitListener) context.getCallback();
        if (listener != null) {
            listener.onCodeValidated((BooleanResponse) result);
        }
    }
}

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

public final class RetailConfirmTask extends RegistrationTask {
    public interface RetailConfirmListener {
        void onPhoneValidated(PhoneNumberResponse response);
    }

    private static final String[] keys = {"registration.form.track_id"};

    public RetailConfirmTask(TaskContext context, AsyncTask waitTask, AmConfig config) {
        super(PhoneNumberResponse.class, waitTask, context, config);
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
        params.add("phone_number", RegistrationPrefs.getPhone(prefs));
        return post(new PhoneNumberResponse(), api.validatePhoneUrl, params);
    }

    private ApiResponse post(ApiResponse result, String url, RequestParams params) {
        return getApi().new HttpPoster().execute(result, url, params);
    }

    @Override
    protected void onPostExecute(Object result) {
        RetailConfirmListener listener = (RetailConfirmListener) context.getCallback();
        if (listener != null) {
            listener.onPhoneValidated((PhoneNumberResponse) result);
        }
    }
}

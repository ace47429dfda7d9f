// Stands in for the account library's registration step that registers the account with its security question at account/register/simple/ once the captcha is passed.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.UidResponse;

public final class VerifyRegistrationTask extends RegistrationTask {
    private static final String[] keys = {"registration.form.track_id", "registration.form.language", "registration.form.country"};

    public VerifyRegistrationTask(TaskContext context, AmConfig config) {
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
        params.addIfNotNull("hint_question_id", RegistrationPrefs.getQuestionCode(prefs));
        params.addIfNotNull("hint_question", RegistrationPrefs.getCustomQuestion(prefs));
        params.add("hint_answer", prefs.getString("registration.form.answer", ""));
        return post(new UidResponse(), api.registerSimpleUrl, params);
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
        RegistrationCallback listener = (RegistrationCallback) context.getCallback();
        if (listener != null) {
            listener.onRegistrationResult((UidResponse) result);
        }
    }
}

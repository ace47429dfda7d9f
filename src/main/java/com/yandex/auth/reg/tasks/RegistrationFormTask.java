/*
 * Submits the captcha answer for checking and reports the CaptchaCheckResponse to the context's
 * CaptchaCheckCallback. The base task first ensures a track id and a language exist in the
 * registration preferences. createResult then reads those together with the saved captcha key and
 * answer, and posts them to captchaCheckUrl.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.CaptchaCheckResponse;

public final class RegistrationFormTask extends RegistrationTask {

    private static final String[] keys = {
            "registration.form.track_id", "registration.form.language"
    };

    public RegistrationFormTask(TaskContext context, AmConfig amConfig) {
        super(CaptchaCheckResponse.class, null, context, amConfig);
    }

    @Override
    protected final String[] getPrefKeys() {
        return keys;
    }

    @Override
    protected final ApiResponse createResult() {
        SharedPreferences sp = AuthenticatorUiUtils.getRegistrationPrefs();
        String trackId = sp.getString("registration.form.track_id", null);
        String language = sp.getString("registration.form.language", null);
        String captchaResponse = sp.getString("registration.form.captcha.response", null);
        String captchaKey = sp.getString("registration.form.captcha.key", null);
        RegistrationApi api = getApi();
        CaptchaCheckResponse captchaCheckResponse = new CaptchaCheckResponse();
        RequestParams params = new RequestParams();
        // track_id is added even when null. key, display_language and answer are left out when
        // their preference is missing, and display_language takes the stored language value.
        params.add("track_id", trackId);
        params.addIfNotNull("key", captchaKey);
        params.addIfNotNull("display_language", language);
        params.addIfNotNull("answer", captchaResponse);
        // HttpPoster is an inner class of RegistrationApi, so it is created on this api instance.
        // It is passed the response object along with the URL and params.
        return (CaptchaCheckResponse) api.new HttpPoster().execute(captchaCheckResponse, api.captchaCheckUrl, params);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        CaptchaCheckResponse captchaCheckResponse = (CaptchaCheckResponse) obj;
        CaptchaCheckCallback captchaImageCallback = (CaptchaCheckCallback) context.getCallback();
        if (captchaImageCallback != null) {
            captchaImageCallback.onCaptchaChecked(captchaCheckResponse);
        }
    }
}

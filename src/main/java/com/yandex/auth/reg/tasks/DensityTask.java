/*
 * Fetches a captcha for the registration form in the background and hands the CaptchaData to the
 * context's CaptchaImageCallback. RegistrationTask first makes sure a track id and a language are
 * stored. createResult then passes the stored track id, the display language and the screen
 * density to fetchCaptcha.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.CaptchaData;
import com.yandex.auth.util.AppContext;

public final class DensityTask extends RegistrationTask {

    private static final String[] keys = {
            "registration.form.track_id", "registration.form.language"
    };

    public DensityTask(TaskContext context, AmConfig amConfig) {
        // No wait task is given. CaptchaData is the class instantiated to carry a failed
        // prerequisite step.
        super(CaptchaData.class, null, context, amConfig);
    }

    @Override
    protected final String[] getPrefKeys() {
        return keys;
    }

    @Override
    protected final ApiResponse createResult() {
        SharedPreferences sp = AuthenticatorUiUtils.getRegistrationPrefs();
        String id = sp.getString("registration.form.track_id", null);
        // This reads the display_language preference, which is a different key from the language
        // prerequisite in keys.
        String language = sp.getString("registration.form.display_language", null);
        float density = AppContext.getInstance().getResources().getDisplayMetrics().density;
        return api.fetchCaptcha(language, id, density);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        CaptchaData captchaData = (CaptchaData) obj;
        CaptchaImageCallback listener = (CaptchaImageCallback) context.getCallback();
        if (listener != null) {
            listener.onCaptchaImage(captchaData);
        }
    }

}

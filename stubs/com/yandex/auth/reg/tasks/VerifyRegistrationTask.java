// Stands in for the account library's registration step that registers the account with its security question at account/register/simple/ once the captcha is passed.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.UidResponse;

public final class VerifyRegistrationTask extends StepTask {
    public VerifyRegistrationTask(TaskContext context, AmConfig config) {
        super(UidResponse.class, null, context, config, "registration.form.track_id", "registration.form.language", "registration.form.country");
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

    @Override
    void deliver(Object listener, Object result) {
        ((RegistrationCallback) listener).onRegistrationResult((UidResponse) result);
    }
}

// Stands in for the account library's registration step that checks the security question and answer at validation/hint/.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.HintResponse;

public final class QuestionAnswerTask extends StepTask {
    public interface QuestionAnswerListener {
        void onQuestionValidated(HintResponse response);
    }

    public QuestionAnswerTask(TaskContext context, AsyncTask waitTask, AmConfig config) {
        super(HintResponse.class, waitTask, context, config, "registration.form.track_id");
    }

    @Override
    protected ApiResponse createResult() {
        SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        RequestParams params = new RequestParams();
        params.add("track_id", prefs.getString("registration.form.track_id", ""));
        params.addIfNotNull("hint_question_id", RegistrationPrefs.getQuestionCode(prefs));
        params.addIfNotNull("hint_question", RegistrationPrefs.getCustomQuestion(prefs));
        params.add("hint_answer", prefs.getString("registration.form.answer", ""));
        return post(new HintResponse(), api.validateHintUrl, params);
    }

    @Override
    void deliver(Object listener, Object result) {
        ((QuestionAnswerListener) listener).onQuestionValidated((HintResponse) result);
    }
}

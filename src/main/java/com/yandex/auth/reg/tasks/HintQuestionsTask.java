/*
 * Makes sure hint questions are stored in the registration preferences, optionally after waiting
 * up to two seconds for another task, then reports to the context's HintQuestionsListener.
 */
package com.yandex.auth.reg.tasks;

import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.reg.data.ApiResponse;

public final class HintQuestionsTask extends RegistrationTask {
    private static final String[] keys = {
            "registratinon.form.hint.questions"
    };

    public HintQuestionsTask(TaskContext context, AsyncTask waitTask, AmConfig config) {
        super(ApiResponse.class, waitTask, context, config);
    }

    @Override
    protected final String[] getPrefKeys() {
        return keys;
    }

    /**
     * Returns null, so the listener gets null when every prerequisite succeeded. It gets the
     * ApiResponse carrying the failed step's status only when a step failed.
     */
    @Override
    protected final ApiResponse createResult() {
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ApiResponse apiResponse = (ApiResponse) obj;
        HintQuestionsListener hintQuestionsListener = (HintQuestionsListener) this.context.getCallback();
        if (hintQuestionsListener != null) {
            hintQuestionsListener.onHintQuestionsLoaded(apiResponse);
        }
    }
}

// Stands in for the account library's registration step that loads every registration prerequisite (track, language, countries, questions); null means all are stored.
package com.yandex.auth.reg.tasks;

import com.yandex.auth.AmConfig;
import com.yandex.auth.reg.data.ApiResponse;

public final class PhonishConfirmTask extends RegistrationTask {
    public interface PhonishConfirmListener {
        void onError(ApiResponse response);
    }

    private static final String[] keys = {"registration.form.track_id", "registration.form.language", "registration.form.country", "registratinon.form.hint.questions"};

    public PhonishConfirmTask(TaskContext context, AmConfig config) {
        super(ApiResponse.class, null, context, config);
    }

    @Override
    protected String[] getPrefKeys() {
        return keys;
    }

    @Override
    protected ApiResponse createResult() {
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        PhonishConfirmListener listener = (PhonishConfirmListener) context.getCallback();
        if (listener != null) {
            listener.onError((ApiResponse) result);
        }
    }
}

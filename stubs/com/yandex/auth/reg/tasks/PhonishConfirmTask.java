// Stands in for the account library's registration step that loads every registration prerequisite (track, language, countries, questions); null means all are stored.
package com.yandex.auth.reg.tasks;

import com.yandex.auth.AmConfig;
import com.yandex.auth.reg.data.ApiResponse;

public final class PhonishConfirmTask extends StepTask {
    public interface PhonishConfirmListener {
        void onError(ApiResponse response);
    }

    public PhonishConfirmTask(TaskContext context, AmConfig config) {
        super(ApiResponse.class, null, context, config, "registration.form.track_id", "registration.form.language", "registration.form.country", "registratinon.form.hint.questions");
    }

    @Override
    protected ApiResponse createResult() {
        return null;
    }

    @Override
    void deliver(Object listener, Object result) {
        ((PhonishConfirmListener) listener).onError((ApiResponse) result);
    }
}

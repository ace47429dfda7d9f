// Stands in for the account library's common part of its registration steps: the prerequisite keys
// a step needs, its form POST and the hand-over of its answer to the screen's listener.
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import com.yandex.auth.AmConfig;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.reg.data.ApiResponse;

abstract class StepTask extends RegistrationTask {
    private final String[] keys;

    StepTask(Class cls, AsyncTask waitTask, TaskContext context, AmConfig config, String... keys) {
        super(cls, waitTask, context, config);
        this.keys = keys;
    }

    @Override
    protected String[] getPrefKeys() {
        return keys;
    }

    ApiResponse post(ApiResponse result, String url, RequestParams params) {
        return getApi().new HttpPoster().execute(result, url, params);
    }

    static void registrationParams(RequestParams params, SharedPreferences prefs) {
        RegistrationApi.buildRegistrationParams(params, prefs.getString("registration.form.login", ""),
                prefs.getString("registration.form.password", ""), prefs.getString("registration.form.first_name", ""),
                prefs.getString("registration.form.last_name", ""), prefs.getString("registration.form.language", ""),
                prefs.getString("registration.form.display_language", ""), RegistrationPrefs.loadFirstCountry(prefs), prefs.getString("registration.form.track_id", ""));
    }

    @Override
    protected void onPostExecute(Object result) {
        Object listener = context.getCallback();
        if (listener != null) {
            deliver(listener, result);
        }
    }

    /** Hands the answer to the step's listener (the screen named by the task context). */
    abstract void deliver(Object listener, Object result);
}

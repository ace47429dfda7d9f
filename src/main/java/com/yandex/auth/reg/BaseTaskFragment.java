/*
 * Base for headless fragments that keep a registration step's AsyncTasks and preferences through
 * configuration changes, because each instance is retained. The UI fragment sets itself as the
 * target. getConfig reads the config back through that target, so it returns null once the target
 * is cleared.
 */
package com.yandex.auth.reg;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;

public class BaseTaskFragment extends Fragment {
    protected SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so that running tasks survive configuration changes.
        setRetainInstance(true);
    }

    public final void loadPrefs() {
        prefs = AuthenticatorUiUtils.getRegistrationPrefs();
    }

    /**
     * Interrupts a running task. A null task, as before the first run, is ignored.
     */
    protected static void cancelTask(AsyncTask task) {
        if (task != null) task.cancel(true);
    }

    public void hideProgress() {
    }

    protected final AmConfig getConfig() {
        RegistrationFormFragment target = (RegistrationFormFragment) getTargetFragment();
        return target != null ? target.getAmConfig() : null;
    }
}

/*
 * Holds the network tasks behind the retail registration form: one initial check and the latest
 * password and phone checks, each built with the initial check task and the config. Results go to
 * the fragment returned by getCallback, which is the target fragment.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.tasks.PasswordValidationTask;
import com.yandex.auth.reg.tasks.PhonishConfirmTask;
import com.yandex.auth.reg.tasks.RetailConfirmTask;
import com.yandex.auth.reg.tasks.TaskContext;

public class RetailTaskFragment extends BaseTaskFragment implements TaskContext {
    PhonishConfirmTask checkTask;
    private PasswordValidationTask passwordTask;
    private RetailConfirmTask phoneTask;

    @Override
    public final void hideProgress() {
        cancelTask(this.checkTask);
        cancelTask(this.passwordTask);
        cancelTask(this.phoneTask);
        // Only checkTask is nulled, which lets the form's onActivityCreated start a new initial
        // check.
        this.checkTask = null;
    }

    public final void startPasswordCheck() {
        // The previous password task is handed to cancelTask before it is replaced.
        cancelTask(this.passwordTask);
        this.passwordTask = new PasswordValidationTask(this, this.checkTask, getConfig());
        this.passwordTask.execute(new Void[0]);
    }

    public final void startPhoneCheck() {
        cancelTask(this.phoneTask);
        this.phoneTask = new RetailConfirmTask(this, this.checkTask, getConfig());
        this.phoneTask.execute(new Void[0]);
    }

    @Override
    public final Object getCallback() {
        return (RetailRegistrationFragment) getTargetFragment();
    }
}

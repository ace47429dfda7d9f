/*
 * Retained holder of the phonish screen's two tasks. hideProgress cancels both tasks and clears
 * phonishConfirmTask. submitRetailTask replaces any running retail task with one built around the
 * current phonishConfirmTask, and getCallback sends results to the target PhonishFragment.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.tasks.PhonishConfirmTask;
import com.yandex.auth.reg.tasks.RetailConfirmTask;
import com.yandex.auth.reg.tasks.TaskContext;

public class PhonishTaskFragment extends BaseTaskFragment implements TaskContext {

    PhonishConfirmTask phonishConfirmTask;

    private RetailConfirmTask retailConfirmTask;

    @Override
    public final void hideProgress() {
        cancelTask(phonishConfirmTask);
        cancelTask(retailConfirmTask);
        // Only phonishConfirmTask is cleared here. retailConfirmTask stays referenced until
        // submitRetailTask cancels and replaces it.
        phonishConfirmTask = null;
    }

    public final void submitRetailTask() {
        cancelTask(retailConfirmTask);
        retailConfirmTask = new RetailConfirmTask(this, phonishConfirmTask, getConfig());
        retailConfirmTask.execute();
    }

    @Override
    public final Object getCallback() {
        return (PhonishFragment) getTargetFragment();
    }
}

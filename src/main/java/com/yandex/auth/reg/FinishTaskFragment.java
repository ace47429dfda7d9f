/*
 * Retained holder for the finish step's XTokenTask. It gives the task the target
 * RegistrationFinishFragment as callback, or null after detach.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.tasks.TaskContext;
import com.yandex.auth.reg.tasks.XTokenTask;

public class FinishTaskFragment
        extends BaseTaskFragment
        implements TaskContext {

    @Override
    public final Object getCallback() {
        return (RegistrationFinishFragment) getTargetFragment();
    }

    XTokenTask registerTask;
}

/*
 * Retained holder for the five tasks of the confirmation screen. ConfirmPhoneFragment reads and
 * replaces these package-private fields directly. getCallback hands task results to the target
 * fragment, cast to ConfirmPhoneFragment.
 */
package com.yandex.auth.reg;

import com.yandex.auth.reg.tasks.CodeValidationTask;
import com.yandex.auth.reg.tasks.PhoneSubmitTask;
import com.yandex.auth.reg.tasks.PhonishTask;
import com.yandex.auth.reg.tasks.RegistrationTask2;
import com.yandex.auth.reg.tasks.RetailTask;
import com.yandex.auth.reg.tasks.TaskContext;

public class ConfirmPhoneTaskFragment extends BaseTaskFragment implements TaskContext {

    CodeValidationTask codeValidationTask;

    PhoneSubmitTask phoneSubmitTask;

    PhonishTask phonishTask;

    RetailTask retailTask;

    RegistrationTask2 registrationTask;

    @Override
    public final Object getCallback() {
        return (ConfirmPhoneFragment) getTargetFragment();
    }
}

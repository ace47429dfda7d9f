/*
 * Retained holder for the captcha step. It keeps the last captcha drawable and the fetch, submit
 * and verify tasks, and it gives tasks the target CaptchaFragment as their callback, or null after
 * detach.
 */
package com.yandex.auth.reg;

import android.graphics.drawable.Drawable;

import com.yandex.auth.reg.tasks.DensityTask;
import com.yandex.auth.reg.tasks.RegistrationFormTask;
import com.yandex.auth.reg.tasks.TaskContext;
import com.yandex.auth.reg.tasks.VerifyRegistrationTask;

public class CaptchaTaskFragment
        extends BaseTaskFragment
        implements TaskContext {

    @Override
    public final Object getCallback() {
        return (CaptchaFragment) getTargetFragment();
    }

    Drawable captchaDrawable;
    DensityTask fetchCaptchaTask;
    RegistrationFormTask submitCaptchaTask;
    VerifyRegistrationTask verifyCaptchaTask;
}

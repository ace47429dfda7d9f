// Stands in for the account library's presenter of the password sign-in form: it runs the login off
// the main thread and keeps its outcome. States: 1 first draw, 2 editing, 3 signing in, 4 result ready.
package com.yandex.auth.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.yandex.auth.AmTypes;
import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.password.PasswordAuthResult;
import com.yandex.auth.async.AsyncTaskRunner;
import com.yandex.auth.base.AuthFragment;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.ErrorCodes;

import java.util.concurrent.FutureTask;

public class CredentialsPresenter extends AuthFragment {
    public int state = 1;
    public Credentials credentials;
    public PasswordAuthResult authResult;
    public String captchaError;
    public String passwordError;
    private FutureTask login;

    public final void startLogin(AmTypes.Service service) {
        state = 3;
        Credentials attempt = credentials;
        if (authResult != null && authResult.captchaUrl != null && attempt.getCaptchaAnswer() != null) {
            attempt = attempt.withCaptchaKey(authResult.captchaUrl);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        login = new FutureTask(new PasswordLoginCallable(AccountUtils.getConfig(getTargetFragment()), attempt, service)) {
            @Override
            protected void done() {
                if (!isCancelled()) {
                    main.post(new CallbackRunnable(CredentialsPresenter.this));
                }
            }
        };
        AsyncTaskRunner.getInstance().execute(login);
    }

    final void runCallback() {
        try {
            authResult = (PasswordAuthResult) login.get();
        } catch (Exception e) {
            authResult = new PasswordAuthResult();
        }
        applyAuthResult(authResult);
    }

    /** A captcha answer error or a password error is kept for the form; "ok" keeps neither. */
    public final void applyAuthResult(PasswordAuthResult result) {
        state = 4;
        String status = result.status;
        captchaError = null;
        passwordError = null;
        if ("wrong captcha".equals(status)) {
            captchaError = ErrorCodes.getErrorMessage(status);
        } else if (!"ok".equals(status) && !"captcha required".equals(status)) {
            passwordError = ErrorCodes.getErrorMessage(status);
        }
        notifyStateChanged();
    }

    public final String getStatus() {
        return authResult.status;
    }

    public final AuthToken getToken() {
        return authResult.authToken;
    }

    public final Bitmap getCaptchaBitmap() {
        return authResult.captchaBitmap;
    }

    @Override
    protected void cancelPending() {
        if (login != null) {
            login.cancel(true);
        }
    }
}

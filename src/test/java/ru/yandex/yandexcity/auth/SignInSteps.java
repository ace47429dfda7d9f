package ru.yandex.yandexcity.auth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.yandex.auth.AccountListActivity;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.R;
import com.yandex.auth.server.SignInServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Finishes the sign-in the app has just started from activity (account list, then login form). */
public final class SignInSteps {
    public static void signIn(Activity activity, String login, String password) throws Exception {
        SignInServer.start();
        SignInServer.register(login, password);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(AccountListActivity.class, new Intent(started.intent)).setup().get();
        SignInTest.waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        Activity form = Robolectric.buildActivity(AuthenticatorActivity.class, new Intent(add.intent)).setup().get();
        ((EditText) form.findViewById(R.id.am_credentials_login_input)).setText(login);
        ((EditText) form.findViewById(R.id.am_credentials_password_input)).setText(password);
        form.findViewById(R.id.am_credentials_login_button).performClick();
        SignInTest.waitFor(form::isFinishing);
        shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        SignInTest.waitFor(list::isFinishing);
        shadowOf(activity).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }
}

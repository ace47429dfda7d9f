package ru.yandex.yandexcity.auth;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.yandex.auth.AccountListActivity;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.R;
import com.yandex.auth.server.SignInServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

/** Finishes the sign-in the app has just started from activity (the device's account of that login picked
 * from the list, or else the login form). */
public final class SignInSteps {
    public static void signIn(Activity activity, String login, String password) throws Exception {
        SignInServer.start();
        SignInServer.register(login, password);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(AccountListActivity.class, new Intent(started.intent)).setup().get();
        ListView accounts = (ListView) list.findViewById(R.id.am_account_list_list);
        SignInTest.waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null || accounts.getCount() > 0);
        IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        if (add == null) {
            shadowOf(accounts).populateItems();
            int at = 0;
            while (at < accounts.getCount() && !((Account) accounts.getItemAtPosition(at)).name.equals(login)) {
                at++;
            }
            if (at < accounts.getCount()) {
                accounts.performItemClick(accounts.getChildAt(at), at, 0);
            } else {
                list.findViewById(R.id.add_new_account).performClick();
                add = shadowOf(list).getNextStartedActivityForResult();
            }
        }
        if (add != null) {
            addAccount(list, add, login, password);
        }
        SignInTest.waitFor(list::isFinishing);
        shadowOf(activity).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private static void addAccount(Activity list, IntentForResult add, String login, String password) throws InterruptedException {
        Activity form = Robolectric.buildActivity(AuthenticatorActivity.class, new Intent(add.intent)).setup().get();
        ((EditText) form.findViewById(R.id.am_credentials_login_input)).setText(login);
        ((EditText) form.findViewById(R.id.am_credentials_password_input)).setText(password);
        form.findViewById(R.id.am_credentials_login_button).performClick();
        SignInTest.waitFor(form::isFinishing);
        shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        SignInTest.waitFor(done);
    }

    /** Empties the data-sync stand-in's cloud, which keeps each uid's databases across runs. */
    public static void clearCloud() throws IOException {
        File cloud = new File(System.getProperty("stubs.data"), "datasync");
        if (cloud.exists()) {
            Files.walk(cloud.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }
}

/*
 * Plays the account library's screens through as separate Robolectric activities and passes each
 * one's result back by hand. Each public flow takes the activity-for-result the app has just
 * started and builds AccountListActivity from that intent. It then pushes through the login form
 * or the registration wizard. Results go back up the chain with receiveResult, innermost first:
 * wizard to form, form to list, list to the app. Every wait goes through SignInTest.waitFor, which
 * runs the main looper between checks, so server replies arriving on other threads get handled.
 * The remaining helpers read a field's background colour, ask the user-info server who owns a
 * token, and delete the data-sync folder.
 */
package ru.yandex.yandexcity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yandex.auth.AccountListActivity;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.R;
import com.yandex.auth.reg.RegistrationFragmentsActivity;
import com.yandex.auth.server.SignInServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

/** Finishes the sign-in the app has just started from activity (the device's account of that login picked
 * from the list, or else the login form), or picks an account, or registers a new one there. */
public final class SignInSteps {
    /**
     * started must be the app's pending account-list request; if there is none, started is null
     * and reading its intent throws. Once open, the list either starts another activity for result
     * by itself or fills its rows, and the wait covers both.
     */
    public static void signIn(Activity activity, String login, String password) throws Exception {
        SignInServer.start();
        SignInServer.register(login, password);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(AccountListActivity.class, new Intent(started.intent)).setup().get();
        ListView accounts = (ListView) list.findViewById(R.id.am_account_list_list);
        SignInTest.waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null || accounts.getCount() > 0);
        IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // add is null only when the list showed rows instead of opening the form.
        if (add == null) {
            shadowOf(accounts).populateItems();
            int at = 0;
            // The linear scan stops at the first account named login, and at equal to getCount
            // means it is absent. For example, with accounts [ann, bob] and login bob, at ends at
            // 1 and row 1 is clicked.
            while (at < accounts.getCount() && !((Account) accounts.getItemAtPosition(at)).name.equals(login)) {
                at++;
            }
            if (at < accounts.getCount()) {
                // populateItems lays out the rows first, so getChildAt has a view for the
                // position.
                accounts.performItemClick(accounts.getChildAt(at), at, 0);
            } else {
                // The login is not on the device, so the add button opens the login form, which is
                // then filled like a fresh sign-in.
                list.findViewById(R.id.add_new_account).performClick();
                add = shadowOf(list).getNextStartedActivityForResult();
            }
        }
        if (add != null) {
            addAccount(list, add, login, password);
        }
        // Every path ends with the list finishing; only then are its result code and intent final.
        SignInTest.waitFor(list::isFinishing);
        // Passing the original request intent lets the app match the result to the request it
        // made.
        shadowOf(activity).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /**
     * Fills and submits the login form, waits for it to finish, then feeds its result to the list,
     * which then finishes on its own.
     */
    private static void addAccount(Activity list, IntentForResult add, String login, String password) throws InterruptedException {
        Activity form = Robolectric.buildActivity(AuthenticatorActivity.class, new Intent(add.intent)).setup().get();
        ((EditText) form.findViewById(R.id.am_credentials_login_input)).setText(login);
        ((EditText) form.findViewById(R.id.am_credentials_password_input)).setText(password);
        form.findViewById(R.id.am_credentials_login_button).performClick();
        SignInTest.waitFor(form::isFinishing);
        shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** Picks login in the account list the app has just started; when the server has ended its
     * sign-in, the login form that opens (once) takes the password again. */
    public static void pick(Activity activity, String login, String password) throws Exception {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(AccountListActivity.class, new Intent(started.intent)).setup().get();
        ListView accounts = (ListView) list.findViewById(R.id.am_account_list_list);
        shadowOf(accounts).populateItems();
        // The loop does not break, so every row named login is clicked; if none is, nothing
        // happens and the wait below fails with a timeout.
        for (int i = 0; i < accounts.getCount(); i++) {
            if (login.equals(((Account) accounts.getItemAtPosition(i)).name)) {
                accounts.performItemClick(accounts.getChildAt(i), i, i);
            }
        }
        // After the click the list either finishes straight away or starts the login form, and the
        // wait accepts either.
        SignInTest.waitFor(() -> list.isFinishing() || shadowOf(list).peekNextStartedActivityForResult() != null);
        // This call consumes the pending start; it is null when the list finished without asking
        // for the password.
        IntentForResult relogin = shadowOf(list).getNextStartedActivityForResult();
        if (relogin != null) {
            Activity form = Robolectric.buildActivity(AuthenticatorActivity.class, new Intent(relogin.intent)).setup().get();
            // The form must come prefilled with the picked login.
            assertEquals(login, ((EditText) form.findViewById(R.id.am_credentials_login_input)).getText().toString());
            ((EditText) form.findViewById(R.id.am_credentials_password_input)).setText(password);
            form.findViewById(R.id.am_credentials_login_button).performClick();
            SignInTest.waitFor(form::isFinishing);
            shadowOf(list).receiveResult(relogin.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        }
        SignInTest.waitFor(list::isFinishing);
        shadowOf(activity).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Adds an account through the registration form from the account list the app has just started:
     * names, login and password typed in, a security question chosen and answered, a wrong captcha
     * answer, then the captcha read off its picture (its answer comes from the server; the picture
     * must show something). */
    public static void register(Activity activity, String login, String password) throws Exception {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(AccountListActivity.class, new Intent(started.intent)).setup().get();
        list.findViewById(R.id.add_new_account).performClick();
        IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        Activity form = Robolectric.buildActivity(AuthenticatorActivity.class, new Intent(add.intent)).setup().get();
        form.findViewById(R.id.am_login_credentials_register_button).performClick();
        IntentForResult registration = shadowOf(form).getNextStartedActivityForResult();
        FragmentActivity wizard = Robolectric.buildActivity(RegistrationFragmentsActivity.class, new Intent(registration.intent)).setup().get();
        SharedPreferences prefs = AuthenticatorUiUtils.getRegistrationPrefs();
        // The wizard fills the registration preferences asynchronously; once this key exists, the
        // question dialog has entries to choose from.
        SignInTest.waitFor(() -> prefs.contains("registratinon.form.hint.questions"));
        // the first name left empty is marked wrong: its field looks unlike a plain one
        wizard.findViewById(R.id.am_account_first_name).requestFocus();
        wizard.findViewById(R.id.am_account_last_name).requestFocus();
        assertNotEquals(look(wizard, R.id.am_account_last_name), look(wizard, R.id.am_account_first_name));
        int[] fields = {R.id.am_account_first_name, R.id.am_account_last_name, R.id.am_account_login, R.id.am_account_password,
                R.id.am_account_password_retype};
        String[] values = {"Dora", "Reg", login, password, password};
        // fields and values are paired by index, so the two arrays must stay the same length.
        for (int i = 0; i < fields.length; i++) {
            type(wizard, fields[i], values[i]);
        }
        // Each click opens a picker dialog, and choose takes entry 1, the second one, by the
        // dialog's fragment tag.
        wizard.findViewById(R.id.am_account_recovery_type_in_phone).performClick();
        choose(wizard, "recovery_type", 1);
        wizard.findViewById(R.id.am_account_recovery_question_id).performClick();
        choose(wizard, "recovery_questions", 1);
        type(wizard, R.id.am_account_recovery_question_answer, "Rex");
        // Moving focus off the answer field lets that last field be checked, and the next button
        // enables only after that.
        wizard.findViewById(R.id.am_account_first_name).requestFocus();
        SignInTest.waitFor(wizard.findViewById(R.id.am_actionbar_button_next)::isEnabled);
        wizard.findViewById(R.id.am_actionbar_button_next).performClick();
        SignInTest.waitFor(() -> wizard.findViewById(R.id.am_captcha_text) != null && prefs.contains("registration.form.captcha.key"));
        Bitmap picture = ((BitmapDrawable) ((ImageView) wizard.findViewById(R.id.am_captcha_view)).getDrawable()).getBitmap();
        boolean drawn = false;
        // Pixels are walked row by row: index i maps to x = i % width and y = i / width, so with
        // width 100, i = 250 is pixel (50, 2). Any pixel that differs from the top-left one means
        // the picture is not a single flat colour.
        for (int i = 0; i < picture.getWidth() * picture.getHeight(); i++) {
            drawn |= picture.getPixel(i % picture.getWidth(), i / picture.getWidth()) != picture.getPixel(0, 0);
        }
        assertTrue("blank captcha", drawn);
        // a wrong answer brings a new picture; the message stays, under the field and above the button
        String key = prefs.getString("registration.form.captcha.key", null);
        ((EditText) wizard.findViewById(R.id.am_captcha_text)).setText("0");
        wizard.findViewById(R.id.am_actionbar_button_next).performClick();
        SignInTest.waitFor(() -> !key.equals(prefs.getString("registration.form.captcha.key", null)));
        // One more simulated second lets the error message get laid out, so its height and
        // position can be checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView wrong = wizard.findViewById(R.id.am_captcha_text_error);
        assertTrue(wrong.isShown() && wrong.getHeight() > 0 && wrong.getText().toString().equals("Wrong characters")
                && wrong.getTop() < wizard.findViewById(R.id.am_actionbar_button_next).getTop());
        ((EditText) wizard.findViewById(R.id.am_captcha_text)).setText(SignInServer.captchaAnswer(prefs.getString("registration.form.captcha.key", null)));
        wizard.findViewById(R.id.am_actionbar_button_next).performClick();
        // From here each result goes up one level, and each step waits for its activity to finish
        // before reading its result.
        SignInTest.waitFor(wizard::isFinishing);
        shadowOf(form).receiveResult(registration.intent, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
        SignInTest.waitFor(form::isFinishing);
        shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        SignInTest.waitFor(list::isFinishing);
        shadowOf(activity).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** The colour a view's background shows in its present state. */
    public static int look(Activity screen, int field) {
        // getCurrent picks the state-list member for the present state (focused, error and so on).
        // The cast fails unless that member is a GradientDrawable.
        return ((GradientDrawable) screen.findViewById(field).getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /** Taps the field (the one left is saved and checked) and types into it. */
    private static void type(Activity screen, int field, String text) {
        // Focusing first makes the field that loses focus get checked before this one is changed.
        screen.findViewById(field).requestFocus();
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Waits for the dialog fragment with the given tag, then clicks the zero-based position in its
     * android.R.id.list.
     */
    private static void choose(FragmentActivity screen, String dialog, int position) throws InterruptedException {
        SignInTest.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(dialog) != null);
        ListView items = (ListView) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(dialog)).getView().findViewById(android.R.id.list);
        shadowOf(items).populateItems();
        items.performItemClick(items.getChildAt(position), position, position);
    }

    /** The login the app's user-info server knows an OAuth token by. */
    public static String tokenOwner(String token) throws Exception {
        // The base URL comes from the server.user-info system property, and the token is sent in
        // an OAuth Authorization header.
        HttpURLConnection info = (HttpURLConnection) new URL(System.getProperty("server.user-info") + "/info?format=json").openConnection();
        info.setRequestProperty("Authorization", "OAuth " + token);
        // An error status makes getInputStream throw, so a token the server rejects surfaces as an
        // IOException, not as a wrong login.
        try (InputStream in = info.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("login");
        }
    }

    /**
     * Public wrapper so tests in other packages can use SignInTest's package-private poller.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        SignInTest.waitFor(done);
    }

    /** Empties the data-sync stand-in's cloud, which keeps each uid's databases across runs. */
    public static void clearCloud() throws IOException {
        // The folder sits under the directory named by the stubs.data system property; if it does
        // not exist, nothing happens.
        File cloud = new File(System.getProperty("stubs.data"), "datasync");
        if (cloud.exists()) {
            // Sorting in reverse puts every path before the directory that contains it, so files
            // are deleted before their folders, since File.delete cannot remove a non-empty
            // directory.
            Files.walk(cloud.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }
}

/*
 * Drives the account flows end to end under Robolectric against a local SignInServer: password
 * sign-in, the account list, token refresh and expiry, a social provider page, the registration
 * wizard and the MapKit account bridge. setUp starts the server and builds one config, which the
 * account manager gets through enableIfNecessary and each screen gets through intent(). The
 * helpers signIn and token call YandexAccountManager asynchronously and block in waitFor, which
 * pumps the main looper between polls. A test that needs a stored account calls signIn first,
 * because signIn is what registers the login on the server.
 */
package com.yandex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yandex.android.metricaamwrapper.AmMetricaAnalyticsTracker;
import com.yandex.android.startup.identifier.metricawrapper.MetricaStartupClientIdentifierProvider;
import com.yandex.auth.reg.RegistrationFormFragment;
import com.yandex.auth.reg.RegistrationFragmentsActivity;
import com.yandex.auth.server.SignInServer;
import com.yandex.maps.auth.AccountFactory;
import com.yandex.maps.auth.internal.tests.AuthActivity;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.auth.TokenListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(AuthTestRunner.class)
@Config(application = Application.class)
public class SignInJobsTest {
    /**
     * Tokens are checked with String.matches, so the whole token must be one or more ASCII letters
     * or digits; any other character fails the test.
     */
    static final String TOKEN = "[A-Za-z0-9]+";
    Application app;
    AmConfig config;

    @Before
    public void setUp() throws Exception {
        SignInServer.start();
        app = RuntimeEnvironment.getApplication();
        // The config is rebuilt before each test and reaches the screens only through intent(), so
        // a screen started without it would not share these client credentials.
        config = ConfigBuilder.getProdBuilder(app, false, AmTypes.Service.LOGIN).setAuthMode(10)
                .setClientId("client").setClientSecret("secret").setXtokenClientId("xclient").setXtokenClientSecret("xsecret")
                .setAnalyticsTracker(new AmMetricaAnalyticsTracker(app)).setIdentifierProvider(new MetricaStartupClientIdentifierProvider(app)).build();
        YandexAccountManager.enableIfNecessary(app, config, true);
    }

    /**
     * Polls at most 3000 times with a 10 ms sleep each, so it gives up after about 30 s of
     * sleeping. Idling the main looper on each pass is what lets callbacks posted there run at
     * all. The final assertTrue checks the condition once more, so a condition that turns true
     * right after the last poll still passes.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Screens read the config from their starting intent, so every activity in these tests is
     * built through this helper.
     */
    Intent intent(Class<?> screen) {
        Intent intent = new Intent(app, screen);
        ConfigBuilder.putToIntent(config, intent);
        return intent;
    }

    /** Signs in through the token API, which stores the account. */
    Bundle signIn(String login, String password) throws Exception {
        // The server must know the login and password before the token request, or the request has
        // nothing to match. The callback's value is stored as is, and the cast below fails if it
        // is not a Bundle.
        SignInServer.register(login, password);
        AtomicReference<Object> result = new AtomicReference<>();
        YandexAccountManager.from(app).getAuthTokenByCredentials(new Credentials(login).withPassword(password), result::set, config);
        waitFor(() -> result.get() != null);
        return (Bundle) result.get();
    }

    Bundle token(String login) throws Exception {
        AtomicReference<Bundle> result = new AtomicReference<>();
        // The account type must be the one the stored accounts use. A failed future is rethrown
        // from the callback as an AssertionError.
        YandexAccountManager.from(app).getAuthToken(new Account(login, "com.yandex.passport"), future -> {
            try {
                result.set((Bundle) future.getResult());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, config);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void accountListPicksAccountAndReturnsToken() throws Exception {
        signIn("bob", "secret2");
        Activity list = Robolectric.buildActivity(AccountListActivity.class, intent(AccountListActivity.class)).setup().get();
        ListView accounts = list.findViewById(R.id.am_account_list_list);
        // The list fills asynchronously, so clicking before it has rows would find nothing.
        waitFor(() -> accounts.getCount() > 0);
        // Clicks every row named bob, passing a null view and using the position as the row id.
        for (int i = 0; i < accounts.getCount(); i++) {
            if ("bob".equals(((Account) accounts.getItemAtPosition(i)).name)) {
                accounts.performItemClick(null, i, i);
            }
        }
        waitFor(list::isFinishing);
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("bob", result.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals("com.yandex.passport", result.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE));
        // The token is read straight from the result intent returned by the list screen.
        assertTrue(result.getStringExtra(AccountManager.KEY_AUTHTOKEN).matches(TOKEN));
    }

    @Test
    public void passwordSignInMapsWrongPasswordAndRefusesEmptyLogin() throws Exception {
        SignInServer.register("carol", "secret3");
        Activity screen = Robolectric.buildActivity(AuthenticatorActivity.class, intent(AuthenticatorActivity.class)).setup().get();
        EditText login = screen.findViewById(R.id.am_credentials_login_input);
        EditText password = screen.findViewById(R.id.am_credentials_password_input);
        Button signIn = screen.findViewById(R.id.am_credentials_login_button);
        TextView error = screen.findViewById(R.id.am_credentials_password_error_message);
        // Only a password is typed here, and the button must still be disabled because the login
        // is empty.
        password.setText("secret3");
        assertFalse(signIn.isEnabled());
        login.setText("carol");
        // The login is given but the password is wrong, so the server's refusal must show up under
        // the password field as the string resource text.
        password.setText("wrong1");
        signIn.performClick();
        waitFor(() -> error.isShown());
        assertEquals(app.getString(R.string.login_incorrect_password), error.getText().toString());
        // The second attempt on the same screen uses the right password and must finish the screen
        // with the account name.
        password.setText("secret3");
        signIn.performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("carol", shadowOf(screen).getResultIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
    }

    @Test
    public void authenticatorGivesTokenAndMakesAccountCurrent() throws Exception {
        signIn("erin", "secret5");
        Bundle result = token("erin");
        assertEquals("erin", result.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertTrue(result.getString(AccountManager.KEY_AUTHTOKEN).matches(TOKEN));
        // Fetching a token through the authenticator must also make that account the current one.
        assertEquals("erin", YandexAccountManager.from(app).getCurrentAccount().name);
    }

    @Test
    public void invalidatedTokenIsReplacedAndExpiredAccountAsksToSignInAgain() throws Exception {
        signIn("frank", "secret6");
        String old = token("frank").getString(AccountManager.KEY_AUTHTOKEN);
        // Once the old token is invalidated, the next request must return a different token.
        YandexAccountManager.from(app).invalidateAuthToken(old);
        assertNotEquals(old, token("frank").getString(AccountManager.KEY_AUTHTOKEN));
        // After the server expires the account's tokens, the result carries a relogin intent under
        // KEY_INTENT instead of a token.
        SignInServer.expireTokens("frank");
        Intent relogin = token("frank").getParcelable(AccountManager.KEY_INTENT);
        assertEquals("com.yandex.auth.intent.RELOGIN", relogin.getAction());
    }

    @Test
    public void socialSignInThroughTheProviderPage() throws Exception {
        Activity screen = Robolectric.buildActivity(AuthenticatorActivity.class, intent(AuthenticatorActivity.class)).setup().get();
        ViewGroup buttons = screen.findViewById(R.id.login_prov_buttons);
        // The provider buttons are added asynchronously, so the test waits for the first one
        // before clicking its inner view.
        waitFor(() -> buttons.getChildCount() > 0);
        ((ViewGroup) buttons.getChildAt(0)).getChildAt(0).performClick();
        Intent page = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The intent captured from the sign-in screen is used to build the provider's web screen
        // by hand, since Robolectric does not start it.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The WebView is taken as the first child of the placeholder.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.webviewPlaceholder)).getChildAt(0);
        // the browser's part: the provider page's form is sent with a name, its cookie kept, its redirect shown
        String form = read(new URL(shadowOf(view).getLastLoadedUrl()).openConnection());
        // The allow URL carries name=Ann plus each name and value pair copied from the form, with
        // each value URL-encoded. The regex only picks up names made of word characters.
        StringBuilder allow = new StringBuilder("https://127.0.0.1/broker/allow?name=Ann");
        Matcher field = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(form);
        while (field.find()) {
            allow.append('&').append(field.group(1)).append('=').append(URLEncoder.encode(field.group(2), "UTF-8"));
        }
        HttpURLConnection answer = (HttpURLConnection) new URL(allow.toString()).openConnection();
        // Redirects are not followed, so the Location and Set-Cookie headers of the redirect
        // response itself can be read.
        answer.setInstanceFollowRedirects(false);
        String next = answer.getHeaderField("Location");
        // The cookie is stored for the redirect address, so the web screen can find it when it
        // handles that page.
        CookieManager.getInstance().setCookie(next, answer.getHeaderField("Set-Cookie"));
        // Reporting the redirect page as finished is what must make the web screen finish with its
        // result.
        shadowOf(view).getWebViewClient().onPageFinished(view, next);
        assertTrue(web.isFinishing());
        // The web screen's result is fed back to the sign-in screen under the intent it started,
        // so the sign-in can complete.
        shadowOf(screen).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        waitFor(screen::isFinishing);
        assertEquals("Ann@fb.com", shadowOf(screen).getResultIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
    }

    @Test
    public void registrationWizardMakesNewAccount() throws Exception {
        FragmentActivity wizard = Robolectric.buildActivity(RegistrationFragmentsActivity.class, intent(RegistrationFragmentsActivity.class)).setup().get();
        SharedPreferences form = AuthenticatorUiUtils.getRegistrationPrefs();
        // The wizard stores its form data in these preferences once loaded, and the key appears
        // only after that load.
        waitFor(() -> form.contains("registratinon.form.hint.questions"));
        RegistrationFormFragment account = (RegistrationFormFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.reg_fragment_layout_main);
        // The fields and values line up by index. Each field is focused, filled and then handed to
        // the fragment's save hook, as a user leaving the field would trigger.
        int[] fields = {R.id.am_account_first_name, R.id.am_account_last_name, R.id.am_account_login,
                R.id.am_account_password, R.id.am_account_password_retype, R.id.am_account_recovery_phone};
        String[] values = {"Dave", "Reg", "dave.reg", "pass2word", "pass2word", "+1 555 010 2030"};
        for (int i = 0; i < fields.length; i++) {
            EditText field = wizard.findViewById(fields[i]);
            field.requestFocus();
            field.setText(values[i]);
            ((RegistrationFormFragment.RegistrationViewListener) account).onFieldSaveRequested(field);
        }
        // each field stays in its place with its text and label; the suggest button shows its word
        shadowOf(Looper.getMainLooper()).idle();
        // The starting y of -1 lets the first field sit at any y of zero or more. Each later field
        // must then be strictly lower than the one before; for example, a field at y 120 must be
        // followed by one below 120.
        int[] at = {0, -1};
        for (int i = 0; i < fields.length; i++) {
            EditText field = wizard.findViewById(fields[i]);
            int above = at[1];
            field.getLocationInWindow(at);
            assertTrue(field.isShown() && field.getHint().length() > 0 && field.getText().toString().equals(values[i]) && at[1] > above);
        }
        ArrayList<View> word = new ArrayList<>();
        // word.get(0) throws if no view carries the suggest text, so this also asserts that such a
        // view exists.
        wizard.getWindow().getDecorView().findViewsWithText(word, app.getString(R.string.reg_account_suggest_login_button_content_description), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(word.get(0).isShown());
        Button next = wizard.findViewById(R.id.am_actionbar_button_next);
        // The next button is enabled asynchronously once the form is accepted.
        waitFor(next::isEnabled);
        next.performClick();
        // The phone step has arrived only when its input exists and the phone is saved in the form
        // preferences.
        waitFor(() -> wizard.findViewById(R.id.am_phone_confirmation) != null && form.contains("registration.form.phone"));
        // The server keys the confirmation code by the track id the wizard stored, and it may not
        // exist yet when the step first shows.
        waitFor(() -> SignInServer.confirmationCode(form.getString("registration.form.track_id", null)) != null);
        ((EditText) wizard.findViewById(R.id.am_phone_confirmation)).setText(SignInServer.confirmationCode(form.getString("registration.form.track_id", null)));
        wizard.findViewById(R.id.am_actionbar_button_next).performClick();
        waitFor(wizard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        assertEquals("dave.reg", shadowOf(wizard).getResultIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        // The new account must also be able to get a token through the authenticator.
        assertTrue(token("dave.reg").getString(AccountManager.KEY_AUTHTOKEN).matches(TOKEN));
    }

    @Test
    public void mapKitAccountReceivesTheToken() throws Exception {
        signIn("gina", "secret7");
        AccountFactory.initialize(app, config);
        AtomicReference<String> token = new AtomicReference<>();
        // Each listener branch records a value, so a failure ends the wait at once, and its text
        // becomes the assertion message below.
        AccountFactory.createAccount(YandexAccountManager.from(app).getAccount("gina")).requestToken(new TokenListener() {
            public void onTokenReceived(String received) { token.set(received); }
            public void onPasswordRequired(Intent intent) { token.set("password required"); }
            public void onTokenRefreshFailed(String message) { token.set(message); }
            public void onInvalidParams(String message) { token.set(message); }
        });
        waitFor(() -> token.get() != null);
        assertTrue(token.get(), token.get().matches(TOKEN));
    }

    @Test
    @Config(instrumentedPackages = "com.yandex.maps.auth.internal.tests", shadows = SignInJobsTest.PromiseShadow.class)
    public void mapKitSignInGivesThePickedAccount() throws Exception {
        signIn("hank", "secret8");
        signIn("iris", "secret9");
        AccountFactory.initialize(app, config);
        List<YandexAccount> accounts = YandexAccountManager.from(app).getAccounts();
        // The last account in the list is picked, so the test does not depend on which account
        // comes first.
        YandexAccount picked = accounts.get(accounts.size() - 1);
        // the sign-in screen answers with the picked name; the native promise call is shadowed
        AuthActivity screen = Robolectric.buildActivity(AuthActivity.class).create().get();
        // The activity is asked to pick an account and starts the sign-in screen for a result.
        screen.selectAccount(intent(AuthenticatorActivity.class), new NativeObject(1));
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Replying with the picked name must make the activity resolve its promise with that
        // account.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, picked.name));
        assertEquals(picked.getUid(), PromiseShadow.account.uid());
    }

    @Implements(AuthActivity.class)
    public static class PromiseShadow extends ShadowActivity {
        /**
         * Static, so it keeps the account from the last shadowed call for the test to read.
         */
        static com.yandex.runtime.auth.Account account;

        @Implementation
        protected static void setAccountPromise(NativeObject promise, com.yandex.runtime.auth.Account account) {
            PromiseShadow.account = account;
        }
    }

    /**
     * Reads the whole response body as UTF-8 and closes the stream even when reading fails.
     */
    static String read(URLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}

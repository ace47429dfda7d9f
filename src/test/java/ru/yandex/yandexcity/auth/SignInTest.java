/*
 * End-to-end sign-in tests for MainActivity against the local servers, with the account library's
 * screens built and fed back by hand. waitFor is the poller the whole suite shares, and mapToken
 * turns the map account's asynchronous token request into a plain string. The first test walks one
 * sign-in step by step. It checks the result extras, the stored login and token, the drawer's
 * name, email and avatar, and who owns the map's token. The second test chains SignInSteps flows
 * across several accounts and checks each one with assertUser.
 */
package ru.yandex.yandexcity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.os.Looper;
import android.widget.EditText;

import com.yandex.auth.AccountListActivity;
import com.yandex.auth.AuthTestRunner;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.R;
import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.server.SignInServer;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.runtime.auth.TokenListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServers;
import localserver.Tokens;
import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.place.PlaceInfo;

@RunWith(AuthTestRunner.class)
public class SignInTest {
    /**
     * Each round runs the main looper's queue, so posted callbacks happen, then sleeps 10 ms so
     * background threads can progress. After at most 1000 rounds, about ten seconds, the condition
     * is checked once more and the assert fails with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The token the map's account gets for its requests. */
    static String mapToken() throws InterruptedException {
        AtomicReference<String> token = new AtomicReference<>();
        // Every callback stores a string, so the wait ends on any outcome; a null message would
        // leave it unset and the wait would time out.
        MapKitFactory.getInstance().getAccount().requestToken(new TokenListener() {
            public void onTokenReceived(String received) { token.set(received); }
            public void onPasswordRequired(Intent intent) { token.set("password required"); }
            public void onTokenRefreshFailed(String message) { token.set(message); }
            public void onInvalidParams(String message) { token.set(message); }
        });
        waitFor(() -> token.get() != null);
        return token.get();
    }

    /**
     * Both entry points, the lists dialog's positive button and the drawer's login, must start the
     * account list with request code 12321. Only the second request is played through.
     */
    @Test
    public void signInFromListsAndDrawerShowsNameAndAvatarAndHandsTokenToMap() throws Exception {
        LocalServers.start();
        SignInServer.start();
        SignInServer.register("bob", "secret8");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://lists"))).setup().get();
        // Two simulated seconds let the lists screen and its sign-in dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("bookmark_list_auth_dialog")).getDialog().findViewById(ru.yandex.yandexcity.R.id.positive_button).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AccountListActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(12321, started.requestCode);
        main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_login).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AccountListActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(12321, started.requestCode);
        Activity list = Robolectric.buildActivity(AccountListActivity.class, new Intent(started.intent)).setup().get();
        // With no account on the device, the list opens the login form by itself.
        waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        Activity form = Robolectric.buildActivity(AuthenticatorActivity.class, new Intent(add.intent)).setup().get();
        ((EditText) form.findViewById(R.id.am_credentials_login_input)).setText("bob");
        ((EditText) form.findViewById(R.id.am_credentials_password_input)).setText("secret8");
        form.findViewById(R.id.am_credentials_login_button).performClick();
        waitFor(form::isFinishing);
        shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(list::isFinishing);
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("bob", result.getStringExtra("authAccount"));
        assertEquals("com.yandex.passport", result.getStringExtra("accountType"));
        String token = result.getStringExtra("authtoken");
        // Records the issued token against bob in the local servers before the app receives it.
        Tokens.add(token, "bob");
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("bob", AuthManager.getLogin(main));
        assertEquals(token, AuthManager.getOauthToken(main));
        assertEquals("bob", YandexAccountManager.from(main).getCurrentAccount().name);
        TextView name = (TextView) main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_name);
        ImageView avatar = (ImageView) main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_image);
        // The display name and avatar arrive asynchronously, so the test polls for both.
        waitFor(() -> "Bob Sample".equals(name.getText().toString()) && AccountStore.readAccount(main).avatar != null);
        assertEquals("bob@example.com", ((TextView) main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_email)).getText().toString());
        // No log message may contain the user's email address.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains("bob@example.com")));
        // -1 means the avatar drawable was not created from a resource id, so it is a loaded image
        // rather than a bundled one.
        assertEquals(-1, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertEquals("bob", SignInSteps.tokenOwner(mapToken()));
        main.getSearchHelper().openDrawer();
        // The drawer's slide only advances on computeScroll, so it is stepped 40 times by 50 ms,
        // two simulated seconds.
        for (int i = 0; i < 40; i++) {
            main.findViewById(ru.yandex.yandexcity.R.id.drawer_layout).computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(main.findViewById(ru.yandex.yandexcity.R.id.drawer_logout_page).isShown());
        // Account info toggles the notice page: the first click leaves it hidden with the name
        // showing, and the second click shows it.
        main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_info).performClick();
        assertFalse(main.findViewById(ru.yandex.yandexcity.R.id.drawer_notice_page).isShown());
        assertTrue(name.isShown());
        main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_info).performClick();
        assertTrue(main.findViewById(ru.yandex.yandexcity.R.id.drawer_notice_page).isShown());
        main.findViewById(ru.yandex.yandexcity.R.id.drawer_logout_page).performClick();
        // After logout the login entry is back and the account block is gone.
        assertEquals(View.VISIBLE, main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_info).getVisibility());
    }

    /** The drawer shows login, whose account is the library's current one, the map's token is login's
     * and the lists are login's synced ones. */
    private static void assertUser(MainActivity main, String name, String login, boolean withTrip) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the user info is fetched on a background thread
        TextView shown = (TextView) main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_name);
        waitFor(() -> name.equals(shown.getText().toString()));
        assertEquals(login, YandexAccountManager.from(main).getCurrentAccount().name);
        assertEquals(login, SignInSteps.tokenOwner(mapToken()));
        // trip becomes true if any list is titled "Trip"; withTrip false therefore asserts that
        // there is none.
        boolean trip = false;
        for (Object list : main.getBookmarkManager().getBookmarks()) {
            trip |= ((PlaceInfo) list).getTitle().equals("Trip");
        }
        assertEquals(withTrip, trip);
    }

    /** Signs out from the drawer and starts signing in again, which opens the account list. */
    private static void switchAccount(MainActivity main) {
        main.findViewById(ru.yandex.yandexcity.R.id.drawer_logout_page).performClick();
        main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_login).performClick();
    }

    /**
     * ann signs in and creates "Trip". The newly registered dora.reg must not see it, and picking
     * ann again must bring it back through sync. After the server expires ann's tokens, picking
     * ann goes through the password form in SignInSteps.pick.
     */
    @Test
    public void registeredAndPickedAccountsBecomeTheUserAndSignInAgainAfterRevoke() throws Exception {
        // Removes synced data and the stored account left by earlier runs, so "Trip" and the
        // signed-in user start absent.
        SignInSteps.clearCloud();
        AccountStore.clearAccount(RuntimeEnvironment.getApplication());
        LocalServers.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://lists"))).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(ru.yandex.yandexcity.R.id.positive_button).performClick();
        SignInSteps.signIn(main, "ann", "secret1");
        main.findViewById(ru.yandex.yandexcity.R.id.edit).performClick();
        main.findViewById(ru.yandex.yandexcity.R.id.new_list).performClick();
        ((EditText) main.findViewById(ru.yandex.yandexcity.R.id.title_edit)).setText("Trip");
        main.findViewById(ru.yandex.yandexcity.R.id.save).performClick();
        assertUser(main, "ann", "ann", true);
        switchAccount(main);
        SignInSteps.register(main, "dora.reg", "pass2word");
        assertUser(main, "Dora Reg", "dora.reg", false);
        switchAccount(main);
        SignInSteps.pick(main, "ann", "secret1");
        assertUser(main, "ann", "ann", true);
        SignInServer.expireTokens("ann");
        switchAccount(main);
        SignInSteps.pick(main, "ann", "secret1");
        assertUser(main, "ann", "ann", true);
        main.findViewById(ru.yandex.yandexcity.R.id.drawer_logout_page).performClick();
        // Clears the cloud again so ann's "Trip" does not carry into later runs.
        SignInSteps.clearCloud();
    }
}

package ru.yandex.yandexcity.auth;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServers;
import localserver.Tokens;
import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.auth.data.AuthManager;

@RunWith(AuthTestRunner.class)
public class SignInTest {
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void signInFromListsAndDrawerShowsNameAndAvatarAndHandsTokenToMap() throws Exception {
        LocalServers.start();
        SignInServer.start();
        SignInServer.register("bob", "secret8");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("yandexcity://lists"))).setup().get();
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
        Tokens.add(token, "bob");
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("bob", AuthManager.getLogin(main));
        assertEquals(token, AuthManager.getOauthToken(main));
        assertEquals("bob", YandexAccountManager.from(main).getCurrentAccount().name);
        TextView name = (TextView) main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_name);
        ImageView avatar = (ImageView) main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_image);
        waitFor(() -> "Bob Sample".equals(name.getText().toString()) && AccountStore.readAccount(main).avatar != null);
        assertEquals("bob@example.com", ((TextView) main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_email)).getText().toString());
        assertEquals(-1, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        AtomicReference<String> mapToken = new AtomicReference<>();
        MapKitFactory.getInstance().getAccount().requestToken(new TokenListener() {
            public void onTokenReceived(String received) { mapToken.set(received); }
            public void onPasswordRequired(Intent intent) { mapToken.set("password required"); }
            public void onTokenRefreshFailed(String message) { mapToken.set(message); }
            public void onInvalidParams(String message) { mapToken.set(message); }
        });
        waitFor(() -> mapToken.get() != null);
        assertTrue(mapToken.get(), mapToken.get().matches("[A-Za-z0-9]+"));
        main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_info).performClick();
        assertEquals(View.VISIBLE, main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_page_collapsed).getVisibility());
        assertEquals(View.GONE, main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_page_expanded).getVisibility());
        main.findViewById(ru.yandex.yandexcity.R.id.drawer_logout_page).performClick();
        assertEquals(View.VISIBLE, main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(ru.yandex.yandexcity.R.id.drawer_account_info).getVisibility());
    }
}

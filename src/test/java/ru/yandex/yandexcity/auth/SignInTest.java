package ru.yandex.yandexcity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServers;
import ru.yandex.yandexcity.MainActivity;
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
    public void signInFromAppStoresAccountAndHandsTokenToMap() throws Exception {
        LocalServers.start();
        SignInServer.start();
        SignInServer.register("hank", "secret8");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        boolean[] heard = {false};
        AuthManager.authorize(main, () -> heard[0] = true);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AccountListActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(12321, started.requestCode);
        Activity list = Robolectric.buildActivity(AccountListActivity.class, new Intent(started.intent)).setup().get();
        waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        Activity form = Robolectric.buildActivity(AuthenticatorActivity.class, new Intent(add.intent)).setup().get();
        ((EditText) form.findViewById(R.id.am_credentials_login_input)).setText("hank");
        ((EditText) form.findViewById(R.id.am_credentials_password_input)).setText("secret8");
        form.findViewById(R.id.am_credentials_login_button).performClick();
        waitFor(form::isFinishing);
        shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(list::isFinishing);
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("hank", result.getStringExtra("authAccount"));
        assertEquals("com.yandex.passport", result.getStringExtra("accountType"));
        String token = result.getStringExtra("authtoken");
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("hank", AuthManager.getLogin(main));
        assertEquals(token, AuthManager.getOauthToken(main));
        assertTrue(heard[0]);
        assertEquals("hank", YandexAccountManager.from(main).getCurrentAccount().name);
        AtomicReference<String> mapToken = new AtomicReference<>();
        MapKitFactory.getInstance().getAccount().requestToken(new TokenListener() {
            public void onTokenReceived(String received) { mapToken.set(received); }
            public void onPasswordRequired(Intent intent) { mapToken.set("password required"); }
            public void onTokenRefreshFailed(String message) { mapToken.set(message); }
            public void onInvalidParams(String message) { mapToken.set(message); }
        });
        waitFor(() -> mapToken.get() != null);
        assertTrue(mapToken.get(), mapToken.get().matches("[A-Za-z0-9]+"));
    }
}

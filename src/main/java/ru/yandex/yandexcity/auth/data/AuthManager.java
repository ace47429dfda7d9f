/*
 * Entry points over AccountStore for login state, token access, logout and starting sign-in. Each
 * getter reads the provider afresh through readAccount, which can also send a subscription request
 * for an unsubscribed account.
 */
package ru.yandex.yandexcity.auth.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yandex.auth.YandexAccountManager;

import ru.yandex.yandexcity.geo.Utils2;

public class AuthManager {

    /**
     * Acts only when a token is stored: the local row is cleared first, and then the token is
     * invalidated with the account manager.
     */
    public static void logout(Context context) {
        String token = getOauthToken(context);
        if (!TextUtils.isEmpty(token)) {
            AccountStore.clearAccount(context);
            YandexAccountManager.from(context).invalidateAuthToken(token);
        }
    }

    public static String getOauthToken(Context context) {
        AccountInfo account = AccountStore.readAccount(context);
        return account == null ? null : account.oauthToken;
    }
    
    public static String getLogin(Context context) {
        AccountInfo account = AccountStore.readAccount(context);
        // Returns an empty string rather than null when no account is stored, which isLoggedIn
        // treats as logged out.
        return account == null ? "" : account.login;
    }
    
    public static boolean isLoggedIn(Context context) {
        String login = getLogin(context);
        return login != null && !login.isEmpty();
    }

    /**
     * When already logged in, this refreshes the token and does not register the listener.
     * Otherwise the listener is wrapped to fire once on the next account write or clear, and the
     * login screen is opened.
     */
    public static void authorize(Activity activity, final AuthListener listener) {
        if (isLoggedIn(activity)) {
            AccountStore.refreshAccount(activity);
        } else {
            AccountStore.addListener(new ForwardingAuthListener(listener));
            Utils2.startAccountLogin(activity);
        }
    }
}

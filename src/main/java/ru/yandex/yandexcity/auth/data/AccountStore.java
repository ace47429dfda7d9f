/*
 * Keeps the app's single signed-in account in the accounts content provider and links it to the
 * account manager and MapKit. readAccount returns the first stored row with a non-empty login and
 * an alphanumeric token. writeAccount replaces all rows with the given account, subscribes it,
 * hands the manager's current account to MapKit, optionally starts profile loading, and then
 * notifies registered listeners. Profile and avatar loading run as background tasks held in static
 * fields; a task that succeeds writes the account back, and one that fails schedules a retry
 * through loadUserInfo or loadAvatar. All state is static and shared by every caller.
 */
package ru.yandex.yandexcity.auth.data;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.yandex.auth.AmConfig;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.YandexAccountManagerContract;
import com.yandex.auth.client.city.ConfigGenerator;
import com.yandex.auth.client.city.GetAuthTokenCallback;
import com.yandex.auth.client.city.SubscribeCallback;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.maps.auth.AccountFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AccountStore {
    /**
     * The host comes from the server.user-info system property when it is set, otherwise from the
     * built-in default; the path asks for a JSON response.
     */
    static String userInfoUrl() { return System.getProperty("server.user-info", "https://login.yandex.ru") + "/info?format=json"; }
    /**
     * AvatarDownloadTask fills the %s with the account's avatarId, so the avatar id becomes part
     * of the request path.
     */
    static String avatarUrlTemplate() { return System.getProperty("server.avatars", "https://avatars.yandex.net") + "/get-yapic/%s/islands-75"; }
    /**
     * Holds the latest user-info task so that starting a new one can cancel the one still running;
     * avatarTask does the same for avatar downloads.
     */
    private static AsyncTask<Object, Void, Void> userInfoTask;
    private static AsyncTask<Object, Void, Void> avatarTask;
    /**
     * Callbacks notified after every writeAccount and clearAccount. The list is static and
     * unsynchronized, duplicates are kept, and remove takes out only the first match.
     */
    private static ArrayList<AuthListener> listeners = new ArrayList();

    public static void addListener(AuthListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(AuthListener listener) {
        listeners.remove(listener);
    }

    /**
     * Scans all rows and returns the first whose login is non-empty and whose token passes
     * isValidLogin, skipping rows that fail. Returns null when no row qualifies, the cursor is
     * null, or any read throws. A qualifying unsubscribed account also gets a subscription request
     * as a side effect.
     */
    public static AccountInfo readAccount(Context applicationContext) {
        AccountInfo account = null;

        ContentResolver resolver = applicationContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(AuthProvider.accountsUri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int idIndex = cursor.getColumnIndex("login");
                    String login = cursor.getString(idIndex);
                    int tokenIndex = cursor.getColumnIndex("oauth_token");
                    String token = cursor.getString(tokenIndex);
                    int subIndex = cursor.getColumnIndex("subscribe");
                    // Any non-zero stored value reads as subscribed, e.g. 1 gives true and 0 gives
                    // false.
                    boolean sub = cursor.getInt(subIndex) == 0 ? false : true;

                    if (!TextUtils.isEmpty(login) && login.length() > 0 && isValidLogin(token)) {
                        account = new AccountInfo(login, token, sub);

                        account.displayName = cursor.getString(cursor.getColumnIndex("name"));
                        account.email = cursor.getString(cursor.getColumnIndex("mail"));
                        account.avatarId = cursor.getString(cursor.getColumnIndex("avatar_id"));
                        // An unreadable or missing blob leaves avatar null without rejecting the
                        // account.
                        try {
                            int avatarIndex = cursor.getColumnIndex("avatar_data");
                            byte[] avatarData = cursor.getBlob(avatarIndex);
                            if (avatarData != null) {
                                account.avatar = BitmapFactory.decodeByteArray(avatarData, 0, avatarData.length);
                            }
                        } catch (Exception e) {
                            // nothing
                        }

                        // The return sits inside the try, so the finally block still closes the
                        // cursor.
                        subscribeToService2(applicationContext, account);
                        return account;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("AuthProvider", "fail to read auth info from ", e);
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }

        return account;
    }

    /**
     * For a non-null argument only its presence matters. MapKit gets an account built from the
     * manager's current account, and only when that account has a uid; otherwise MapKit is left
     * unchanged. A null argument clears MapKit's account.
     */
    public static void syncMapKitAccount(Context applicationContext, AccountInfo account) {
        if (account != null) {
            YandexAccount currentAccount
                    = YandexAccountManager.from(applicationContext).getCurrentAccount();
            if (currentAccount != null && currentAccount.getUid() != null) {
                                MapKitFactory.getInstance().setAccount(
                                        AccountFactory.createAccount(currentAccount));


            }
        } else {
            MapKitFactory.getInstance().setAccount(null);
        }
    }

    /**
     * Does nothing for an already-subscribed account or when the manager lists no accounts.
     * Otherwise it subscribes only the first manager account whose name equals the stored login,
     * and SubscribeCallback receives the outcome.
     */
    private static void subscribeToService2(Context applicationContext, AccountInfo account) {
        if (!account.subscribed) {
            AmConfig config = ConfigGenerator.getConfig();
            Account[] accounts
                    = YandexAccountManager.from(applicationContext).getAccounts(config);
            if (accounts == null || accounts.length == 0) {
                return;
            }
                        for (Account acc : accounts) {
                            if (account.login.equals(acc.name)) {
                                YandexAccountManager.from(applicationContext)
                                        .subscribeToService(acc,
                                                5,
                                                config,
                                                new SubscribeCallback(applicationContext, account));
                                break;
                            }
                        }
        }
    }


    /**
     * Writes the account and also starts loading its profile from the server.
     */
    public static synchronized boolean saveAccount(Context applicationContext, AccountInfo account) {
        return writeAccount(applicationContext, account, true);
    }

    /**
     * Synchronized on the class so that two writers cannot interleave the delete and the insert.
     * Deleting every row first keeps at most one account stored. A null account therefore only
     * clears the table and notifies listeners, without the MapKit reset that clearAccount
     * performs. Returns false if any step throws, including a listener callback, and the steps
     * after it are skipped.
     */
    public static synchronized boolean writeAccount(Context applicationContext, AccountInfo account, boolean needToLoadUserInfo) {
        ContentResolver resolver = applicationContext.getContentResolver();
        boolean rv = true;
        try {
            resolver.delete(AuthProvider.accountsUri, null, null);
            if (account != null) {
                final ContentValues values = new ContentValues();
                values.put("login", account.login);
                values.put("oauth_token", account.oauthToken);
                values.put("subscribe", account.subscribed ? 1 : 0);
                values.put("name", account.displayName);
                values.put("mail", account.email);
                values.put("avatar_id", account.avatarId);
                if (account.avatar != null) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    // JPEG at quality 50 shrinks the stored blob; readAccount decodes it back with
                    // BitmapFactory.
                    account.avatar.compress(Bitmap.CompressFormat.JPEG, 50, buffer);
                    values.put("avatar_data", buffer.toByteArray());
                }
                // Set on every write, so the value also changes when a background task writes the
                // account back.
                values.put("last_time_logged_in", System.currentTimeMillis());
                resolver.insert(AuthProvider.accountsUri, values);
                
                subscribeToService2(applicationContext, account);

                syncMapKitAccount(applicationContext, account);

                // Background tasks pass false, which stops a finished user-info load from starting
                // another one.
                if (needToLoadUserInfo) {
                    loadUserInfo(applicationContext, account, 0);
                }
            }

            // iterate over a copy: listeners may remove themselves when notified
            for (AuthListener listener : new ArrayList<>(listeners)) {
                listener.onResult();
            }

            if (account == null) {
                Log.d("AuthProvider", "Login: reset");
            } else {
                Log.d("AuthProvider", "Login: " + account.login);
            }
        } catch (Exception e) {
            Log.e("AuthProvider", "fail to write local db ", e);
            rv = false;
        }

        return rv;
    }

    /**
     * Not synchronized, unlike writeAccount. Removes all rows, notifies listeners, and then clears
     * MapKit's account; a listener exception skips the MapKit reset and makes the result false.
     */
    public static boolean clearAccount(Context applicationContext) {
        ContentResolver resolver = applicationContext.getContentResolver();
        boolean rv = true;
        try {
            resolver.delete(AuthProvider.accountsUri, null, null);

            // iterate over a copy: listeners may remove themselves when notified
            for (AuthListener listener : new ArrayList<>(listeners)) {
                listener.onResult();
            }

            syncMapKitAccount(applicationContext, null);

        } catch (Exception e) {
            Log.e("AuthProvider", "fail to del local db ", e);
            rv = false;
        }
        
        return rv;
    }

    /**
     * Handles the result bundle of a token request by passing it straight to a fresh
     * GetAuthTokenCallback.
     */
    public static void fetchAuthToken(Context context, Bundle result) {
        GetAuthTokenCallback cb = new GetAuthTokenCallback(context);
        cb.onGetAuthToken(result);
    }
    
    /**
     * If an account is stored and the manager has one with the same name, its current token is
     * invalidated and a new one is requested asynchronously through GetAuthTokenCallback. In every
     * case the stored account is then cleared, which notifies listeners and resets MapKit.
     */
    public static void refreshAccount(Context context) {
        AccountInfo account = readAccount(context);
        if (account != null) {
                        YandexAccountManagerContract manager
                                = YandexAccountManager.from(context);
                        AmConfig config = ConfigGenerator.getConfig();
                        Account[] accounts
                                = YandexAccountManager.from(context).getAccounts(config);
                        if (accounts == null || accounts.length == 0) {

                        } else {
                            for (Account acc : accounts) {
                                if (account.login.equals(acc.name)) {
                                    manager.invalidateAuthToken(account.oauthToken);
                                    manager.getAuthToken(acc, new GetAuthTokenCallback(context), config, null);
                                    break;
                                }
                            }
                        }
        }
        AccountStore.clearAccount(context);
    }

    /**
     * Accepts a non-empty token made only of letters and digits: "abc123" passes, while "ab-c", ""
     * and null fail. Character.isLetterOrDigit also accepts non-ASCII letters.
     */
    private static boolean isValidLogin(String token) {
        boolean result = false;
        if (token != null && token.length() > 0) {
            result = true;
            for (char tmp3 : token.toCharArray()) {
                if (!Character.isLetterOrDigit(tmp3)) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Runs only while attempt is below 10, so a chain that starts at 0 makes at most ten tasks.
     * The previous task is cancelled first, and a cancelled AsyncTask never reaches onPostExecute,
     * so it neither writes nor retries.
     */
    static void loadUserInfo(Context context, AccountInfo account, int attempt) {
        if (attempt < 10) {
            if (userInfoTask != null) {
                userInfoTask.cancel(true);
            }
            userInfoTask = new UserInfoTask(context, account, attempt);
            userInfoTask.execute();
        }
    }

    /**
     * Uses the same bound of 10 and the same cancel-then-start order as loadUserInfo, applied to
     * the avatar download.
     */
    static void loadAvatar(Context context, AccountInfo account, int attempt) {
        if (attempt < 10) {
            if (avatarTask != null) {
                avatarTask.cancel(true);
            }
            avatarTask = new AvatarDownloadTask(context, account, attempt);
            avatarTask.execute();
        }
    }
}

/*
 * Implements the Android account authenticator whose main job is issuing auth tokens. getAuthToken
 * builds an AmConfig from the caller's options, picks the login or team service from the stored
 * account kind, and hands off to requestAuthToken. requestAuthToken may first fill in device
 * identifiers through a ResultReceiver, then queues a TokenRequest and blocks on its future. Token
 * responses and failures become result, error or relogin bundles through AuthResponses.
 * getAuthTokenLabel fetches a localized scope description over HTTPS, and the static account-type
 * helpers decide how clients are keyed for old versus current account types.
 */
package com.yandex.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.yandex.auth.analytics.Analytics;
import com.yandex.auth.analytics.DeviceIds;
import com.yandex.auth.analytics.ErrorLogger;
import com.yandex.auth.login.AccountUrl;
import com.yandex.auth.login.requests.TokenRequest;
import com.yandex.auth.login.requests.TokenResponse;
import com.yandex.auth.login.requests.TokenResponse.ErrorType;
import com.yandex.auth.network.RequestQueues;
import com.yandex.auth.network.UrlBuilder;
import com.yandex.auth.util.CommonUtils;
import com.yandex.auth.util.IoUtils;
import com.yandex.auth.volley.RequestQueue;
import com.yandex.auth.volley.VolleyError;
import com.yandex.auth.volley.toolbox.RequestFuture;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Authenticator extends AbstractAccountAuthenticator {

    private final Context context;

    /**
     * Account type shared by every instance and static helper; it starts as the current passport
     * type and only setDebugMode changes it.
     */
    private static String accountType;

    static {
        // Registration runs once when the class loads, before any instance or static helper is
        // used.
        CommonUtils.register(Authenticator.class);
        accountType = "com.yandex.passport";
    }

    /**
     * Legacy account type; getClientKey and getClientOptions treat accounts of this type by client
     * id and secret only.
     */
    public static String getOldAccountTypeInSystem() {
        return "com.yandex";
    }

    public static String getCurrentAccountTypeInSystem() {
        return accountType;
    }

    public static void setDebugMode(boolean debugMode) {
        // Each call with true appends the suffix again, so two calls yield
        // com.yandex.passport.debug.debug; false leaves the current value as it is.
        accountType = debugMode ? accountType + ".debug" : accountType;
    }

    public Authenticator(Context context) {
        super(context);
        // Kept for the account store, network checks and string resources used while answering
        // requests.
        this.context = context;
    }

    /**
     * @see android.accounts.AbstractAccountAuthenticator#editProperties(android.accounts.AccountAuthenticatorResponse, java.lang.String)
     */
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see android.accounts.AbstractAccountAuthenticator#addAccount(android.accounts.AccountAuthenticatorResponse, java.lang.String, java.lang.String, java.lang.String[], android.os.Bundle)
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        // No credentials are handled here; the returned bundle carries the intent that lets the
        // user add an account.
        return AuthResponses.addAccountIntent(context, response);
    }

    /**
     * @see android.accounts.AbstractAccountAuthenticator#confirmCredentials(android.accounts.AccountAuthenticatorResponse, android.accounts.Account, android.os.Bundle)
     */
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see android.accounts.AbstractAccountAuthenticator#getAuthToken(android.accounts.AccountAuthenticatorResponse, android.accounts.Account, java.lang.String, android.os.Bundle)
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {

        // options is dereferenced directly, so callers must pass a non-null bundle; a caller with
        // no config gets a minimal one built from the token type.
        if (!options.containsKey("config")) {
            // without a config the token type is taken as the client id
            options.putString(AmConfig.AmConfigKey.clientId.name(), authTokenType);
        }

        AmConfig config = AmConfig.fromBundle(options);
        String clientId = config.getClientId();
        String clientSecret = config.getClientSecret();
        ResultReceiver receiver = null;
        // The receiver is optional; without it requestAuthToken never asks for missing device
        // identifiers.
        if (options.containsKey("identifiers_receiver")) {
            receiver = options.getParcelable("identifiers_receiver");
        }

        new StringBuilder("getAuthToken: account=").append(account).append(" clientId=").append(clientId).append(" clientSecret=").append(clientSecret);

        // An empty token type skips the network entirely and returns an error naming the client
        // id.
        if (!TextUtils.isEmpty(authTokenType)) {
            ConfigData.Service service = ConfigData.Service.LOGIN;
            AccountInfo accountInfo = AccountStore.get(context);
            // Accounts stored with kind team go to the team service, all others to login.
            if ("team".equals(accountInfo.getAccountKind(account))) {
                service = ConfigData.Service.TEAM;
            }
            return requestAuthToken(config, service, accountInfo.getUuid(account), account, response, receiver);
        }
        return AuthResponses.error(8, "empty authTokenType from " + clientId);
    }

    private Bundle requestAuthToken(AmConfig config, ConfigData.Service service, String uuid, Account account, AccountAuthenticatorResponse response, ResultReceiver receiver) {
        Bundle resultBundle;

        // Offline callers get an immediate error with a localized message, and no request is
        // queued.
        if (CommonUtils.isNetworkAvailable(context)) {

            String url = new UrlBuilder(config, service).getUrl("token");

            RequestQueue requestQueue = RequestQueues.get(config);
            RequestFuture<TokenResponse> future = RequestFuture.newFuture();

            // Identifiers are fetched only when at least one is missing and a receiver was
            // supplied; on failure the config is flagged and the token request still proceeds
            // without them.
            if ((config.identifiers.mDeviceId == null || config.identifiers.mUuid == null) && receiver != null) {
                try {
                    DeviceIds deviceIds = IdentifiersHelper.requestIdentifiers(receiver);
                    config.setDeviceId(deviceIds.deviceId);
                    config.setUuid(deviceIds.uuid);
                } catch (Exception e) {
                    e.toString();
                    config.identifiersFailed = true;
                    ErrorLogger.log(config, e);
                }
            }

            // Runs after the identifier step so analytics sees whatever identifiers were obtained.
            Analytics.getInstance().update(config);

            // The future serves as both success and error listener, so whichever fires completes
            // the get below.
            TokenRequest request = new TokenRequest(url, config, service, uuid, future, future);
            requestQueue.add(request);

            try {
                // Blocks the calling thread until the queue delivers a response or an error; no
                // timeout is given.
                TokenResponse tokenResponse = future.get();

                resultBundle = AuthResponses.result(account, tokenResponse.result.token);

            } catch (InterruptedException e1) {
                e1.toString();
                resultBundle = AuthResponses.error(8, "");
            } catch (ExecutionException e2) {

                // Errors delivered to the future arrive wrapped in ExecutionException; the cause
                // is the original error.
                Throwable e = e2.getCause();

                if (e instanceof VolleyError) {

                    VolleyError error = (VolleyError) e;

                    // Only when the server actually answered is its body parsed to classify the
                    // error.
                    if (error.networkResponse != null) {
                        ErrorType errorDetail = new TokenResponse(error.networkResponse.statusCode, CommonUtils.bytesToString(error.networkResponse.data)).errorType;
                        if (errorDetail != ErrorType.UNKNOWN) {
                            // An expired token is the one case that asks the user to sign in again
                            // instead of failing.
                            if (errorDetail == ErrorType.EXPIRED_TOKEN) {
                                resultBundle = AuthResponses.relogin(context, response, account);
                            } else {
                                resultBundle = AuthResponses.fromError(error);
                            }
                        } else {
                            resultBundle = AuthResponses.fromError(error);
                        }
                    } else {
                        resultBundle = AuthResponses.fromError(error);
                    }

                } else {
                    // Non-Volley causes have no response to inspect and map to a generic error.
                    resultBundle = AuthResponses.error(8, "");
                }
            }

        } else {
            resultBundle = AuthResponses.error(3, context.getString(R.string.error_network));
        }
        return resultBundle;
    }

    /**
     * Old-type accounts are keyed by client id; current-type accounts by the account URL built
     * from the config.
     */
    static String getClientKey(Account account, AmConfig config) {
        return account.type.equals(getOldAccountTypeInSystem()) ? config.getClientId()
                : new AccountUrl(config).toString();
    }

    /**
     * Old-type accounts get only the client secret, current-type accounts the whole config as a
     * bundle.
     */
    static Bundle getClientOptions(Account account, AmConfig config) {
        return account.type.equals(getOldAccountTypeInSystem()) ? AuthResponses.withClientSecret(config.getClientSecret())
                : config.toBundle();
    }

    /**
     * @see android.accounts.AbstractAccountAuthenticator#getAuthTokenLabel(java.lang.String)
     */
    @Override
    public String getAuthTokenLabel(String authTokenType) {

        String label = null;
        InputStream inputStream = null;

        try {

            // The device language is sent as the locale, so with language ru the query ends in
            // format=json&locale=ru.
            String lang = Locale.getDefault().getLanguage();
            AccountUrl url = new AccountUrl(authTokenType);

            // A token type without a host gets a fixed generic label and no network call.
            if (url.host != null) {
                URL localized_scope = new URL("https://" + url.host + "/client/" + authTokenType + "?format=json&locale=" + lang);
                new StringBuilder("getAuthTokenLabel called for uri ").append(localized_scope);
                inputStream = localized_scope.openStream();
                String result = IoUtils.readString(inputStream);
                // The label is built only from the localized_scope array; other fields of the
                // reply are ignored.
                JSONArray scopes = new JSONObject(result).getJSONArray("localized_scope");
                label = joinScopes(scopes);
            } else {
                label = context.getString(R.string.auth_token_label);
            }

        } catch (IOException e) {
            // Network or parse failures return a localized error description rather than throwing
            // to the account manager.
            label = context.getString(R.string.error_load_scope_description);
        } catch (JSONException e) {
            label = context.getString(R.string.error_load_scope_description);
        } finally {
            // Runs on every path, so the stream is closed whether reading succeeded or failed.
            IoUtils.closeQuietly(inputStream);
        }

        return label;
    }

    /**
     * Joins entries with a blank line between them and none after the last, so ["a","b"] becomes
     * "a\n\nb" and an empty array gives an empty string.
     */
    private static String joinScopes(JSONArray jsonScopes) throws JSONException {
        StringBuilder result = new StringBuilder();
        int length = jsonScopes.length();
        for (int i = 0; i < length; i++) {
            result.append(jsonScopes.getString(i));
            if (i < (length - 1)) {
                result.append("\n\n");
            }
        }
        return result.toString();
    }

    /**
     * @see android.accounts.AbstractAccountAuthenticator#updateCredentials(android.accounts.AccountAuthenticatorResponse, android.accounts.Account, java.lang.String, android.os.Bundle)
     */
    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see android.accounts.AbstractAccountAuthenticator#hasFeatures(android.accounts.AccountAuthenticatorResponse, android.accounts.Account, java.lang.String[])
     */
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        // Requested features are not inspected; the answer comes from AuthResponses alone.
        return AuthResponses.featuresResult();
    }

}

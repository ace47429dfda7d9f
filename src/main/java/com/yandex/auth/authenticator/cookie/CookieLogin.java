/*
 * Signs in from an existing session. The given sessid and host are exchanged for a LOGIN-service
 * token, and that token is then sent to the login URL to learn the account's login name. Both
 * requests go through the shared Volley queue and are awaited with RequestFuture, so login blocks
 * its caller until each response or error is delivered. Every outcome is written into one
 * AuthResult that is created with the instance.
 */
package com.yandex.auth.authenticator.cookie;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.yandex.auth.AmTypes;
import com.yandex.auth.authenticator.AuthResult;
import com.yandex.auth.authenticator.AuthenticatorBase;
import com.yandex.auth.authenticator.ClientCredentials;
import com.yandex.auth.authenticator.request.BaseTokenResponse;
import com.yandex.auth.authenticator.request.LoginResponse;
import com.yandex.auth.authenticator.request.SessionRequest;
import com.yandex.auth.authenticator.request.SessionResponse;
import com.yandex.auth.authenticator.request.TokenRequest;
import com.yandex.auth.account.AuthUrlBuilder;
import com.yandex.auth.account.UrlBuilder;
import com.yandex.auth.account.UserAgent;

import java.util.concurrent.ExecutionException;

/**
 * This type is for fetching token by cookies
 */
public final class CookieLogin extends AuthenticatorBase {

    private final CookieAuthParams params;
    private AuthResult result;
    private RequestQueue requestQueue;

    public CookieLogin(CookieAuthParams params) {
        this.params = params;
        this.result = new AuthResult();
        this.requestQueue = UserAgent.getHttpClient();
    }

    public AuthResult login(String sessid, String host) {
        // Without an HTTP client no request is sent, and the result comes back with status
        // "unknown".
        if (requestQueue == null) {
            result.status = "unknown";
            return result;
        }
        try {
            RequestFuture<BaseTokenResponse> future = RequestFuture.newFuture();
            // The token URL, client id and secret all come from the LOGIN service settings,
            // whatever service the caller works with.
            String url = new AuthUrlBuilder(params.config, AmTypes.Service.LOGIN).buildUrl("token");
            String clientId = params.config.getAccountClientId(AmTypes.Service.LOGIN);
            String clientSecret = params.config.getAccountClientSecret(AmTypes.Service.LOGIN);
            ClientCredentials credentials = new ClientCredentials(url, clientId, clientSecret);
            SessionRequest request = new SessionRequest(credentials, host, sessid, future, future);
            requestQueue.add(request);
            try {
                // The future serves as both listener and error listener, so get returns the parsed
                // response or throws an ExecutionException that wraps the error.
                BaseTokenResponse response = future.get();
                result.status = response.status;
                result.authToken = response.toAccount();
            } catch (ExecutionException e) {
                SessionResponse errorResponse = new SessionResponse();
                handleError(result, errorResponse, e);
            }
            // The login-name request runs only after a successful token step. Its status then
            // replaces the token step's status, so the status returned is that of the last step
            // reached.
            if (!result.isSuccessful()) {
                return result;
            }
            String loginUrl = new UrlBuilder(params.config).getLoginUrl();


            RequestFuture<LoginResponse> loginFuture = RequestFuture.newFuture();
            // TokenRequest carries the new token to the login URL. If this second request fails,
            // the failure goes to handleFailure below rather than to handleError.
            TokenRequest loginRequest = new TokenRequest(result.authToken.token, loginUrl, loginFuture, loginFuture);
            requestQueue.add(loginRequest);
            LoginResponse loginResponse = loginFuture.get();

            result.login = loginResponse.login;
            result.status = loginResponse.status;
        } catch (InterruptedException e) {
            result.status = "unknown";
        } catch (ExecutionException e) {
            handleFailure(result, e);
        }
        return result;
    }
}

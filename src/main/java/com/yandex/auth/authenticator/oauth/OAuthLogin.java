/*
 * Exchanges the given xToken for an OAuth token of the configured service. fetchToken builds
 * client credentials from the service's token URL, its client id and a secret picked per service,
 * queues an XTokenRequest on the shared Volley queue and blocks on the future. The response, or
 * the error that handleError processes, is written into a result object that is created once per
 * instance and returned.
 */
package com.yandex.auth.authenticator.oauth;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.yandex.auth.authenticator.AuthenticatorBase;
import com.yandex.auth.authenticator.ClientCredentials;
import com.yandex.auth.authenticator.OAuthResult;
import com.yandex.auth.authenticator.request.XTokenRequest;
import com.yandex.auth.authenticator.request.XTokenResponse;
import com.yandex.auth.account.AuthUrlBuilder;
import com.yandex.auth.account.UserAgent;

import java.util.concurrent.ExecutionException;

public final class OAuthLogin extends AuthenticatorBase {

    private final OAuthParams params;
    private OAuthResult result;

    private RequestQueue requestQueue;

    public OAuthLogin(OAuthParams params) {
        this.params = params;
        this.result = new OAuthResult();
        this.requestQueue = UserAgent.getHttpClient();
    }

    public OAuthResult fetchToken(String xToken) {
        // Without an HTTP client no request is sent, and the status is "unknown".
        if (requestQueue == null) {
            result.status = "unknown";
            return result;
        }
        RequestFuture<XTokenResponse> future = RequestFuture.newFuture();

        String tokenUrl = new AuthUrlBuilder(params.config, params.service).buildUrl("token");

        String clientId = params.config.getServiceClientId(params.service);
        String clientSecret;
        // PAYMENT and TEAM each have their own secret getter. Every other service, LOGIN included,
        // falls back to the general client secret.
        switch (params.service) {
            case PAYMENT:
                clientSecret = params.config.getPaymentClientSecret();
                break;
            case TEAM:
                clientSecret = params.config.getYtClientSecret();
                break;
            default:
                clientSecret = params.config.getClientSecret();
                break;
        }
        ClientCredentials credentials = new ClientCredentials(tokenUrl, clientId, clientSecret);
        XTokenRequest request = new XTokenRequest(credentials, xToken, future, future);
        requestQueue.add(request);

        XTokenResponse response = null;
        try {
            // get blocks this thread until Volley delivers the response or the error. An
            // ExecutionException passes the failure to handleError with an empty XTokenResponse.
            response = future.get();
            result.authToken = response.toAccount();
            result.status = response.status;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that code above this call still sees the
            // interruption. The result is returned as far as it was filled.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            handleError(result, new XTokenResponse(), e);
        }

        return result;
    }
}

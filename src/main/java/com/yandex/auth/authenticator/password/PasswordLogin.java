/*
 * Performs a password sign-in. The entered credentials and a client pair from a CredentialsSource
 * are posted as a PasswordRequest, and a source whose isLogin is true also triggers a TokenRequest
 * that fetches the login name. Each request is awaited synchronously through a Volley
 * RequestFuture. A failed password step may instead trigger a captcha image download, whose bitmap
 * and key are returned in the PasswordAuthResult so that a caller can show them.
 */
package com.yandex.auth.authenticator.password;

import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.AuthenticatorBase;
import com.yandex.auth.authenticator.ClientCredentials;
import com.yandex.auth.authenticator.request.LoginResponse;
import com.yandex.auth.authenticator.request.PasswordRequest;
import com.yandex.auth.authenticator.request.PasswordResponse;
import com.yandex.auth.authenticator.request.TokenRequest;
import com.yandex.auth.account.UserAgent;

import java.util.concurrent.ExecutionException;

public final class PasswordLogin extends AuthenticatorBase {

    private final CredentialsSource source;
    private final Credentials credentials;

    private RequestQueue requestQueue;
    private PasswordAuthResult result;


    public PasswordLogin(CredentialsSource source, Credentials credentials) {
        this.source = source;
        this.result = new PasswordAuthResult();
        this.requestQueue = UserAgent.getHttpClient();
        this.credentials = credentials;
    }

    /**
     * One PasswordAuthResult per instance is filled in place, so a second call writes into the
     * same object the first call returned.
     */
    public PasswordAuthResult login() {
        if (requestQueue == null) {
            result.status = "unknown";
            return result;
        }
        try {

            RequestFuture<PasswordResponse> future = RequestFuture.newFuture();
            final String tokenUrl = source.getToken();
            final String clientId = source.getClientId();
            final String clientSecret = source.getClientSecret();
            ClientCredentials oauthCredentials = new ClientCredentials(tokenUrl, clientId, clientSecret);
            PasswordRequest passwordRequest = new PasswordRequest(oauthCredentials,
                    credentials,
                    future, future);
            requestQueue.add(passwordRequest);

            try {
                PasswordResponse response = future.get();
                result.authToken = response.toAccount();
                // The token's login field is overwritten with the source's client id.
                result.authToken.login = source.getClientId();
                result.status = response.status;
            } catch (InterruptedException e) {
                result.status = "unknown";
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                PasswordResponse errorResponse = new PasswordResponse();
                handleError(result, errorResponse, e);
                // handleError receives errorResponse, which is then asked whether a captcha is
                // needed. If one is, the image is fetched synchronously before the method goes on.
                if (errorResponse.needsCaptcha()) {

                    result.captchaUrl = errorResponse.captchaKey;
                    RequestFuture<Bitmap> imgFuture = RequestFuture.newFuture();

                    // A maximum width and height of 0 tell Volley not to scale the image. A
                    // failure or interruption while waiting for it propagates to the outer catch
                    // blocks.
                    ImageRequest imgRequest = new ImageRequest(errorResponse.captchaUrl, imgFuture, 0, 0, null, imgFuture);
                    requestQueue.add(imgRequest);

                    result.captchaBitmap = imgFuture.get();

                }
            }

            // An unsuccessful password step, with or without a captcha, ends here before any
            // login-name request.
            if (!result.isSuccessful()) {
                return result;
            }

            if (source.isLogin()) {
                RequestFuture<LoginResponse> loginFuture = RequestFuture.newFuture();
                // For this source, getDeviceId supplies the URL that the TokenRequest is sent to,
                // and the response status replaces the password step's status.
                TokenRequest loginRequest = new TokenRequest(result.authToken.token, source.getDeviceId(), loginFuture, loginFuture);
                requestQueue.add(loginRequest);
                LoginResponse loginResponse = loginFuture.get();
                result.login = loginResponse.login;
                result.status = loginResponse.status;
            } else {
                // Sources that skip the login-name request, such as PaymentCredentials, take the
                // login straight from the entered credentials.
                result.login = credentials.getLogin();
            }

            result.service = source.getService();


        } catch (InterruptedException e) {
            result.status = "unknown";
        } catch (ExecutionException e) {
            handleFailure(result, e);
        }
        return result;
    }

}

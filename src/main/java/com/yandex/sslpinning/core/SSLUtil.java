/*
 * Completes channel params before a client is built, filling the SSL context and trust manager in
 * place on the given object and returning that same object.
 */
package com.yandex.sslpinning.core;

import android.content.Context;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

class SSLUtil {

    /**
     * Fills uninitialized params in provided http params set
     *
     * @param context required to create proper SSL manager
     * @param params channel config
     */
    static NetworkChannelParams fillClientParams(Context context,
            NetworkChannelParams params)
            throws KeyManagementException, NoSuchAlgorithmException{
        SSLContext sslContext = params.sslContext;

        X509PinningTrustManager pinningTrustManager = params.pinningTrustManager;
        // A context set through setSSLContext is kept as is, together with its trust manager.
        // Otherwise a trust manager given by the caller is used to build the context, or a new
        // PinningTrustManager is made from the trust configuration.
        if (sslContext == null) {
            if (pinningTrustManager == null) {
                pinningTrustManager = new PinningTrustManager(context, params.trustConfiguration);
            }

            SSLContextBuilder contextBuilder = new SSLContextBuilder(pinningTrustManager);
            sslContext = contextBuilder.build();
        }

        params.sslContext = sslContext;
        params.pinningTrustManager = pinningTrustManager;

        return params;
    }
}

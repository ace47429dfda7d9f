// Stands in for the pinning library's TLS context built around a pinning trust manager.
package com.yandex.sslpinning.core;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

class SSLContextBuilder {
    private final X509PinningTrustManager trustManager;

    SSLContextBuilder(X509PinningTrustManager trustManager) {
        this.trustManager = trustManager;
    }

    SSLContext build() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] {trustManager}, null);
        return context;
    }
}

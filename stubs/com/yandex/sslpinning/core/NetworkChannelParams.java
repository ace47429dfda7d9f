// Stands in for the pinning library's settings of a network channel being built.
package com.yandex.sslpinning.core;

import javax.net.ssl.SSLContext;

class NetworkChannelParams {
    SSLContext sslContext;
    X509PinningTrustManager pinningTrustManager;
    TrustConfiguration trustConfiguration;
}

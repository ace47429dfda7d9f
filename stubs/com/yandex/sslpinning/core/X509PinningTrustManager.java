// Stands in for the pinning library's trust manager interface: trust check plus white list and listeners.
package com.yandex.sslpinning.core;

import javax.net.ssl.X509TrustManager;

public interface X509PinningTrustManager extends X509TrustManager {
    void addPinningListener(PinningListener listener);

    void removePinningListener(PinningListener listener);

    CertificateContainer getWhiteListContainer();
}

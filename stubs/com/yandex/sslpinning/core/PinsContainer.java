// Stands in for the pinning library's set of black, white and pinned certificate lists.
package com.yandex.sslpinning.core;

interface PinsContainer {
    StorageCertificateContainer getBlackContainer();

    StorageCertificateContainer getWhiteContainer();

    StorageCertificateContainer getTrustContainer();
}

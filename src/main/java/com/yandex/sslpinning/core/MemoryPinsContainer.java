/*
 * Builds one MemoryPinStorage and three StorageCertificateContainers over it, each given its own
 * type name: BLACK, WHITE or TRUST. All three lists therefore share a single map and a single
 * last-modified time.
 */
package com.yandex.sslpinning.core;

class MemoryPinsContainer implements PinsContainer {
    private final StorageCertificateContainer mBlackContainer;
    private final StorageCertificateContainer mWhiteContainer;
    private final StorageCertificateContainer mTrustContainer;

    MemoryPinsContainer() {
        MemoryPinStorage storage = new MemoryPinStorage();
        mBlackContainer = new StorageCertificateContainer(storage, "BLACK");
        mWhiteContainer = new StorageCertificateContainer(storage, "WHITE");
        mTrustContainer = new StorageCertificateContainer(storage, "TRUST");
    }

    @Override
    public StorageCertificateContainer getBlackContainer() {
        return mBlackContainer;
    }

    @Override
    public StorageCertificateContainer getWhiteContainer() {
        return mWhiteContainer;
    }

    @Override
    public StorageCertificateContainer getTrustContainer() {
        return mTrustContainer;
    }
}

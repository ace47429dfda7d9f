/*
 * Library variant of ListsVerifier: the black-list and pin checks go to verifiers over the
 * PinsContainer's black and trust containers, while the white container is never read.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;

class LibListsVerifier implements ListsVerifier {
    private final CertificateChainVerifier mBlackVerifier;
    private final CertificateChainVerifier mTrustVerifier;

    LibListsVerifier(PinsContainer manager) {
        mBlackVerifier = new CertificateChainVerifier(manager.getBlackContainer());
        mTrustVerifier = new PinsCertificateChainVerifier(manager.getTrustContainer());
    }

    @Override
    public boolean verifyBlackList(X509Certificate[] chain) {
        return mBlackVerifier.verifyChain(chain);
    }

    @Override
    public boolean verifyWhiteList(X509Certificate[] chain) {
        // A chain is never reported as white-listed here, whatever it contains.
        return false;
    }

    @Override
    public boolean verifyPinList(X509Certificate[] chain) {
        return mTrustVerifier.verifyChain(chain);
    }
}

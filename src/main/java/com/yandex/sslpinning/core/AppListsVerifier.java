/*
 * Answers the three list checks for a certificate chain by handing each to its own verifier over
 * the black, white and trust containers of one PinsContainer. The black and white checks are true
 * when some certificate's fingerprint is among that container's pins; the trust check goes to a
 * PinsCertificateChainVerifier instead.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;

class AppListsVerifier implements ListsVerifier {
    private final CertificateChainVerifier mBlackVerifier;
    private final CertificateChainVerifier mWhiteVerifier;
    private final CertificateChainVerifier mTrustVerifier;

    AppListsVerifier(PinsContainer manager) {
        mBlackVerifier = new CertificateChainVerifier(manager.getBlackContainer());
        mWhiteVerifier = new CertificateChainVerifier(manager.getWhiteContainer());
        mTrustVerifier = new PinsCertificateChainVerifier(manager.getTrustContainer());
    }

    @Override
    public boolean verifyBlackList(X509Certificate[] chain) {
        return mBlackVerifier.verifyChain(chain);
    }

    @Override
    public boolean verifyWhiteList(X509Certificate[] chain) {
        return mWhiteVerifier.verifyChain(chain);
    }

    @Override
    public boolean verifyPinList(X509Certificate[] chain) {
        return mTrustVerifier.verifyChain(chain);
    }
}

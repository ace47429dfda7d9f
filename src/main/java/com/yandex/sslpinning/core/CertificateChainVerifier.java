/*
 * Decides whether a certificate chain holds any certificate whose TrustUtil fingerprint is among
 * the pins of a StorageCertificateContainer. The pin set is fetched again on every call, so later
 * changes to the container take effect.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;
import java.util.Set;

class CertificateChainVerifier {
    private StorageCertificateContainer mCertificateContainer;

    public CertificateChainVerifier(StorageCertificateContainer container) {
        this(container, null);
    }

    /**
     * Pins passed here are only checked with TrustUtil.checkPin and are not stored; verifyChain
     * matches against the container alone.
     */
    public CertificateChainVerifier(StorageCertificateContainer container, String[] pins) {
        if (pins != null) {
            for (String pin : pins) {
                TrustUtil.checkPin(pin);
            }
        }
        mCertificateContainer = container;
    }

    public boolean verifyChain(X509Certificate[] chain) {
        boolean result = false;
        Set<String> pins = mCertificateContainer.getPins();
        // An empty pin set gives false without fingerprinting anything, and an empty chain also
        // gives false.
        if (!pins.isEmpty()) {
            for (X509Certificate cert : chain) {
                String fingerprint = TrustUtil.getFingerprint(cert);
                if (pins.contains(fingerprint)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}

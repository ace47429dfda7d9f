package com.yandex.sslpinning.core;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.HashSet;

public class BaseCertificateContainer extends HashSet<X509Certificate> implements
        CertificateContainer {

    /**
     * Matches by public key only, so a different certificate with the same key still matches. This
     * is a linear scan.
     */
    public boolean containsPublicKey(X509Certificate certificate) {
        PublicKey publicKey = certificate.getPublicKey();
        for (X509Certificate c : this) {
            if (c.getPublicKey().equals(publicKey)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * A hash set of X.509 certificates that can match either on whole certificates or on public keys
 * only. The add, remove and bulk-add methods delegate to the set. Pin strings are not accepted.
 */
package com.yandex.sslpinning.core;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashSet;

public class BaseCertificateContainer extends HashSet<X509Certificate> implements
        CertificateContainer {

    /**
     * Scans every stored certificate linearly and returns true on the first one whose public key
     * equals the argument's. A renewed certificate that keeps its key therefore still matches.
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

    @Override
    public boolean addCertificate(X509Certificate cert) {
        return add(cert);
    }

    @Override
    public boolean removeCertificate(X509Certificate cert) {
        return remove(cert);
    }

    @Override
    public int addAllCertificates(Collection certs) {
        // Returns the number of certificates that were actually new. For example, with 2 stored
        // and 3 given, one of them a duplicate, the result is 4 - 2 = 2.
        int before = size();
        addAll(certs);
        return size() - before;
    }

    /**
     * This container holds certificates, and a pin cannot be turned back into one.
     */
    @Override
    public boolean addCertificatePin(String pin) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeCertificatePin(String pin) {
        throw new UnsupportedOperationException();
    }
}

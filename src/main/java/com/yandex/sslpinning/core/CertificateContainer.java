package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;
import java.util.Collection;

/**
 * Mutable set of certificates and pins. Adding is idempotent: re-adding an existing entry returns
 * false and changes nothing.
 */
public interface CertificateContainer {

    /**
     * Adds certificate to container.
     *
     * @param cert certificate to add.
     *
     * @return boolean: true if the certificate was inserted into list but false if it was already
     *         existed.
     */
    boolean addCertificate(X509Certificate cert);

    /**
     * Adds certificate pin list to container.
     *
     * @param pin certificate pin to add.
     *
     * @return boolean: true if the certificate pin was inserted into list but false if it was
     *         already existed.
     */
    boolean addCertificatePin(String pin);

    /**
     * Removes certificate from container.
     *
     * @param cert certificate to remove.
     *
     * @return boolean: true if the certificate was removed or false in other case.
     */
    boolean removeCertificate(X509Certificate cert);

    /**
     * Removes certificate pin from container.
     *
     * @param pin certificate pin to remove.
     *
     * @return boolean: true if the certificate pin was removed ot false in other case.
     */
    boolean removeCertificatePin(String pin);

    /**
     * Adds list of certificates.
     *
     * @param certs certificates to add.
     *
     * @return int: how much certificates were inserted into list.
     */
    int addAllCertificates(Collection certs);

    /**
     * Removes all certificates from container.
     */
    void clear();
}

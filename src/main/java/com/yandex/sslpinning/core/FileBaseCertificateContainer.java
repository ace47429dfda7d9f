/*
 * A certificate set preloaded from classpath resources, each found at directory plus name (for
 * example "/certs/pinned/" plus a registry name). Any entry that cannot be read or parsed makes
 * construction throw a RuntimeException from readCertificate.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;

public class FileBaseCertificateContainer extends BaseCertificateContainer {

    public FileBaseCertificateContainer(String directory, String[] certNames) {
        super();

        for (String certName : certNames) {
            String path = directory + certName;
            // The path is resolved relative to this class's runtime class, but a leading slash
            // makes it absolute on the classpath.
            X509Certificate certificate =
                    CertificateUtil.readCertificate(getClass().getResourceAsStream(path));
            add(certificate);
        }
    }
}

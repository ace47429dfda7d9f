/*
 * Judges a chain with the platform's default X.509 trust managers, built over the system key
 * store. The constructor collects those managers once. canTrust asks each of them in turn, using
 * the RSA auth type, and turns a rejection into NOT_TRUSTED.
 */
package com.yandex.sslpinning.core;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SystemCertificateEvaluator implements CertificateEvaluator {

    private static final String AUTH_TYPE = "RSA";

    /**
     * Holds only X509TrustManager instances; the constructor filters out other trust manager
     * types.
     */
    Collection m509SystemTrustManagers;

    public SystemCertificateEvaluator() {
        try {
            m509SystemTrustManagers = new ArrayList<X509TrustManager>();
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory
                            .getDefaultAlgorithm());
            // A null key store makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    m509SystemTrustManagers.add((X509TrustManager) tm);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    @Override
    public TrustResult canTrust(X509Certificate[] chain) {
        try {
            // The first manager that throws ends the loop with NOT_TRUSTED; all of them must
            // accept for TRUST.
            for (X509TrustManager tm : (Collection<X509TrustManager>)m509SystemTrustManagers) {
                tm.checkServerTrusted(chain, AUTH_TYPE);
            }
        } catch (CertificateException e) {
            return TrustResult.NOT_TRUSTED;
        }

        return TrustResult.TRUST;
    }

}

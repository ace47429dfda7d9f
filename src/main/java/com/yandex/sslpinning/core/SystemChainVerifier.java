/*
 * Checks certificate chains against the platform's default trusted CAs. The constructor collects
 * the X509 trust managers from the default TrustManagerFactory once. verifyChain then asks each of
 * them in turn, and getAcceptedIssuers merges their issuer lists.
 */
package com.yandex.sslpinning.core;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Simple verifier for system trusted certificates
 */
class SystemChainVerifier {

    /**
     * Filled in the constructor and only read afterwards.
     */
    private Collection<X509TrustManager> m509SystemTrustManagers;

    /**
     * Passed as the authType to checkServerTrusted for every chain.
     */
    private static final String AUTH_TYPE = "RSA";

    public SystemChainVerifier() throws KeyStoreException, NoSuchAlgorithmException {
        m509SystemTrustManagers = new ArrayList<X509TrustManager>();

        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        // A null KeyStore makes the factory use the system's default trust store.
        tmf.init((KeyStore) null);
        for (TrustManager trustManager : tmf.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                m509SystemTrustManagers.add((X509TrustManager) trustManager);
            }
        }
    }

    /**
     * Verify chain against system trusted CAs
     * @param chain chain to verify
     * @return true if chain is verified by system CAs successfully, 
     * 	otherwise return false 
     */
    public boolean verifyChain(X509Certificate[] chain) {
        try {
            for (X509TrustManager x509TrustManager : m509SystemTrustManagers) {
                // A trust manager that rejects the chain throws CertificateException, which ends
                // the loop. A chain is therefore accepted only if every manager passes it.
                x509TrustManager.checkServerTrusted(chain, AUTH_TYPE);
            }
            return true;
        } catch (CertificateException e) {
        }
        return false;       
    }

    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> issuers = new ArrayList<X509Certificate>();

        for (X509TrustManager x509TrustManager : m509SystemTrustManagers) {
            List<X509Certificate> x509CertificateList =
                    Arrays.asList(x509TrustManager.getAcceptedIssuers());
            issuers.addAll(x509CertificateList);
        }

        // The issuers of all managers are concatenated into one array, and duplicates across
        // managers are kept.
        return issuers.toArray(new X509Certificate[issuers.size()]);
    }
}

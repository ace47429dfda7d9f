/*
 * Lazily created single X509TrustManager whose server check defers to the platform's default trust
 * store, so server chains are judged the way the system would judge them.
 */
package com.yandex.auth.account;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {

    private static TrustAllManager instance = null;

    public static synchronized TrustAllManager getInstance() {
        if (instance == null) {
            instance = new TrustAllManager();
        }
        return instance;
    }

    @Override
    public final void checkClientTrusted(final X509Certificate[] arg0, final String arg1) {
        // noop
    }

    @Override
    public final void checkServerTrusted(final X509Certificate[] arg0, final String arg1)
            throws CertificateException {
        // delegates to the platform's default trust manager
        try {
            // A new factory is built on every check. The null key store makes it load the system's
            // default trusted certificates.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Only the first X509 manager is consulted: it throws if it rejects the chain, and
            // returning right after it means the chain was accepted.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(arg0, arg1);
                    return;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // Failures to look up the factory are rethrown as CertificateException, so the caller
            // sees a rejection.
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }
        // This is reached only when the platform offers no X509 manager, and the chain is rejected
        // in that case too.
        throw new CertificateException("No X509TrustManager available");
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

}

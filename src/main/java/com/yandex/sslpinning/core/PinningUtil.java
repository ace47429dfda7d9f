package com.yandex.sslpinning.core;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class PinningUtil {

    private static final String X509 = "X.509";

    private PinningUtil() {
    }

    /**
     * Reads certificate from stream
     *
     * @param inputStream   stream to read certificate from
     * @return certificate instance
     */
    public static X509Certificate readCertificate(InputStream inputStream) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance(X509);

            BufferedInputStream certFileStream = new BufferedInputStream(inputStream);
            try {
                return (X509Certificate) certificateFactory.generateCertificate(certFileStream);
            } finally {
                // Closing the buffered wrapper also closes inputStream; the outer finally closes
                // it again and only prints an IOException from that.
                certFileStream.close();
            }
        } catch (Exception ex) {
            // Any parse or I/O failure, including a stream that is not a certificate, is thrown as
            // an unchecked RuntimeException.
            throw new RuntimeException(ex);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads certificate file from storage
     *
     * @param path          path for certificate
     * @return certificate instance
     */
    public static X509Certificate readCertificate(String path) {
        try {
            // A missing file is also wrapped into a RuntimeException.
            return readCertificate(new FileInputStream(path));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Searches for pinning exception in provided exception's cause list
     * @param ex exception
     * @return first pinning exception from provided exception's cause list
     */
    public static CertificatePinningException extractPinningException(Throwable ex) {
        Throwable cur = ex;

        // Walks the cause chain from the outermost exception and returns the first match, or null
        // when none is found.
        while (cur != null) {
            if (cur instanceof CertificatePinningException) {
                return (CertificatePinningException) cur;
            }

            cur = cur.getCause();
        }

        return null;
    }

    /**
     * Checks is it SSL pinning issue
     *
     * @param ex exception to check
     * @return true when issue is a pinning issue, otherwise false
     */
    public static boolean isSslPinningError(Throwable ex) {
        return PinningUtil.extractPinningException(ex) != null;
    }

    /**
     * If SSL pinning issue than extracts certificate chain
     *
     * @param ex exception to handle
     * @return certificate chain or null
     */
    public static X509Certificate[] extractChain(Throwable ex) {
        X509Certificate[] chain = null;
        if (isSslPinningError(ex)) {
            chain = extractPinningException(ex).getCertificateChain();
        }
        return chain;
    }

    /**
     * If SSL pinning issue than take trust issue
     *
     * @param ex exception to handle
     * @return either trust issue or null
     */
    public static TrustIssue extractIssue(Throwable ex) {
        TrustIssue issue = null;
        if (isSslPinningError(ex)) {
            issue = extractPinningException(ex).getTrustIssue();
        }
        return issue;
    }

    /**
     * Converts object to the array of X509Certificate if possible,
     * otherwise returns null
     * @param chain object to convert
     */
    public static X509Certificate[] getCertificatesFromObject(Object chain) {
        X509Certificate[] x509Certificates;
        // Primitive arrays are not Object[], so they give null. An empty array gives an empty
        // result, not null.
        if (chain == null || !(chain instanceof Object[])) {
            return null;
        }

        Object[] asArray = (Object[])chain;
        x509Certificates = new X509Certificate[asArray.length];

        for (int i = 0; i < asArray.length; ++i) {
            Object cur = asArray[i];
            // A single element that is not a certificate makes the whole result null rather than a
            // partial array.
            if (cur instanceof X509Certificate == false) {
                return null;
            }

            x509Certificates[i] = (X509Certificate)cur;
        }

        return x509Certificates;
    }

    /**
     * Adds certificate chain to whitelist
     * @param tm trust manager
     * @param certs certificate chain
     */
    public static void addChainToWhitelist(X509PinningTrustManager tm, X509Certificate[] certs) {
        CertificateContainer container = tm.getWhiteListContainer();
        // certs must not be null. Each certificate is added on its own, leaf and issuers alike.
        for (X509Certificate cert : certs) {
            container.addCertificate(cert);
        }
    }

    /**
     * Inits several classes intentionally used by pinning library,
     * <b>does not</b> pin anything
     *
     * @return either instance of exception or null
     */
    public static Exception checkPinningLibraryExceptions() {
        // This probes the keystore, TLS context and SHA-256 digest, so a missing provider is
        // reported before any channel is built.
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null input gives an empty, initialized keystore.
            trusted.load(null, null);

            SSLContext sslContext = SSLContext.getInstance("TLS");

            TrustManager newTrustManager = new X509TrustManager() {
                // The field initializer runs when the anonymous class is created, so a missing
                // SHA-256 surfaces as NoSuchAlgorithmException here.
                MessageDigest dgst = MessageDigest.getInstance("SHA-256");
                public void checkClientTrusted(X509Certificate[] chain, String authType) { }
                public void checkServerTrusted(X509Certificate[] chain, String authType) { }
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };

            TrustManager[] tmArray = new TrustManager[] { newTrustManager };
            sslContext.init(null, tmArray, null);

        } catch (NoSuchAlgorithmException e) {
            return e;
        } catch (KeyStoreException e) {
            return e;
        } catch (KeyManagementException e) {
            return e;
        } catch (CertificateException e) {
            return e;
        } catch (IOException e) {
            return e;
        }

        return null;
    }

    /**
     * Creates Apache http client whose https sockets are created by provided ssl context
     * @param sslContext ssl context with trust manager in it, for example PinningTrustManager
     * @param params http params (can be null)
     * @return httpClient
     */
    public static HttpClient createSSLHttpClient(SSLContext sslContext, HttpParams params) {
        try {
            // build SSLSocketFactory wrapper via Apache SSL classes
            final SSLSocketFactory trustedFactory = new TrustedSslSocketFactory(sslContext);
            // build http ManagerFactory via Apache classes
            final PlainSocketFactory insecureFactory = PlainSocketFactory.getSocketFactory();

            // build all needed objects and configure it
            if (params == null) {
                // A null params argument falls back to empty default parameters.
                params = new BasicHttpParams();
            }
            final SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Plain http goes on port 80 and https on port 443 through the pinning context.
            schemeRegistry.register(new Scheme("http", insecureFactory, 80));
            schemeRegistry.register(new Scheme("https", trustedFactory, 443));
            // A thread-safe manager lets one client serve requests from several threads.
            final ClientConnectionManager conman = new ThreadSafeClientConnManager(params, schemeRegistry);
            // build default http client via Apache classes
            return new DefaultHttpClient(conman, params);
        } catch (Throwable e) {
            // checked exceptions of the socket factory are rethrown undeclared
            throw rethrow(e);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased, so a checked
     * exception passes through unchanged. The return type lets callers write "throw rethrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

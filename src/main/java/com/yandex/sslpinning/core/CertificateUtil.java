/*
 * Static helpers that read X.509 certificates from streams or files and detect pinning failures
 * inside handshake errors. They also convert loosely typed data into certificate arrays and add a
 * chain to the whitelist. Every read error is rethrown unchecked.
 */
package com.yandex.sslpinning.core;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLHandshakeException;

public class CertificateUtil {

    private static final String X509 = "X.509";

    private CertificateUtil() {}

    /**
     * Parses one certificate and closes the given stream in all cases. Any failure, including a
     * bad factory or unparsable data, becomes a RuntimeException wrapping the cause.
     */
    public static X509Certificate readCertificate(final InputStream inputStream) {
        final X509Certificate certificate;

        try {
            final CertificateFactory cf = CertificateFactory.getInstance(X509);
            final InputStream input = new BufferedInputStream(inputStream);
            try {
                certificate = (X509Certificate) cf.generateCertificate(input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Runs after both success and failure; errors on close are printed, not thrown.
            closeSilently(inputStream);
        }

        return certificate;
    }

    public static X509Certificate readCertificate(String path) {
        X509Certificate certificate;

        try {
            // The file stream is closed by the stream overload; a missing file also surfaces as a
            // RuntimeException.
            certificate = readCertificate(new FileInputStream(path));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return certificate;
    }

    public static boolean isSslPinningError(Throwable error) {
        return getPinningExceptionFromThrowable(error) != null;
    }

    public static CertificatePinningException getPinningExceptionFromThrowable(Throwable error) {
        // Only the direct cause of an SSLHandshakeException is examined; any other error, null or
        // a deeper pinning cause gives null.
        @SuppressWarnings("ConstantConditions")
        Throwable cause =
                error != null && error instanceof SSLHandshakeException ? error.getCause() : null;
        if (cause != null && cause instanceof CertificatePinningException) {
            return (CertificatePinningException) cause;
        }
        return null;
    }

    public static X509Certificate[] extractChain(Throwable error) {
        return isSslPinningError(error) ? getPinningExceptionFromThrowable(error).getCertificateChain() : null;
    }

    public static X509Certificate[] getCertificatesFromObject(Object data) {
        X509Certificate[] result = null;

        // Anything other than an object array, including null, gives null.
        if (data == null || !(data instanceof Object[])) return result;

        Object[] array = (Object[]) data;
        result = new X509Certificate[array.length];

        for (int i = 0; i < array.length; i++) {
            // One element that is not a certificate discards the whole result. For example, [cert,
            // "x"] gives null, while an empty array gives an empty certificate array.
            if (!(array[i] instanceof X509Certificate)) {
                result = null;
                break;
            }
            result[i] = (X509Certificate) array[i];
        }
        return result;
    }

    public static void addChainToWhitelist(X509Certificate[] chain) {
        final CertificateEvaluatorWithContainer w =
                PinningTrustManagerFactory.getInstance().getWhitelist();
        // Each certificate in the chain is added to the factory's whitelist evaluator one by one.
        for (X509Certificate cert : chain) {
            w.addCertificate(cert);
        }
    }

    public static void closeSilently(Closeable s) {
        try {
            if (s != null) {
                s.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

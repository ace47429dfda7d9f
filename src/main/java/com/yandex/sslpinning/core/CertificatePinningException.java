/*
 * Checked certificate exception that carries the TrustIssue whose untrusted chain had no pinned
 * certificate. The message lists each certificate's issuer DN on its own line, and
 * getCertificateChain reads the chain back from that issue.
 */
package com.yandex.sslpinning.core;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

@SuppressWarnings("serial")
public class CertificatePinningException extends CertificateException {
    private TrustIssue mTrustIssue;

    public CertificatePinningException(TrustIssue issue) {
        // The issue and its chain must be non-null, because the message is built from them before
        // the field is set.
        super("There is not pinned certificates among chain " + certificateChainToString(issue.getUntrustedChain()));
        mTrustIssue = issue;
    }

    private static String certificateChainToString(X509Certificate[] chain) {
        StringBuilder builder = new StringBuilder();
        for (X509Certificate cert : chain) {
            builder.append("ISSUER=" + cert.getIssuerDN().toString() + "\n");
        }
        return builder.toString();
    }

    public X509Certificate[] getCertificateChain() {
        return mTrustIssue.getUntrustedChain();
    }

    public TrustIssue getTrustIssue() {
        return mTrustIssue;
    }
}

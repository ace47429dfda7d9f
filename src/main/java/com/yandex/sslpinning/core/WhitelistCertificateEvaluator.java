/*
 * Trusts chains that touch a certificate added at run time; its container starts empty.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;

public class WhitelistCertificateEvaluator extends BaseCertificateEvaluator {

    @Override
    public TrustResult canTrust(X509Certificate[] chain) {
        // Any match gives TRUST; otherwise UNKNOWN.
        return containsAny(chain) ? TrustResult.TRUST : super.canTrust(chain);
    }

}

/*
 * Flags chains that touch any certificate bundled under the blacklist resource directory.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;

public class BlacklistCertificateEvaluator extends BaseCertificateEvaluator {

	@Override
	protected CertificateContainer getCertificateContainer() {
		return new FileBaseCertificateContainer("/certs/blacklist/", CertificateRegistry.BLACKLIST_NAMES);
	}

	@Override
	public TrustResult canTrust(X509Certificate[] chain) {
		// A match in any position of the chain gives BLACKLIST; otherwise UNKNOWN.
		return containsAny(chain) ? TrustResult.BLACKLIST : super.canTrust(chain);
	}

}

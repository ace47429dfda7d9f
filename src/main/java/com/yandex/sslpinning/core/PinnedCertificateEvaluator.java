/*
 * Requires every chain to touch at least one certificate bundled under the pinned resource
 * directory.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;

public class PinnedCertificateEvaluator extends BaseCertificateEvaluator {

	@Override
	protected CertificateContainer getCertificateContainer() {
		return new FileBaseCertificateContainer("/certs/pinned/", CertificateRegistry.PINNED_NAMES);
	}

	@Override
	public TrustResult canTrust(X509Certificate[] chain) {
		// A chain with no pinned certificate or key gives NOT_PINNED; a match gives no verdict
		// (UNKNOWN), so the decision is left to other checks.
		return containsAny(chain) ? super.canTrust(chain) : TrustResult.NOT_PINNED;
	}
}

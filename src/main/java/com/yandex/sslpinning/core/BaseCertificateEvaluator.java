/*
 * Base for evaluators that match a certificate chain against a container. The constructor fills
 * the container through an overridable factory method, so subclasses choose their own source.
 * containsAny matches by whole certificate or by public key, depending on the policy. canTrust
 * returns UNKNOWN, which subclasses use as their no-verdict result.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;

public class BaseCertificateEvaluator implements CertificateEvaluatorWithContainer {

	protected CertificateContainer mContainer;

	private CertificateEvaluationPolicy mEvaluationPolicy;

	public BaseCertificateEvaluator() {
		super();
		// This overridable call runs during base construction, so overrides must not rely on
		// subclass instance fields, which are not yet initialized at this point.
		mContainer = getCertificateContainer();
	}

	protected CertificateContainer getCertificateContainer() {
		return new BaseCertificateContainer();
	}

	public CertificateContainer getCertificates() {
		return mContainer;
	}

	@Override
	public CertificateEvaluatorWithContainer addCertificate(X509Certificate certificate) {
		mContainer.addCertificate(certificate);
		return this;
	}

	@Override
	public CertificateEvaluatorWithContainer removeCertificate(X509Certificate certificate) {
		mContainer.removeCertificate(certificate);
		return this;
	}

	protected boolean containsAny(X509Certificate[] chain) {
		// Only the CERTIFICATE policy compares whole certificates; a null policy or any other
		// value falls through to public-key matching.
		if (mEvaluationPolicy != null && mEvaluationPolicy.equals(CertificateEvaluationPolicy.CERTIFICATE)) {
			for (X509Certificate certificate : chain) {
				if (mContainer.contains(certificate)) {
					return true;
				}
			}
		} else {
			// Key matching: a chain matches if any of its certificates shares a public key with a
			// stored one.
			for (X509Certificate certificate : chain) {
				if (mContainer.containsPublicKey(certificate)) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public TrustResult canTrust(X509Certificate[] chain) {
		// UNKNOWN means this evaluator has no verdict.
		return TrustResult.UNKNOWN;
	}

	public void setEvaluationPolicy(CertificateEvaluationPolicy evaluationPolicy) {
		this.mEvaluationPolicy = evaluationPolicy;
	}
}

/*
 * Stores certificate pins for one type key in a PinStorage, so several containers can share one
 * storage under different keys. Certificates are turned into pin strings by
 * TrustUtil.getFingerprint, then take the same validated pin path as raw pins.
 */
package com.yandex.sslpinning.core;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

class StorageCertificateContainer implements CertificateContainer {
	
	private PinStorage mPinStorage;
	private String mType;
	
	StorageCertificateContainer(PinStorage storage, String type) {
		this(storage, type, null);
	}
	
	/**
	 * Default pins are handed to the storage under this container's type. With null, nothing is
	 * registered.
	 */
	StorageCertificateContainer(PinStorage storage, String type, String[] defaultPins) {
		mPinStorage = storage;
		mType = type;
		if (defaultPins != null) {
			mPinStorage.addDefaultValues(mType, defaultPins);
		}
	}
	
	@Override
	public int addAllCertificates(Collection certificates) {
		int count = 0;
		// Counts only the certificates for which addCertificate returned true. The unchecked cast
		// makes a non-certificate element fail with ClassCastException.
		for (X509Certificate certificate: (Collection<X509Certificate>) certificates) {
			if (addCertificate(certificate)) {
				++count;
			}
		}
		return count;
	}
	
	@Override
	public boolean addCertificate(X509Certificate certificate) {
		String pin = TrustUtil.getFingerprint(certificate);
		return addCertificatePin(pin);
	}
	@Override
	public boolean removeCertificate(X509Certificate certificate) {
		String pin = TrustUtil.getFingerprint(certificate);
		return removeCertificatePin(pin);
	}
	
	@Override
	public boolean addCertificatePin(String pin) {
		// checkPin throws IllegalArgumentException for a pin that does not decode to 32 bytes,
		// before the storage is touched.
		TrustUtil.checkPin(pin);
		return mPinStorage.addItem(mType, pin);
	}
	@Override
	public boolean removeCertificatePin(String pin) {
		TrustUtil.checkPin(pin);
		return mPinStorage.removeItem(mType, pin);
	}
	
	@Override
	public void clear() {
		// Replaces the stored set for this type with an empty one rather than removing pins one by
		// one.
		mPinStorage.setItems(mType, new HashSet());
	}
	
	Set getPins() {
		Set pins = mPinStorage.read(mType);
		// A missing entry is reported as an empty set, so callers need no null check.
		return pins == null ? new HashSet() : pins;
	}
	
	long getLastModified() {
		return mPinStorage.getLastModified();		
	}
	
	void updateLastModified() {
		mPinStorage.updateLastModified();
	}
}

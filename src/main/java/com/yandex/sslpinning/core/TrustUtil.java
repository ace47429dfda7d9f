/*
 * Shared pinning helpers that compute and validate pins, which are Base64 SHA-256 digests of a
 * certificate's encoded public key. They also build NetworkHandler instances whose TLS trust is
 * limited to a given certificate list. The type constants are the keys that pins are stored under.
 * The configuration checks compare against the defaults of TrustConfiguration.
 */
package com.yandex.sslpinning.core;

import android.os.Build;
import android.util.Base64;

import com.yandex.sslpinning.core.tinynet.HttpClientStack;
import com.yandex.sslpinning.core.tinynet.HttpStack;
import com.yandex.sslpinning.core.tinynet.HurlStack;
import com.yandex.sslpinning.core.tinynet.Network;
import com.yandex.sslpinning.core.tinynet.NetworkHandler;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.client.HttpClient;

class TrustUtil {

	final static String BLACK_TYPE = "BLACK";
	final static String WHITE_TYPE = "WHITE";
	final static String TRUST_TYPE = "TRUST";
	final static String LIB_BLACK_TYPE = "LIB-BLACK";
	final static String LIB_TRUST_TYPE = "LIB-TRUST";
	
	final static String LIB_FILE_STORAGE_NAME = "lib";
	
	final static long BLOCK_TIMEOUT_MILLIS = 30 * 1000;
	
	
	/**
	 * Hashes only the public key, not the whole certificate, so a reissued certificate with the
	 * same key yields the same pin. Example: the 32-byte digest encodes to a 44-character string
	 * ending in "=".
	 */
	static String getFingerprint(X509Certificate certificate) {
		try {
			MessageDigest messageDigester = MessageDigest.getInstance("SHA-256");
			byte[] encodedPublicKey = certificate.getPublicKey().getEncoded();
			byte[] sha256 = messageDigester.digest(encodedPublicKey);
			return Base64.encodeToString(sha256, Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this path is treated as unreachable.
			throw new AssertionError(e);
		}
	}
	
	
	static void checkPin(String pin) {
		byte[] pinBytes = Base64.decode(pin, Base64.NO_WRAP);
		// 256/8 = 32 bytes, the length of a SHA-256 digest. Base64.decode itself throws
		// IllegalArgumentException on malformed input.
		if (pinBytes.length != 256/8)
			throw new IllegalArgumentException("pin has bad length");
	}
	
	static NetworkHandler newNetworkHandler(Class jarClass) 
			throws IOException, KeyManagementException, 
			KeyStoreException, NoSuchAlgorithmException, CertificateException {
	
		return newNetworkHandler(getWhiteListCertificates(jarClass));
	}
	
	static NetworkHandler newNetworkHandler(List certificates) 
			throws IOException, KeyManagementException, 
			KeyStoreException, NoSuchAlgorithmException, CertificateException {
	
		TrustManager[] trustManagers = null;
		// With a null or empty list, trustManagers stays null and SSLContext.init falls back to
		// the default system trust managers.
		if (certificates != null && !certificates.isEmpty()) {
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty keystore that then holds only the given
			// certificates, under the aliases "ca0", "ca1" and so on.
			keyStore.load(null, null);
			for (int i = 0; i < certificates.size(); ++i) {
				keyStore.setCertificateEntry("ca" + i, (Certificate) certificates.get(i));
			}
			String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
			tmf.init(keyStore);
			trustManagers = tmf.getTrustManagers();
		}
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, trustManagers, null);
		HttpStack httpStack;
		
		// Gingerbread and later get HurlStack with the context's socket factory. Older releases
		// get an HttpClient-based stack built from the same SSL context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			httpStack = new HurlStack(sslContext.getSocketFactory());
		} else {
			HttpClient httpClient = PinningUtil.createSSLHttpClient(sslContext, null);
			httpStack = new HttpClientStack(httpClient);
		}
		
		return new NetworkHandler(new Network(httpStack));
	}
	
	static boolean isCustomUpdateTimeout(TrustConfiguration configuration) {
		// True whenever the refresh timeout differs from the default of 24 hours, which is
		// 86,400,000 ms.
		return TrustConfiguration.SCHEDULE_TIME_OUT_MILLIS != configuration.getRefreshPinsTimeoutMillis();
	}
	
	static boolean isCustomUpdateUrl(TrustConfiguration configuration) {
		return !"https://pins-update.example/api/v1/pins".equals(configuration.getUpdatePinsUrl());
	}
	
	private static List getWhiteListCertificates(Class jarClass) {
		final String whiteList = "YandexInternalRootCA.cer";
		List certificates = new ArrayList();
        // The name list is colon-separated and here holds one entry. Each certificate is loaded
        // from the /certs/update/ resource folder relative to jarClass.
        for (String certificateName : whiteList.split(":")) {
        	certificates.add(PinningUtil.readCertificate(jarClass.getResourceAsStream("/certs/update/" + certificateName)));
        }
        return certificates;
	}
}

/*
 * Captures the app's version name, the absolute path of its private files directory and its
 * package name from an Android Context, once at construction. It also creates network handlers
 * through TrustUtil.
 */
package com.yandex.sslpinning.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yandex.sslpinning.core.tinynet.NetworkHandler;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;

class TrustContext {
	private String mAppVersion;
	private String mAppFolderPath;
	private String mAppPackageName;

	TrustContext(Context context) {
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package manager cannot find this package, "0.0" is used as the version.
			version = "0.0";
		}
		mAppVersion = version;
		mAppFolderPath = context.getFilesDir().getAbsolutePath();
		mAppPackageName = context.getPackageName();
	}
	
	String getAppVersion() {
		return mAppVersion;
	}
	String getAppFolderPath() {
		return mAppFolderPath;
	}
	String getAppPackageName() {
		return mAppPackageName;
	}
	
	NetworkHandler createNetworkHandler() 
			throws IOException, KeyManagementException, 
			KeyStoreException, NoSuchAlgorithmException, CertificateException {
		
		// Passing this class lets TrustUtil load the bundled update certificates from this class's
		// resources.
		return TrustUtil.newNetworkHandler(getClass());
	}
	
	NetworkHandler createNetworkHandler(List certificates) 
			throws IOException, KeyManagementException, 
			KeyStoreException, NoSuchAlgorithmException, CertificateException {
		
		// With a null or empty list, TrustUtil leaves the trust managers null, so the platform's
		// default trust applies.
		return TrustUtil.newNetworkHandler(certificates);
	}
}

/*
 * Finds the package whose authenticator is registered for the current account type, through the
 * system AccountManager, and points work at that package. getPackageNameForType resolves a type to
 * its authenticator package. getMasterUri builds a content URI from that package's provider
 * authority. createResolveIntent builds an explicit service intent aimed at that package.
 */
package com.yandex.auth.sync;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;

import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.util.AccountUtils;

import java.util.List;

public final class MasterAccountProvider extends ProviderBase {

	private AccountManager accountManager;

	public MasterAccountProvider(Context _context) {
		super(_context);
		accountManager = AccountManager.get(_context);
	}
	
	/**
	 * Returns the package of the first registered authenticator whose type matches, or null when
	 * none is registered for that type.
	 */
	public final String getPackageNameForType(String accountType) {
	    for (AuthenticatorDescription authenticatordescription : accountManager.getAuthenticatorTypes()) {
	        if(accountType.equals(authenticatordescription.type)) {
                return authenticatordescription.packageName;
	        }
	    }
	    
	    return null;
	}	

	@Override
	public final String getMasterPackageName() {
		return getPackageNameForType(Authenticator.getCurrentAccountTypeInSystem());
	}
	
    /**
     * Returns null when no authenticator is registered for the current type, the package has no
     * provider, or the provider has no authority.
     */
    public final Uri getMasterUri(String tableName) {
        Uri uri = null;
        String packageName = getPackageNameForType(Authenticator.getCurrentAccountTypeInSystem());
        if (packageName != null) {
          ProviderInfo ownerInfo = AccountSyncHelper.getProviderForPackage(appContext, packageName);
          if ((ownerInfo != null) && (ownerInfo.authority != null)) {
            uri = AccountUtils.buildContentUri(ownerInfo.authority, tableName);
          }
        }
        return uri;
    }
    
    /**
     * Returns an explicit intent only when exactly one service in the master package handles the
     * action; zero or several matches give null, so callers must check the result before starting
     * a service.
     */
    public final Intent createResolveIntent(Context _context, String intent) {
        Intent result = new Intent(intent);
        String providerPackageName = getMasterPackageName();
        result.setPackage(providerPackageName);
        PackageManager pm = _context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(result, 0);
        if (services != null && services.size() == 1) {
          ResolveInfo resolveInfo = services.get(0);
          ServiceInfo serviceInfo = resolveInfo.serviceInfo;
          result.setComponent(new ComponentName(serviceInfo.packageName, serviceInfo.name));
        } else {
          result = null;
        }
        
        return result;
    }

}

/*
 * Base for commands that read data from another package's content provider. The constructor wires
 * up the application context, a MasterAccountProvider and a MasterProviderLocator. findUri uses
 * them to choose which provider's table URI to read.
 */
package com.yandex.auth.sync.command;

import android.content.Context;
import android.net.Uri;

import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.sync.MasterAccountProvider;
import com.yandex.auth.sync.MasterProviderLocator;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

public abstract class ProviderSyncCommand extends AuthCommand {

    static {
        CommonUtils.getClassName(ProviderSyncCommand.class);
    }

    protected Context context;
    protected MasterAccountProvider masterProvider;
    protected MasterProviderLocator providerLocator;

    public ProviderSyncCommand(String name) {
        super(name);
        context = AppContext.getInstance();
        masterProvider = new MasterAccountProvider(context);
        providerLocator = new MasterProviderLocator(context);
    }

    /**
     * Returns null whenever the master provider reports active. Otherwise it uses the provider of
     * the package registered for the current account type. If there is none, it falls back to the
     * locator's choice, excluding this package when the locator reports active.
     */
    protected final Uri findUri(String str) {
        Uri accountsUri = null;
        boolean isOurAuthenticatorActive = !masterProvider.isActive();
        if (isOurAuthenticatorActive) {
            String oldAccountType = Authenticator.getCurrentAccountTypeInSystem();
            String packageInSystem = masterProvider.getPackageNameForType(oldAccountType);
            if (packageInSystem != null) {
                accountsUri = masterProvider.getMasterUri(str);
            } else {
                boolean masterProviderExists = providerLocator.isActive();
                if (masterProviderExists) {
                    accountsUri = providerLocator.getMasterExcludingSelfUri(str);
                } else {
                    accountsUri = providerLocator.getMasterUri(str);
                }
            }
            new StringBuilder("Found uri is: ").append(accountsUri);
        }
        return accountsUri;
    }
}

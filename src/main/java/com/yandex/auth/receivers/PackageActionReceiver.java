/*
 * Watches package-added and package-changed broadcasts and accepts only those that
 * AuthenticatorUiUtils.isSignedByPackage approves. It rebroadcasts each one under a
 * library-specific action, keeping the original extras and data. For an added package it also
 * passes the package name to AccountSyncHelper. The keys of its action map double as the actions
 * its filter listens for.
 */
package com.yandex.auth.receivers;

import android.content.Context;
import android.content.Intent;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.sync.AccountSyncHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PackageActionReceiver extends AuthenticationServiceReceiver {
    /**
     * Maps each system action to its forwarded action; the key set is what getActions returns.
     */
    private final Map actions = new HashMap();

    public PackageActionReceiver() {
        this.actions.put("android.intent.action.PACKAGE_ADDED", "com.yandex.auth.action.AM_PACKAGE_ADDED");
        this.actions.put("android.intent.action.PACKAGE_CHANGED", "com.yandex.auth.action.AM_PACKAGE_CHANGED");
    }

    @Override
    public final boolean shouldHandle(Context context, Intent intent) {
        return AuthenticatorUiUtils.isSignedByPackage(context, intent, false);
    }

    @Override
    public final void handle(Context context, Intent intent) {
        String mappedAction = (String)this.actions.get(intent.getAction());
        if(mappedAction != null) {
            // Copying the intent keeps the package: URI and the extras, so receivers of the
            // forwarded action can see which package it was.
            Intent forwarded = new Intent(intent);
            forwarded.setAction(mappedAction);
            context.sendBroadcast(forwarded);
        }

        if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
             // For a package: URI the scheme-specific part is the bare package name, e.g.
             // package:com.example.app gives com.example.app.
             AccountSyncHelper.onPackageAdded(context, intent.getData().getSchemeSpecificPart());
        }

    }

    @Override
    public final Collection getActions() {
        return this.actions.keySet();
    }

    @Override
    public final String getDataScheme() {
        // Package broadcasts carry package: data URIs, and a filter with actions but no data
        // scheme only matches intents that have no data.
        return "package";
    }
}

package com.yandex.auth.social;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.yandex.auth.AuthenticationService;
import com.yandex.auth.SocialCallback;
import com.yandex.auth.sync.MasterAccountProvider;
import com.yandex.auth.util.CommonUtils;

/**
 *  Provides client for remote social service.
 */
public class RemoteAuthClient {
    static final String TAG = CommonUtils.getClassName(RemoteAuthClient.class);
    /**
     * volatile lets the double-checked lazy init publish a fully built instance.
     */
    private static volatile RemoteAuthClient INSTANCE = null;
    private static Object LOCK = new Object();

    String code;
    SocialCallback service;
    String remotePackage;
    private ServiceConnection connection;

    public static RemoteAuthClient getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new RemoteAuthClient();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Binds to remote auth service. If the client is already bound to the found service package, nothing happens.
     * If the found service package is absent or equal to the given package name, binding does not occur.
     * Otherwise an existing connection is dropped and the client binds to the found service.
     *
     * @param context context used for binding
     * @param code client package name
     * @return whether the client is bound or binding was requested
     */
    public final boolean bind(Context context, String code) {
        // The default callback is registered under code on every call, even when no binding
        // follows.
        SocialAuthRegistry.registerDefault(code);

        Intent serviceIntent = new MasterAccountProvider(context).createResolveIntent(context, "com.yandex.accounts.RemoteAuthenticationService");
        if (serviceIntent == null) {
            // fall back to the service bundled with this library
            serviceIntent = new Intent("com.yandex.accounts.RemoteAuthenticationService");
            serviceIntent.setComponent(new ComponentName(context, AuthenticationService.class));
        }

        // Null when the intent names only a component, as in the bundled fallback.
        String servicePackage = serviceIntent.getPackage();
        if (service != null) {
            // service is set only after remotePackage on connect, so remotePackage is non-null
            // here.
            if (remotePackage.equals(servicePackage)) {
                return true;
            }

            // An old connection is unbound before binding to a different package.
            if (connection != null) {
                context.unbindService(connection);
                connection = null;
                service = null;
                remotePackage = null;
            }
        }

        this.code = code;
        // No package, or this client's own package, counts as success without binding.
        boolean queryResult = servicePackage == null || servicePackage.equals(code);
        if (!queryResult) {
            try {
                connection = new RemoteServiceConnection(this);
                // A SecurityException from bindService leaves queryResult false.
                queryResult = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
            }
        }

        return queryResult;
    }

    protected final String resolvePackage(ComponentName name) {
        // Falls back to the client code when the component gives no package name.
        return name == null || name.getPackageName() == null ? code : name.getPackageName();
    }
}

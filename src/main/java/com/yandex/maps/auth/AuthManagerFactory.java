/*
 * Holds one process-wide AuthManager. initialize sets up the runtime, optionally loads a native
 * library, and creates the manager; getInstance returns the manager afterwards.
 */
package com.yandex.maps.auth;

import android.content.Context;

import com.yandex.maps.auth.internal.AuthManagerImpl;
import com.yandex.runtime.Runtime;

public final class AuthManagerFactory {

    private static AuthManager authManager;

    public static void initialize(Context context) {
        if (authManager == null) {
            Runtime.init(context);

            // The library name comes from an app string resource; getIdentifier returns 0 when no
            // such resource exists, and then no library is loaded.
            int identifier = context.getResources().getIdentifier(
                    "auth_native_library", "string", context.getPackageName());
            if (identifier != 0) {
                System.loadLibrary(context.getString(identifier));
            }

            authManager = new AuthManagerImpl();
        }
    }

    public static AuthManager getInstance() {
        if (authManager != null) {
            return authManager;
        }

        // Any call made before initialize ends here.
        throw new RuntimeException("initialize has not been called");
    }
}

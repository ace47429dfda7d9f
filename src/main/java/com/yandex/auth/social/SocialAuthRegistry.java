/*
 * Keeps two static maps keyed by package name. One holds the SocialResult that can authorize for
 * that package; the other holds the listener waiting on its current authentication.
 * startAuthentication stores a listener and asks the result to begin. notifySuccess and
 * notifyFailure later take that listener out and call it, so each listener hears at most one
 * outcome. canAuthenticate and authenticate go straight to SocialAuthenticationBundle by auth
 * code, and authenticate reports through the shared DefaultAuthListener.
 */
package com.yandex.auth.social;

import android.os.RemoteException;

import com.yandex.auth.SocialAuthentication;
import com.yandex.auth.SocialAuthentication.AuthenticationListener;
import com.yandex.auth.SocialAuthenticationBundle;
import com.yandex.auth.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides registration for social results and listeners. Also provides authorization methods.
 */
public class SocialAuthRegistry {
    @SuppressWarnings("unused")
    private static final String TAG = CommonUtils.getClassName(SocialAuthRegistry.class);

    /**
     * A later register call for the same code replaces the earlier result.
     */
    private static Map clients = new HashMap();
    private static Map listeners = new HashMap();
    /**
     * registerDefault puts this same instance under every code it is given.
     */
    private static SocialResultBase defaultCallback = new DefaultSocialResult();
    private static AuthenticationListener defaultListener = new DefaultAuthListener();

    public static void registerDefault(String code) {
        register(code, defaultCallback);
    }

    public static SocialResultBase getDefaultCallback() {
        return defaultCallback;
    }

    public static void register(String code, SocialResult result) {
        clients.put(code, result);
    }

    private static SocialResult lookup(String code) {
        return (SocialResult) clients.get(code);
    }

    public static boolean isAuthorized(String packageName, String authCode) {
        // Both a missing result and a RemoteException from it yield false.
        SocialResult result = lookup(packageName);
        if (result != null) {
            try {
                return result.isAuthorized(authCode);
            } catch (RemoteException e) {
            }
        }

        return false;
    }

    public static void startAuthentication(String packageName, String authCode, AuthenticationListener listener) {
        SocialResult result = lookup(packageName);
        // With no result registered for the package, nothing happens and the listener is never
        // called.
        if (result != null) {
            try {
                // The listener is stored before the call, so a result that comes back during the
                // call finds it. A newer start replaces a pending listener, and a RemoteException
                // removes it and reports a failure to it.
                listeners.put(packageName, listener);
                result.startAuthentication(authCode);
            } catch (RemoteException e) {
                notifyFailure(packageName, e.toString());
            }
        }
    }

    public static void notifySuccess(String packageName, String token) {
        // Because the listener is taken out before it is called, a second result for the same
        // package finds nothing and is dropped.
        AuthenticationListener listener = removeListener(packageName);
        if (listener != null) {
            listener.onSuccess(token);
        }
    }

    public static void notifyFailure(String packageName, String error) {
        AuthenticationListener listener = removeListener(packageName);
        if (listener != null) {
            listener.onFailure(error);
        }
    }

    private static AuthenticationListener removeListener(String packageName) {
        return (AuthenticationListener) listeners.remove(packageName);
    }

    protected static boolean canAuthenticate(String authCode) {
        SocialAuthentication authentication = SocialAuthenticationBundle.getSocialAuthentication(authCode);
        new StringBuilder("canAuthenticate authentication = ").append(authentication).append(", code = ")
                .append(authCode);
        // An unknown auth code gives false rather than throwing.
        return authentication == null ? false : authentication.canAuthenticate();
    }

    protected static void authenticate(String authCode) {
        SocialAuthentication authentication = SocialAuthenticationBundle.getSocialAuthentication(authCode);
        if (authentication != null) {
            // The outcome reaches the listener stored for RemoteAuthClient's current code, via
            // DefaultAuthListener; an unknown auth code does nothing.
            authentication.authenticate(defaultListener);
        }
    }
}

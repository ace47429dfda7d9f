/*
 * Turns an account manager result into a TokenListener callback. run reads the result bundle and
 * reports a failure, a required password or a received token. Exceptions thrown by getResult, by
 * the casts or by the listener itself are caught and reported as a failure message.
 */
package com.yandex.maps.auth.internal;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.yandex.runtime.auth.TokenListener;

public class TokenReceiver implements AccountManagerCallback {
    private static final String TAG = "TokenReceiver";

    private final TokenListener listener_;

    public TokenReceiver(TokenListener listener) {
        listener_ = listener;
    }

    @Override
    public void run(AccountManagerFuture future) {
        try {
            // getResult can throw, for example when the operation is cancelled or hits an I/O or
            // authenticator error; the catch below turns these into onTokenRefreshFailed.
            Bundle bundle = (Bundle)future.getResult();
            String tokenstr = bundle.getString(AccountManager.KEY_AUTHTOKEN);
            String msg = (String)bundle.get(AccountManager.KEY_ERROR_MESSAGE);
            // An error message takes priority; the intent is checked only when there is no
            // message, and the token is reported only when both are absent. getString returns null
            // if the bundle has no token.
            if (msg != null) {
                Log.d(TAG, String.format("Token error: %s", msg));
                listener_.onTokenRefreshFailed(msg);
            }
            else {
                Intent intent = (Intent)bundle.get(AccountManager.KEY_INTENT);
                if (intent != null) {
                    Log.d(TAG, "Token expired.");
                    listener_.onPasswordRequired(intent);
                }
                else {
                    Log.d(TAG, "Token received.");
                    listener_.onTokenReceived(tokenstr);
                }
            }
        }
        catch (Exception ee) {
            Log.e(TAG, "Token error. See stacktrace below.");
            ee.printStackTrace();
            // A message of "timeout" produces "Exception while token receiving (timeout)"; a null
            // message adds no suffix.
            String error = ee.getMessage() != null ? (" (" + ee.getMessage() + ")") : "";
            listener_.onTokenRefreshFailed("Exception while token receiving" + error);
        }
    }
}

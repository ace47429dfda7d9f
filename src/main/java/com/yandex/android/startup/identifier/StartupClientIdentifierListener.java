package com.yandex.android.startup.identifier;

import android.os.Bundle;

/**
 *
 * Receives the bundle with the requested identifiers.
 *
 */
public interface StartupClientIdentifierListener {

    /**
     * Call this method after identifiers are received
     * <pre>{@code
     * @Override
     * public void onIdentifiersReceived(Bundle bundle) {
     *      //Somehow handle that bundle
     * }
     * }</pre>
     *
     * @param bundle bundle with the identifier result keys
     */
    public void onIdentifiersReceived(Bundle bundle);
}

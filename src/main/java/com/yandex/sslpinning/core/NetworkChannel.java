/*
 * Result of a channel build: either a client object with its pinning trust manager, or the
 * exception raised while creating them. Callers should check isInitializedSuccessfully first,
 * since getClient and getTrustManager throw ExceptionInInitializerError when their field is null.
 */
package com.yandex.sslpinning.core;

public class NetworkChannel {
    private Object mClient;
    private X509PinningTrustManager mTrustManager;
    private Exception mInitializationException;

    NetworkChannel(Object client, X509PinningTrustManager trustManager) {
        mClient = client;
        mTrustManager = trustManager;
        mInitializationException = null;
    }

    NetworkChannel(Exception initializationException) {
        mClient = null;
        mTrustManager = null;
        mInitializationException = initializationException;
    }

    public Object getClient() {
        if (mClient == null)
            throw new ExceptionInInitializerError();
        return mClient;
    }

    public X509PinningTrustManager getTrustManager() {
        if (mTrustManager == null)
            throw new ExceptionInInitializerError();
        return mTrustManager;
    }

    public Exception getInitializationException() {
        return mInitializationException;
    }

    /**
     * True for any channel built with the client constructor, even if a null client was passed in.
     */
    public boolean isInitializedSuccessfully() {
        return mInitializationException == null;
    }
}

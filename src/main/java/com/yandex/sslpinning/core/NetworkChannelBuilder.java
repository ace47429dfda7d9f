/*
 * Collects the SSL settings for a network channel in one shared NetworkChannelParams object that
 * subclasses read when they build the channel. A caller gives either a pinning trust manager alone
 * or an SSL context together with its trust manager, and the setters reject the second path once
 * the first has stored its value. The caller also gives either a whole trust configuration or just
 * its uuid. Each setter returns getThis() so that calls chain on the subclass type.
 */
package com.yandex.sslpinning.core;

import android.text.TextUtils;

import javax.net.ssl.SSLContext;

/**
 * Builds NetworkChannel
 */
public abstract class NetworkChannelBuilder {

    protected NetworkChannelParams mParams;

    protected NetworkChannelBuilder() {
        mParams = new NetworkChannelParams();
        // Starts with an empty configuration so that setUUID can write into it and the uuid checks
        // can call getUuid without a null check.
        mParams.trustConfiguration = new TrustConfiguration();
    }

    public NetworkChannelBuilder setPinningTrustManager(X509PinningTrustManager trustManager) {
        if (mParams.sslContext != null) {
            throw new IllegalArgumentException("SSL context has been already set, you can't set trust manager for existing context");
        }

        mParams.pinningTrustManager = trustManager;
        return this.getThis();
    }

    public NetworkChannelBuilder setSSLContext(SSLContext context, X509PinningTrustManager trustManager) {
        // This check also rejects a second setSSLContext call, because the first call already
        // stored the trust manager.
        if (mParams.pinningTrustManager != null) {
            throw new IllegalArgumentException("Trust manager has been already set, setting new ssl context will override trust manager");
        }

        if (context == null || trustManager == null) {
            throw new IllegalArgumentException("both ssl context and trust manager should be provided");
        }

        mParams.sslContext = context;
        mParams.pinningTrustManager = trustManager;
        return this.getThis();
    }

    public NetworkChannelBuilder setTrustConfiguration(TrustConfiguration trustConfiguration) {
        if (trustConfiguration == null) {
            throw new IllegalArgumentException("trustParams can't be null");
        }

        // Only the current configuration's uuid is checked. A replacement is refused after
        // setUUID, and a configuration that brings its own uuid makes a later setUUID throw.
        if (!TextUtils.isEmpty(mParams.trustConfiguration.getUuid())) {
            throw new IllegalArgumentException("uuid has been already set");
        }

        mParams.trustConfiguration = trustConfiguration;
        return this.getThis();
    }

    /**
     * Sets uuid of the trust configuration used to
     * {@linkplain #build() build} channel with
     *
     * @param uuid uuid to set
     * @return implementation of NetworkChannelBuilder
     * @throws IllegalArgumentException in case if <code>uuid</code> is empty
     *                                  (TextUtils#isEmpty()) OR already set
     */
    public NetworkChannelBuilder setUUID(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            throw new IllegalArgumentException("uuid can't be empty");
        }

        if (!TextUtils.isEmpty(mParams.trustConfiguration.getUuid())) {
            throw new IllegalArgumentException("uuid has been already set");
        }

        mParams.trustConfiguration.setUuid(uuid);
        return this.getThis();
    }

    /**
     * Build new instance of NetworkChannel based on builder's parameters
     * @return new instance of NetworkChannel
     */
    public abstract NetworkChannel build();

    protected abstract NetworkChannelBuilder getThis();
}

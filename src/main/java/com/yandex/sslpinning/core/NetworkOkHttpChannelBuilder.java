/*
 * Builds an OkHttp-backed channel. After checking that the platform provides the needed crypto
 * classes, it lets SSLUtil fill in the SSL context and pinning trust manager, then installs the
 * context's socket factory on a new client. Any failure becomes a channel that carries the
 * exception instead of being thrown.
 */
package com.yandex.sslpinning.core;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import java.security.GeneralSecurityException;

public class NetworkOkHttpChannelBuilder extends NetworkChannelBuilder {

    private Context mContext;

    public NetworkOkHttpChannelBuilder(Context context) {
        mContext = context;
    }

    @Override
    protected NetworkOkHttpChannelBuilder getThis() {
        return this;
    }

    @Override
    public NetworkChannel build() {
        Exception exception = PinningUtil.checkPinningLibraryExceptions();
        if (exception != null) {
            return new NetworkChannel(exception);
        }

        try {
            OkHttpClient client = new OkHttpClient();
            mParams = SSLUtil.fillClientParams(mContext, mParams);
            client.setSslSocketFactory(mParams.sslContext.getSocketFactory());

            return new NetworkChannel(client, mParams.pinningTrustManager);
        } catch (GeneralSecurityException e) {
            return new NetworkChannel(e);
        }
    }
}

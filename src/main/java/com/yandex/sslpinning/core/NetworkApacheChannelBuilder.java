/*
 * Builds a NetworkChannel that wraps an Apache HttpClient whose SSL context comes from the pinning
 * setup, or else a channel carrying the exception that prevented it. Any HttpParams set beforehand
 * are passed to the client. mParams comes from NetworkChannelBuilder and is filled by SSLUtil
 * before use.
 */
package com.yandex.sslpinning.core;

import android.content.Context;

import java.security.GeneralSecurityException;

import org.apache.http.client.HttpClient;
import org.apache.http.params.HttpParams;

public class NetworkApacheChannelBuilder extends NetworkChannelBuilder {
    private Context mContext;
    private HttpParams mHttpParams;

    public NetworkApacheChannelBuilder(Context context) {
        mContext = context;
    }

    public NetworkApacheChannelBuilder setHttpParams(HttpParams httpParams) {
        mHttpParams = httpParams;
        return this;
    }

    @Override
    public NetworkChannel build() {
        NetworkChannel networkChannel;
        // A non-null result from this library check skips all SSL setup and goes straight into a
        // failure channel.
        Exception essentialLibException = PinningUtil.checkPinningLibraryExceptions();
        if (essentialLibException == null) {
            try {
                SSLUtil.fillClientParams(mContext, mParams);
                HttpClient client = PinningUtil.createSSLHttpClient(mParams.sslContext, mHttpParams);
                networkChannel = new NetworkChannel(client, mParams.pinningTrustManager);
            } catch (GeneralSecurityException e) {
                networkChannel = new NetworkChannel(e);
            }
        } else {
            networkChannel = new NetworkChannel(essentialLibException);
        }
        return networkChannel;
    }

    @Override
    protected NetworkApacheChannelBuilder getThis() {
        return this;
    }
}

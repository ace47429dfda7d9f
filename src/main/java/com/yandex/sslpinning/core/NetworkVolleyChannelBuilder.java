/*
 * Builds a Volley request queue whose HTTPS connections use the pinning SSL context. After the
 * library check and after SSLUtil fills the params, it picks the transport by platform level.
 * Below Gingerbread, unless the Apache client is disabled, it reuses an Apache channel built from
 * the same context and trust manager; otherwise it uses a URL connection stack with the optional
 * rewriter. Failures come back as a channel that carries the exception.
 */
package com.yandex.sslpinning.core;

import android.content.Context;
import android.os.Build;

import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.GeneralSecurityException;

import org.apache.http.client.HttpClient;

public class NetworkVolleyChannelBuilder extends NetworkChannelBuilder {

    private Context mContext;
    private HurlStack.UrlRewriter mRewriter;
    private boolean mIsApacheClientDisabled;

    public NetworkVolleyChannelBuilder(Context context) {
        mContext = context;
        mIsApacheClientDisabled = false;
    }

    protected NetworkVolleyChannelBuilder getThis() {
        return this;
    }

    public NetworkVolleyChannelBuilder setUrlRewriter(HurlStack.UrlRewriter rewriter) {
        mRewriter = rewriter;
        return this;
    }

    /**
     * Disables the use of Apache's HttpClient. This means that pre-Gingerbread devices will use a different SSL implementation.
     *
     * @return NetworkVolleyChannelBuilder for further chaining of params
     */
    public NetworkVolleyChannelBuilder setApacheClientDisabled() {
        mIsApacheClientDisabled = true;
        return this;
    }

    @Override
    public NetworkChannel build() {
        Exception exception = PinningUtil.checkPinningLibraryExceptions();
        if (exception != null) {
            return new NetworkChannel(exception);
        }

        try {
            mParams = SSLUtil.fillClientParams(mContext, mParams);

            HttpStack stack;
            // For example, on API 8 with default settings the Apache branch runs; on API 9, or
            // after setApacheClientDisabled() was called, HurlStack is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !mIsApacheClientDisabled) {
                NetworkApacheChannelBuilder apacheChannelBuilder = new NetworkApacheChannelBuilder(mContext);
                // The cast is needed because setSSLContext returns the base builder type. Passing
                // the filled context keeps both stacks pinned by the same trust manager.
                NetworkChannel apacheChannel = ((NetworkApacheChannelBuilder) apacheChannelBuilder
                        .setSSLContext(mParams.sslContext, mParams.pinningTrustManager)).build();
                if (!apacheChannel.isInitializedSuccessfully()) {
                    return new NetworkChannel(apacheChannel.getInitializationException());
                }
                HttpClient apacheClient = (HttpClient) apacheChannel.getClient();
                stack = new HttpClientStack(apacheClient);
            } else {
                stack = new HurlStack(mRewriter, mParams.sslContext.getSocketFactory());
            }

            return new NetworkChannel(Volley.newRequestQueue(mContext, stack), mParams.pinningTrustManager);
        } catch (GeneralSecurityException e) {
            return new NetworkChannel(e);
        }
    }
}

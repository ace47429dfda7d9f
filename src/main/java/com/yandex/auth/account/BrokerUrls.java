/*
 * Builds the start URL for social login through a broker service, and the patterns that recognise
 * the broker's success and failure redirects. The broker base URL and the return path come from
 * app resources, and the consumer is the app's package name. The private instance only groups
 * these values while the query is assembled.
 */
package com.yandex.auth.account;

import android.content.Context;
import android.net.Uri;

import com.yandex.auth.AmTypes;
import com.yandex.auth.R;
import com.yandex.auth.util.AppContext;

public final class BrokerUrls {
    
    final private String brokerUrl;
    final private String consumer;
    final private String provider;
    final private String retPath;

    private BrokerUrls(final String brokerUrl, final String consumer, final String provider,
            final String retPath) {
        this.brokerUrl = brokerUrl;
        this.consumer = consumer;
        this.provider = provider;
        this.retPath = retPath;
    }

    public static String buildAuthUrl(final String providerName, final AmTypes.Affinity affinity,
            boolean isAsyncAuth)
    {
        Context context = AppContext.getInstance();
        // A null affinity, like any affinity other than TEST, selects the production broker URL.
        String brokerUrl = (affinity != null && affinity == AmTypes.Affinity.TEST) ? context.getString(R.string.broker_url_test)
                : context.getString(R.string.broker_url);
        String consumer = context.getPackageName();
        String retPath = getRetPath();
        
        BrokerUrls brokerUrls = new BrokerUrls(brokerUrl, consumer, providerName, retPath);
        
        Uri.Builder builder = Uri.parse(brokerUrls.brokerUrl).buildUpon();

        String service = isAsyncAuth ? "native_start" : "start" ;
        // Example: provider x, not async, gives
        // <broker>/start?consumer=<package>&place=query&provider=x&retpath=<retpath>&display=touch.
        builder.appendPath(service)
                .appendQueryParameter("consumer", brokerUrls.consumer)
                .appendQueryParameter("place", "query")
                .appendQueryParameter("provider", brokerUrls.provider)
                .appendQueryParameter("retpath", brokerUrls.retPath)
                .appendQueryParameter("display", "touch");
        return builder.build().toString();
    }

    private static String getRetPath() {
        return AppContext.getInstance().getString(R.string.social_retpath);
    }
    
    /**
     * Both patterns begin with the return path read from resources, so they only match redirects
     * back to that path that carry a status parameter.
     */
    public static String getSuccessRegex() {
        return getRetPath() + ".*status=ok.*";
    }

    public static String getFailureRegex() {
        return getRetPath() + ".*status=[^(?:ok)].*";
    }
}

/*
 * Builds Apache HTTP clients configured per service and drains response bodies. createClient picks
 * the SSL socket factory according to the config's strict-SSL setting for the service. It sets
 * HTTP/1.1, UTF-8 and 30-second timeouts. One retry handler and one redirect handler are shared
 * across all clients it builds.
 */
package com.yandex.auth.account;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.util.CommonUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientFactory {
    private static final HttpRequestRetryHandler retryHandler;
    private static final RedirectHandler redirectHandler;

    static {
        CommonUtils.getClassName(HttpClientFactory.class);
        retryHandler = new RequestRetryHandler();
        redirectHandler = new ClientRedirectHandler();
    }

    public static DefaultHttpClient createClient(AmConfig config, AmTypes.Service service) {
        DefaultHttpClient client;
        try {
            SSLSocketFactory sslSocketFactory;
            // Strict services get a TimeoutSslSocketFactory with strict hostname checking; others
            // reuse the shared TlsSocketFactory with browser-compatible checking.
            if (config.useStrictSsl(service)) {
                sslSocketFactory = new TimeoutSslSocketFactory();
                sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            } else {
                sslSocketFactory = TlsSocketFactory.getInstance();
            }

            HttpParams params = new BasicHttpParams();

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            // 8192-byte socket buffer; connect and read timeouts are 30000 ms each.
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sslSocketFactory, 443));

            // A thread-safe connection manager lets one client serve requests from several
            // threads.
            ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(params, registry);
            client = new DefaultHttpClient(connectionManager, params);
            client.setHttpRequestRetryHandler(retryHandler);
            client.setRedirectHandler(redirectHandler);
        } catch (Exception e) {
            client = new DefaultHttpClient();
        }
        return client;
    }

    /**
     * Reads and discards any remaining body so the underlying connection can be released; a
     * response without an entity is left alone.
     */
    public static void consumeEntity(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            entity.consumeContent();
        }
    }
}

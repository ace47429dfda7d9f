// Stands in for the pinning library's HttpURLConnection transport of its pins-update client.
package com.yandex.sslpinning.core.tinynet;

import javax.net.ssl.SSLSocketFactory;

public class HurlStack implements HttpStack {
    final SSLSocketFactory socketFactory;

    public HurlStack(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }
}

// Stands in for the pinning library's Apache HttpClient transport of its pins-update client.
package com.yandex.sslpinning.core.tinynet;

import org.apache.http.client.HttpClient;

public class HttpClientStack implements HttpStack {
    final HttpClient client;

    public HttpClientStack(HttpClient client) {
        this.client = client;
    }
}

// Stands in for the account library's retry rule of the registration client: idempotent requests get
// up to two retries after an I/O failure.
package com.yandex.auth.account;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import javax.net.ssl.SSLException;

final class RequestRetryHandler implements HttpRequestRetryHandler {
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        return executionCount <= 2 && !(exception instanceof SSLException);
    }
}

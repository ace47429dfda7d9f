// Stands in for the account library's redirect rule of the registration client: API answers are not followed.
package com.yandex.auth.account;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

import java.net.URI;

final class ClientRedirectHandler implements RedirectHandler {
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        return false;
    }

    public URI getLocationURI(HttpResponse response, HttpContext context) {
        return null;
    }
}

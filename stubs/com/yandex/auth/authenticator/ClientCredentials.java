// Stands in for the account library's token endpoint with the client id and secret used there.
package com.yandex.auth.authenticator;

public final class ClientCredentials {
    public final String url;
    public final String clientId;
    public final String clientSecret;

    public ClientCredentials(String url, String clientId, String clientSecret) {
        this.url = url;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }
}

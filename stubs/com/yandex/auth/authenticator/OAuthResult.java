// Stands in for the account library's token-request outcome: status, token and the chain of a pinning failure.
package com.yandex.auth.authenticator;

import com.yandex.auth.login.AuthToken;

import java.security.cert.X509Certificate;

public class OAuthResult {
    public String status = "unknown";
    public AuthToken authToken;
    public X509Certificate[] certificates;

    public boolean isSuccessful() {
        return "ok".equals(status);
    }
}

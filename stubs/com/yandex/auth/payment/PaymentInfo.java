// Stands in for the account library's source of stored payment tokens.
package com.yandex.auth.payment;

import com.yandex.auth.login.AuthToken;

import java.util.Collection;

public abstract class PaymentInfo {
    public abstract Collection getTokens(String login, String clientId);

    public abstract void saveToken(AuthToken token, String login);
}

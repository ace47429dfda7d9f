// Stands in for the account library's sign-in outcome: a token outcome plus the account's login.
package com.yandex.auth.authenticator;

public class AuthResult extends OAuthResult {
    public String login;
}

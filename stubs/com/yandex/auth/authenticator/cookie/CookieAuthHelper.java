// Stands in for the account library's marker class of the session sign-in (it declares no members).
package com.yandex.auth.authenticator.cookie;

public final class CookieAuthHelper {
}

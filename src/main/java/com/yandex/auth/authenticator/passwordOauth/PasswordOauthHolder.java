/*
 * Declares an empty final class with no fields or methods.
 */
package com.yandex.auth.authenticator.passwordOauth;

public final class PasswordOauthHolder {}

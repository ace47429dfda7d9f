/*
 * Asynchronous access to tokens: request one through a listener, or invalidate one.
 */
package com.yandex.runtime.auth;

public interface TokenProvider {

    void requestToken(TokenListener listener);

    void invalidate(String accessToken);
}

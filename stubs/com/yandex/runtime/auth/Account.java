// Stand-in for the map SDK's account interface (implemented by the sign-in bridge).
package com.yandex.runtime.auth;

public interface Account {
    String uid();

    void requestToken(TokenListener listener);

    void invalidateToken(String token);
}

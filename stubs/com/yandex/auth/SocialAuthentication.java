// Stands in for the account library's sign-in through a social network's own SDK.
package com.yandex.auth;

public abstract class SocialAuthentication {
    public interface AuthenticationListener {
        void onSuccess(String token);

        void onFailure(String error);
    }

    public abstract boolean canAuthenticate();

    public abstract void authenticate(AuthenticationListener listener);
}

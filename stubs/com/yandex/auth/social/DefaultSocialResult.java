// Stands in for the account library's provider backed by the social SDKs bundled with this app.
package com.yandex.auth.social;

final class DefaultSocialResult extends SocialResultBase {
    public boolean isAuthorized(String code) {
        return SocialAuthRegistry.canAuthenticate(code);
    }

    public void startAuthentication(String code) {
        SocialAuthRegistry.authenticate(code);
    }
}

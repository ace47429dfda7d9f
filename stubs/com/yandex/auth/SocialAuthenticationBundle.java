// Stands in for the account library's set of social SDK sign-ins shipped with the app; this app ships none.
package com.yandex.auth;

public final class SocialAuthenticationBundle {
    public static SocialAuthentication getSocialAuthentication(String code) {
        return null;
    }
}

/*
 * One stored account. Login and OAuth token are fixed at construction, while the profile fields,
 * avatar bitmap and subscription flag are updated in place by readers and loading tasks.
 */
package ru.yandex.yandexcity.auth.data;

import android.graphics.Bitmap;

public class AccountInfo {
    public final String login;
    public final String oauthToken;
    public String displayName;
    public String email;
    public String avatarId;
    public Bitmap avatar;
    public boolean subscribed = false;
    
    public AccountInfo(String login, String oauthToken, boolean isSub) {
        this.login = login;
        this.oauthToken = oauthToken;
        this.subscribed = isSub;
    }
}

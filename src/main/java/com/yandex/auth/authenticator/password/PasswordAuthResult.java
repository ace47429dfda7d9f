/*
 * Extends AuthResult with the service a password login used, plus any captcha key and image
 * fetched after a failure.
 */
package com.yandex.auth.authenticator.password;

import android.graphics.Bitmap;

import com.yandex.auth.AmTypes;
import com.yandex.auth.authenticator.AuthResult;

public final class PasswordAuthResult extends AuthResult {
    public AmTypes.Service service;
    public Bitmap captchaBitmap;
    public String captchaUrl;
}

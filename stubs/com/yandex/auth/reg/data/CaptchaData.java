// Stands in for the account library's answer of captcha/generate/: the key and the image address, plus
// the image once fetched.
package com.yandex.auth.reg.data;

import android.graphics.Bitmap;

import org.json.JSONException;

public final class CaptchaData extends ApiResponse {
    public String url;
    public String key;
    public Bitmap image;

    @Override
    protected void onParsed() throws JSONException {
        url = json.getString("image_url");
        key = json.getString("key");
    }
}

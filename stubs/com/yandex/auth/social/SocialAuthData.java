// Stands in for the account library's social provider: code, name and its icon in the sprite.
package com.yandex.auth.social;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocialAuthData {
    public final String code;
    public final String name;
    public final int spriteIndex;
    public Bitmap icon;

    public SocialAuthData(JSONObject json) throws JSONException {
        code = json.getString("code");
        name = json.getString("name");
        spriteIndex = json.getInt("sprite_index");
    }
}

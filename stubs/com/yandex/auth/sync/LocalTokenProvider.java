// Stands in for the account library's identity token of this app's account manager, made once and kept.
package com.yandex.auth.sync;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class LocalTokenProvider {
    private final SharedPreferences prefs;

    public LocalTokenProvider(Context context) {
        prefs = context.getSharedPreferences("am_local_token", 0);
    }

    public synchronized String getToken() {
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}

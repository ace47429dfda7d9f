// Stands in for the account library's payment token store, kept in the app's preferences.
package com.yandex.auth.payment;

import android.content.Context;
import android.content.SharedPreferences;

import com.yandex.auth.login.AuthToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PaymentTokenStore extends PaymentInfo {
    private final SharedPreferences prefs;

    public PaymentTokenStore(Context context) {
        prefs = context.getSharedPreferences("am_payment_tokens", 0);
    }

    public Collection getTokens(String login, String clientId) {
        List tokens = new ArrayList();
        try {
            JSONArray stored = new JSONArray(prefs.getString(login, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject item = stored.getJSONObject(i);
                long seconds = (item.getLong("expires") - System.currentTimeMillis()) / 1000;
                tokens.add(new AuthToken(item.getString("token"), seconds > 0 ? seconds : -1, item.optString("type"), item.optString("uid")));
            }
        } catch (JSONException ignored) {
        }
        return tokens;
    }

    public void saveToken(AuthToken token, String login) {
        try {
            JSONArray stored = new JSONArray(prefs.getString(login, "[]"));
            stored.put(new JSONObject().put("token", token.token).put("expires", token.expiresAt.getTime())
                    .put("type", token.extra).put("uid", token.uid));
            prefs.edit().putString(login, stored.toString()).commit();
        } catch (JSONException ignored) {
        }
    }
}

/*
 * Holds a collection of SocialAuthData providers and an icon URL, parsed from a JSON reply in the
 * constructor. The status is set directly rather than through ApiResponse parsing.
 */
package com.yandex.auth.reg.data;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yandex.auth.social.SocialAuthData;

public final class SocialProvidersData extends StatusResponse {

    public Collection providers;

    public String iconUrl;

    public String extra;

    public SocialProvidersData(ResultStatus status) {
        super(status);
    }

    /**
     * Each element of providers becomes a SocialAuthData, and prefix selects the key inside
     * icon_sprites. Any JSONException sets PARSE_ERROR without storing the exception, and
     * providers may then be partly filled.
     */
    public SocialProvidersData(String result, String prefix, String data) {
        try {
            JSONObject json = new JSONObject(result);
            JSONArray providersArray = json.getJSONArray("providers");
            providers = new ArrayList();
            for (int i = 0; i < providersArray.length(); i++) {
                JSONObject providerData = providersArray.getJSONObject(i);
                SocialAuthData providerAuthData = new SocialAuthData(providerData);
                providers.add(providerAuthData);
            }

            // Sprite URLs come without a scheme
            iconUrl = "http:" + json.getJSONObject("icon_sprites").getString(prefix);
            status = ResultStatus.OK;
        } catch (JSONException e) {
            status = ResultStatus.PARSE_ERROR;
        }
        // extra is set whether or not parsing succeeded.
        extra = data;
    }
}

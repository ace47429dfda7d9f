// Stands in for the account library's answer of track/: the id of a new registration track.
package com.yandex.auth.reg.data;

import org.json.JSONException;

public final class TrackIdResult extends ApiResponse {
    public String trackId;

    @Override
    protected void onParsed() throws JSONException {
        trackId = json.getString("id");
    }
}

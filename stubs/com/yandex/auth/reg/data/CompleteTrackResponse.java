// Stands in for the account library's answer of track/ for completing a started (retail) registration.
package com.yandex.auth.reg.data;

import org.json.JSONException;

public final class CompleteTrackResponse extends ApiResponse {
    public String trackId;

    @Override
    protected void onParsed() throws JSONException {
        trackId = json.getString("id");
    }
}

// Stands in for the account library's first registration steps: a new track, then its language.
package com.yandex.auth.reg.tasks;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.data.LanguageResponse;
import com.yandex.auth.reg.data.TrackIdResult;

public final class RegistrationSteps {
    public static TrackIdResult requestTrackId(RegistrationApi api) {
        return (TrackIdResult) api.new HttpPoster().execute(new TrackIdResult(), api.trackUrl, new RequestParams());
    }

    public static LanguageResponse requestLanguage(RegistrationApi api) {
        RequestParams params = new RequestParams();
        params.addIfNotNull("track_id", AuthenticatorUiUtils.getRegistrationPrefs().getString("registration.form.track_id", null));
        return (LanguageResponse) api.new HttpPoster().execute(new LanguageResponse(), api.suggestLanguageUrl, params);
    }
}

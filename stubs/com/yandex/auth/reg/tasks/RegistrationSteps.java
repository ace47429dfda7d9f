// Stands in for the account library's first registration steps: a new track, then the language
// suggested for the device's locale.
package com.yandex.auth.reg.tasks;

import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.data.LanguageResponse;
import com.yandex.auth.reg.data.TrackIdResult;

import java.util.Locale;

public final class RegistrationSteps {
    public static TrackIdResult requestTrackId(RegistrationApi api) {
        return (TrackIdResult) api.new HttpPoster().execute(new TrackIdResult(), api.trackUrl, new RequestParams());
    }

    public static LanguageResponse requestLanguage(RegistrationApi api) {
        RequestParams params = new RequestParams();
        params.addIfNotNull("track_id", AuthenticatorUiUtils.getRegistrationPrefs().getString("registration.form.track_id", null));
        params.add("language", Locale.getDefault().toString());
        return (LanguageResponse) api.new HttpPoster().execute(new LanguageResponse(), api.suggestLanguageUrl, params);
    }
}

/*
 * Exchanges the registration track for an OAuth token and reports the OAuthResponse to the
 * context's FinishCallback. It declares no prerequisite keys, so createResult runs straight away.
 * It posts the stored track id, with the xtoken client id and secret from config, to
 * oauthTokenUrl, and the OAuthResponse builds its AuthToken from the reply's oauth object.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthenticatorUiUtils;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.OAuthResponse;

public final class XTokenTask extends RegistrationTask {

    public XTokenTask(TaskContext context, AmConfig amConfig) {
        super(OAuthResponse.class, null, context, amConfig);
    }

    @Override
    protected final String[] getPrefKeys() {
        return null;
    }

    @Override
    protected final ApiResponse createResult() {
        // The track id is whatever an earlier task saved, and it is added to the request even when
        // null.
        String trackId = AuthenticatorUiUtils.getRegistrationPrefs().getString("registration.form.track_id", null);
        RegistrationApi api = this.api;
        String clientId = config.getXtokenClientId();
        String clientSecret = config.getXtokenClientSecret();
        OAuthResponse oAuthResponse = new OAuthResponse();
        RequestParams params = new RequestParams();
        params.add("track_id", trackId);
        params.add("client_id", clientId);
        params.add("client_secret", clientSecret);
        return (OAuthResponse) api.new HttpPoster().execute(oAuthResponse, api.oauthTokenUrl, params);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        OAuthResponse oAuthResponse = (OAuthResponse) obj;
        FinishCallback finishCallback = (FinishCallback) this.context.getCallback();
        if (finishCallback != null) {
            finishCallback.onFinishResult(oAuthResponse);
        }
    }

}

/*
 * Fetches account information for a given token. With no prerequisite keys, createResult posts the
 * token to userInfoUrl and returns the AccountInfoResponse. It passes no context, and neither this
 * class nor RegistrationTask overrides onPostExecute.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.AmConfig;
import com.yandex.auth.account.RequestParams;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.data.AccountInfoResponse;
import com.yandex.auth.reg.data.ApiResponse;

public class TokenTask extends RegistrationTask {
    private final String token;

    public TokenTask(AmConfig amConfig, String t) {
        // AccountInfoResponse is the class instantiated for failure reporting, and no wait task is
        // used.
        super(AccountInfoResponse.class, null, null, amConfig);
        token = t;
    }

    @Override
    protected final String[] getPrefKeys() {
        return null;
    }

    @Override
    protected final ApiResponse createResult() {
        RegistrationApi api = getApi();
        String token = this.token;
        AccountInfoResponse accountInfoResponse = new AccountInfoResponse();
        RequestParams params = new RequestParams();
        params.add("token", token);
        return (AccountInfoResponse) api.new HttpPoster().execute(accountInfoResponse, api.userInfoUrl, params);
    }

}

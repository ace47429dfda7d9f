// Stands in for the account library's answer of captcha/check/.
package com.yandex.auth.reg.data;

import org.json.JSONException;

public final class CaptchaCheckResponse extends ApiResponse {
    public boolean valid;

    @Override
    protected void onParsed() throws JSONException {
        valid = json.getBoolean("correct");
    }
}

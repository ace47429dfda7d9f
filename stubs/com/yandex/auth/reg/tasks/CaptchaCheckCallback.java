// Stands in for the account library's registration callback: captcha answer checked.
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.CaptchaCheckResponse;

public interface CaptchaCheckCallback {
    void onCaptchaChecked(CaptchaCheckResponse response);
}

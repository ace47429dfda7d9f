// Stands in for the account library's registration callback: captcha image loaded.
package com.yandex.auth.reg.tasks;

import com.yandex.auth.reg.data.CaptchaData;

public interface CaptchaImageCallback {
    void onCaptchaImage(CaptchaData response);
}

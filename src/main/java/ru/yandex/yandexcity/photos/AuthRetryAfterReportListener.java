/*
 * Runs when an authorization started after a refused complaint ends, and calls loadInfoAfterAuth
 * on the viewer fragment that owns the report listener.
 */
package ru.yandex.yandexcity.photos;

import ru.yandex.yandexcity.auth.data.AuthListener;

class AuthRetryAfterReportListener implements AuthListener {
    final PhotoReportListener parent;

    AuthRetryAfterReportListener(PhotoReportListener photoReportListener) {
        parent = photoReportListener;
    }

    @Override
    public void onResult() {
        parent.owner.loadInfoAfterAuth();
    }
}

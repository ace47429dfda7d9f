/*
 * On a click in the About screen, logs an analytics event and opens a plain dialog. The dialog
 * shows the license title and body strings and is built on the calling fragment's activity, so
 * that fragment must be attached.
 */
package ru.yandex.yandexcity.screens;

import android.app.AlertDialog;
import android.view.View;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.presenters.AppComponent;

class LicenseClickListener implements View.OnClickListener {
    final AboutFragment arg;

    LicenseClickListener(AboutFragment caller) {
        arg = caller;
    }

    @Override
    public void onClick(View v) {
        Analytics.INSTANCE.logEvent("about.open-license-agreement");
        new AlertDialog.Builder(arg.getActivity()).setTitle(arg.getActivity().getString(R.string.appmetrica_license_title))
                .setMessage(arg.getActivity().getString(R.string.appmetrica_license_body)).show();
    }
}

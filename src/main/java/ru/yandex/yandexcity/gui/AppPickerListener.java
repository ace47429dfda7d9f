package ru.yandex.yandexcity.gui;

/**
 * Callback for the app picker, telling whether an app was chosen or the choice was cancelled.
 */
public interface AppPickerListener {
    void onAppSelected(RouteApp routeApp);

    void onCancel();
}

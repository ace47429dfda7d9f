/*
 * Configures the shared JSON updater for main screen data: the address comes from the
 * server.city-data system property or a built-in default, and the local file name and key prefix
 * are fixed.
 */
package ru.yandex.yandexcity.presenters.catalog;

import android.content.Context;

import ru.yandex.yandexcity.presenters.JsonUpdater;

/**
 * Updater for the main screen JSON file.
 */
public class MainScreenCache extends JsonUpdater {

    public MainScreenCache(Context context) {
        super(context);
    }

    @Override
    protected String getUrl() {
        return System.getProperty("server.city-data", "https://city-data.example") + "/city/main-screen.json";
    }

    @Override
    protected String getFileName() {
        return "main-screen.json";
    }

    @Override
    protected String getKeyPrefix() {
        return "main-screen";
    }
}

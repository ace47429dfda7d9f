/*
 * Configures the shared JSON updater for the catalog: the base address comes from the
 * server.city-data system property or a built-in default, and the local file name and key prefix
 * are fixed.
 */
package ru.yandex.yandexcity.presenters.catalog;

import android.content.Context;

import ru.yandex.yandexcity.presenters.JsonUpdater;

/**
 * Updater for the catalog JSON file.
 */
public class CatalogCache extends JsonUpdater {
    public CatalogCache(Context context) {
        super(context);
    }

    @Override
    protected String getUrl() {
        return System.getProperty("server.city-data", "https://city-data.example") + "/city/catalog.json";
    }

    @Override
    public String getFileName() {
        return "catalog.json";
    }

    @Override
    protected String getKeyPrefix() {
        return "catalog";
    }
}

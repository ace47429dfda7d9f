/*
 * Holds one note: its place key, the place itself, the text and the date.
 */
package ru.yandex.yandexcity.presenters.notes;

import com.yandex.mapkit.GeoObject;

import java.util.Date;

public class NoteRecord {
    public String key;

    public GeoObject geoObject;

    public String note;
    public Date date;
}

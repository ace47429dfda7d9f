/*
 * Callback for a chosen geo object; taps report it with set false.
 */
package ru.yandex.yandexcity.presenters.placemarks;

import com.yandex.mapkit.GeoObject;

public interface SelectionListener {
    void onSelectionChanged(GeoObject geoObject, boolean set);
}

/*
 * Callback interface that receives suggest elements as a list and also reports errors.
 */
package ru.yandex.maps.mapkit.suggest;

import java.util.List;

import ru.yandex.maps.ErrorListener;

/**
 * Listening for suggest
 */
public interface SuggestListener extends ErrorListener {
    public void onSuggestElementsReceived(List elements);
}

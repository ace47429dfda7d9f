/*
 * Callback interface: onSelected receives a query string and onCleared takes no arguments.
 */
package ru.yandex.yandexcity.gui;

public interface SuggestListener {
    void onSelected(String query);
    void onCleared();
}

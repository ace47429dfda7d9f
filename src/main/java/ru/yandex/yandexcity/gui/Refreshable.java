/*
 * Something whose displayed content can be reloaded on demand.
 */
package ru.yandex.yandexcity.gui;

public interface Refreshable {
    void refresh();
}

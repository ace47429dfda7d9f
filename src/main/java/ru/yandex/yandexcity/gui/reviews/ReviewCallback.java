/*
 * Completion signal with no result or error argument.
 */
package ru.yandex.yandexcity.gui.reviews;

public interface ReviewCallback {
    void onComplete();
}

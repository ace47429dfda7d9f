/*
 * A stored review request that run sends again through the ReviewWriter.
 */
package ru.yandex.yandexcity.presenters.reviews2;

interface ReviewAction {
    void run();
}

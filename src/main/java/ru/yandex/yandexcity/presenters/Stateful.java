/*
 * Marker interface with no methods; CardStateHolder implements it.
 */
package ru.yandex.yandexcity.presenters;

public interface Stateful {
}

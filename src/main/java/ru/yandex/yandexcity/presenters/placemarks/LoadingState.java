/*
 * States a LoadingStateView can be set to: idle, loading or failed.
 */
package ru.yandex.yandexcity.presenters.placemarks;

public enum LoadingState {
NORMAL,
PROGRESS,
ERROR;

}

/*
 * onRefreshRequested repeats the two refresh modes; LOAD_MORE suppresses the empty state.
 */
package ru.yandex.yandexcity.presenters.reviews;

enum ReviewsLoadState {
    REFRESH_INIT,
    REFRESH_FORCE,
    LOAD_MORE
}

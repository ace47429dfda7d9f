/*
 * Step SearchListFragment queues for its next animation and visibility change; NONE means none.
 */
package ru.yandex.yandexcity.screens;

public enum SearchState {
    NONE, SEARCH, FILTERS, SHOW_SERP
}

/*
 * Receives a query string; SearchQueryHandler treats it as a URI.
 */
package ru.yandex.yandexcity.presenters.bookmark;

public interface SearchQueryCallback {
    void onQuery(String query);
}

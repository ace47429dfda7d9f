/*
 * Reports the outcome of resolving places: either every note was resolved or a lookup failed.
 */
package ru.yandex.yandexcity.presenters.notes.sync;

interface SyncCallbacks {
    void onSynced();
    void onFailed();
}

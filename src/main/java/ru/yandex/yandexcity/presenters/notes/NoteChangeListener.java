/*
 * NoteStorage calls this after each successful note save or delete.
 */
package ru.yandex.yandexcity.presenters.notes;

public interface NoteChangeListener {
    void onChanged();
}

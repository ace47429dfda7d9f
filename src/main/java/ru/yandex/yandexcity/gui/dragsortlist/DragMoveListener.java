package ru.yandex.yandexcity.gui.dragsortlist;

/** Told when an item is removed (click_remove_id or fling); the position excludes header rows. */
public interface DragMoveListener {
    void onItemRemoved(int position);
}

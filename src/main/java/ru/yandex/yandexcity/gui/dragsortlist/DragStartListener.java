package ru.yandex.yandexcity.gui.dragsortlist;

/** Told when a dragged item is dropped; positions exclude header rows. */
public interface DragStartListener {
    void onItemMoved(int from, int to);
}

package ru.yandex.yandexcity.gui.dragsortlist;

/** Told when the view with click_edit_id is tapped in a row; the position excludes header rows. */
public interface DragEndListener {
    void onItemEdit(int position);
}

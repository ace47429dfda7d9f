/*
 * Joins the drag start, move and end listeners with a removal callback, so that one object can
 * serve every drag event of the bookmark list.
 */
package ru.yandex.yandexcity.presenters.bookmark;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.gui.dragsortlist.DragEndListener;
import ru.yandex.yandexcity.gui.dragsortlist.DragMoveListener;
import ru.yandex.yandexcity.gui.dragsortlist.DragStartListener;

public interface BookmarkDragListener extends DragStartListener, DragEndListener, DragMoveListener {
    void onBookmarkRemoved(GeoObject geo);
}

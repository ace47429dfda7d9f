/*
 * Toggles whether the currently selected object belongs to the bookmark group and saves the group
 * through the bookmark manager; canDismiss reports whether the object is currently a member.
 */
package ru.yandex.yandexcity.screens;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.gui.Dismissable;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

class BookmarkToggleListener implements Dismissable{
    final BookmarksCardFragment outer;

    BookmarkToggleListener(BookmarksCardFragment fragment) {
        outer = fragment;
    }

    @Override
    public boolean canDismiss() {
        // Membership is tested with GeoObjectUtils.indexOfObject, where -1 means the object is not
        // in the group.
        return GeoObjectUtils.indexOfObject(outer.group.getObjects(), outer.cardPresenter.getSelectedObject())
                != -1;
    }

    @Override
    public void dismiss() {
        GeoObject obj = outer.cardPresenter.getSelectedObject();
        int index = GeoObjectUtils.indexOfObject(outer.group.getObjects(), outer.cardPresenter.getSelectedObject());
        // An absent object is appended to the end, and a present one is removed at its index; for
        // example, index 2 drops the third entry.
        if (index == -1) {
            outer.group.getObjects().add(obj);
        } else {
            outer.group.getObjects().remove(index);
        }
        // Saved after each toggle so the manager receives the changed group.
        outer.hostPresenter.getBookmarkManager().updateGroup(outer.group);
    }
}

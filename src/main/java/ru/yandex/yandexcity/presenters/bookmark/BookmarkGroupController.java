/*
 * Drives the list of geo objects inside one bookmark group. It wires the group list view to the
 * expansion and drag listeners, and feeds it through a GeoObjectListAdapter that shares the
 * controller's bookmarks list. Additions, removals and moves edit that shared list and then notify
 * the adapter, while saveBookmarkAt writes one object to the bookmarks database. Entering or
 * leaving selection mode expands the rows and attaches or detaches the BookmarkMapPresenter, so
 * setBookmarkMap must be called before setSelectionMode changes the mode.
 */
package ru.yandex.yandexcity.presenters.bookmark;

import android.content.Context;
import android.view.View;

import com.yandex.mapkit.GeoObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.gui.bookmark.BookmarkGroupGeoListView;
import ru.yandex.yandexcity.presenters.AppComponent;

public class BookmarkGroupController {
    private boolean expanded = true;

    private Context context;

    private BookmarkGroupGeoListView listView;
    private GeoObjectListAdapter adapter;
    private boolean selectionMode = false;
    private AppComponent presenter;

    private ExpansionListener callbacks;

    private BookmarkManager bookmarkManager;
    private BookmarkMapPresenter bookmarkMap;



    /**
     * The same list object is handed to the adapter, so any change here is what the list view
     * shows once the adapter is notified.
     */
    protected final List bookmarks = new ArrayList();

    public BookmarkGroupController(View view,
            AppComponent presenter,
            ExpansionListener listener,
            BookmarkDragListener callbacks,
            BookmarkCallbacks bookmarkCallbacks) {
        this.bookmarkManager = presenter.getBookmarkManager();
        this.presenter = presenter;
        context = view.getContext();
        this.callbacks = listener;
        listView = (BookmarkGroupGeoListView)view.findViewById(R.id.group_list);

        listView.setListener(listener);
        listView.setDragStartListener(callbacks);
        listView.setDragMoveListener(callbacks);
        listView.setDragEndListener(callbacks);

        this.adapter = new GeoObjectListAdapter(context, presenter, this.bookmarks, callbacks, bookmarkCallbacks);
        listView.setAdapter(adapter);
    }


    public void setBookmarkMap(BookmarkMapPresenter bookmarkMap) {
        this.bookmarkMap = bookmarkMap;
    }

    /**
     * Only a change of state reaches the list view. expanded starts as true, so setExpanded(true,
     * ...) right after construction does nothing.
     */
    public void setExpanded(boolean expanded, boolean animated) {
        if(this.expanded != expanded) {
            this.expanded = expanded;
            listView.setVisibleAnimated(expanded, animated);
        }
    }

    public void setGroup(PlaceInfo place) {
        listView.setGroup(place);
    }

    /**
     * The list view expands the rows already on screen, while the adapter flag covers rows bound
     * later.
     */
    public void setSelectionMode(boolean selectionMode) {
        if(this.selectionMode != selectionMode) {
            listView.setChildrenExpanded(selectionMode);
            adapter.setSelectionMode(selectionMode);
            this.selectionMode = selectionMode;
            if (selectionMode) {
                bookmarkMap.attach();
            } else {
                bookmarkMap.detach();
            }
        }
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    public void addBookmarks(Collection geoObjects) {
        bookmarks.addAll(geoObjects);
        adapter.notifyDataSetChanged();
    }

    public List getBookmarks() {
        return bookmarks;
    }

    public void clearBookmarks() {
        bookmarks.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Calls onCollapse and returns true only when the expanded flag is false; otherwise it does
     * nothing and returns false.
     */
    public boolean collapseIfExpanded() {
        boolean collapsed = false;
        if(!expanded) {
            callbacks.onCollapse();
            collapsed = true;
        }
        return collapsed;
    }

    /**
     * Removes the object by value and reinserts it at the target index of the shortened list. For
     * [A, B, C] moving 0 to 2: removing A gives [B, C], and inserting at 2 gives [B, C, A]. Equal
     * positions change nothing.
     */
    public void moveBookmark(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            GeoObject geoObject = (GeoObject) adapter.getItem(fromPosition);
            adapter.removeItem(geoObject);
            adapter.insertItem(geoObject, toPosition);
            adapter.notifyDataSetChanged();
        }
    }

    public void removeBookmarkAt(int position) {
        GeoObject geoObject = (GeoObject) adapter.getItem(position);
        adapter.removeItem(geoObject);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads whatever object is at toPosition now and passes it to the database's updateBookmark.
     */
    public void saveBookmarkAt(int toPosition) {
        GeoObject geoObject = (GeoObject) adapter.getItem(toPosition);
        presenter.getBookmarkManager().repository.updateBookmark(geoObject);
    }
}

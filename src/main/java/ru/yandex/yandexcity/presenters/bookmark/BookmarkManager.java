/*
 * Owns the bookmarks database and a set of DataChangeListeners, and follows each write of bookmark
 * groups with a notification to those listeners. Group updates and saves also start loading a
 * photo for the groups. The photo comes back through ImageLoadHandler, which stores it and
 * notifies the listeners again. Search queries from the database go through SearchQueryHandler,
 * which resolves them and writes the results back into the database.
 */
package ru.yandex.yandexcity.presenters.bookmark;

import android.app.Activity;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.photos.Image;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexcity.bookmarks.BookmarkListPanel;
import ru.yandex.yandexcity.bookmarks2.BookmarksDatabase;
import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.PhotoLoadCallback;

public class BookmarkManager {


    private ArrayList listeners = new ArrayList();
    /**
     * Guards listeners, and notification holds it as well. Java monitors are reentrant, so a
     * listener may add or remove listeners on the same thread during notification.
     */
    private Object lock = new Object();
    /**
     * Initialized before the constructor body runs, so it already exists when the database is
     * created with it.
     */
    private SearchQueryCallback queryCallback = new SearchQueryHandler(this);

    private Activity activity;
    private BookmarkListPanel syncManager;

    /*package*/ AppComponent presenter;

    /*package*/ BookmarksDatabase repository;

    public BookmarkManager(Activity activity) {
        this.activity = activity;
        // The activity must implement AppComponent, otherwise this cast throws a
        // ClassCastException.
        this.presenter = (AppComponent)activity;

        repository = new BookmarksDatabase(activity, queryCallback);
        syncManager = new BookmarkListPanel(activity, presenter);
    }




    public void start() {

    }


    public void sync() {
        repository.closeDatabase();
    }

    final void notifyListeners() {
        synchronized (lock) {
            // Iterates over a snapshot. A listener added or removed during notification does not
            // change which listeners are called in this pass.
            ArrayList snapshot = new ArrayList(listeners);
            for (int i = 0; i < snapshot.size(); i++) {
                ((DataChangeListener) snapshot.get(i)).onDataChanged();
            }
        }
    }

    public void addListener(DataChangeListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }

    }

    public void removeListener(DataChangeListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    public boolean containsBookmark(GeoObject geoObject) {
        return repository.isBookmarked(geoObject);
    }

    public List getBookmarks() {
        return repository.getGroups();
    }

    public PlaceInfo findById(long id) {
        return repository.getGroup(id);
    }

    /**
     * Always returns true. Listeners are told about the stored group before any photo load starts.
     */
    public boolean updateGroup(PlaceInfo place) {
        repository.updateGroup(place);
        notifyListeners();
        loadImage(place);
        return true;
    }

    /**
     * Stores the order of the given groups, notifies the listeners, then starts a photo load for
     * each group.
     */
    public void addBookmarks(List places) {
        repository.saveGroupOrder(places);
        notifyListeners();
        loadAllImages(places);
    }

    public void insertGroup(PlaceInfo info) {
        repository.insertGroup(info);
        notifyListeners();
    }

    public BookmarkListPanel getSyncManager() {
        return syncManager;
    }

    /**
     * Photo loads start only for groups whose isVisible returns false. One handler serves
     * whichever object's load starts, and a group with no objects loads nothing.
     */
    private void loadImage(PlaceInfo place) {
        if (!place.isVisible()) {
            PhotoLoadCallback callback = new ImageLoadHandler(this, place);

            // Tries the objects from last to first until one of them starts loading an image
            for (int i = place.getObjects().size() - 1; i >= 0; i--) {
                GeoObject obj = (GeoObject)place.getObjects().get(i);
                if (presenter.getPhotosManager().createLoader(obj, null).loadFirstPhoto(Image.Size.L, callback)) {
                    break;
                }
            }
        }
    }


    /**
     * Iterates over a copy of the list, so the loop stays fixed even if the caller's list changes
     * while loads are starting.
     */
    private void loadAllImages(List places) {
        List group = new ArrayList(places);
        for (int i = 0; i < group.size(); i++) {
            loadImage((PlaceInfo) group.get(i));
        }
    }




}

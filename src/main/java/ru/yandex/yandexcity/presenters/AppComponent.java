/*
 * Declares the accessors that hand out the app's shared services: search, photos, notes, sync,
 * cities, bookmarks, location, fragment navigation, the MapKit instance and its suggest history.
 */
package ru.yandex.yandexcity.presenters;

import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.suggest.HistoryManager;

import ru.yandex.yandexcity.FragmentNavigator;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkManager;
import ru.yandex.yandexcity.presenters.cities.CityManager;
import ru.yandex.yandexcity.presenters.notes.NoteStorage;
import ru.yandex.yandexcity.presenters.reviews.ReviewsFacade;
import ru.yandex.yandexcity.sync.SyncPresenter;

public interface AppComponent {
    SearchService getSearchService();
    PhotosManagerWrapper getPhotosManager();
    /**
     * Returns a ReviewsFacade; callers reach reviews through this accessor.
     */
    ReviewsFacade getSettings();
    NoteStorage getNoteStorage();
    SyncPresenter getSyncPresenter();
    CityManager getCityManager();

    BookmarkManager getBookmarkManager();

    LocationPresenter getLocation();

    FragmentNavigator getFragmentNavigator();
    MapKit getMapKit();
    HistoryManager getHistoryManager();

    /**
     * Returns a MenuPresenter.
     */
    public MenuPresenter getSearchHelper();
}

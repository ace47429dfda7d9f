/*
 * A map presenter in bookmark mode that reports selections to the given listener and starts with
 * map interaction turned off. The zoom and locate overrides only delegate to the base class.
 */
package ru.yandex.yandexcity.presenters.bookmark;

import android.view.View;

import com.yandex.mapkit.mapview.MapView;

import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.placemarks.MapMode;
import ru.yandex.yandexcity.presenters.placemarks.MapPresenter2;
import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;

public final class BookmarkMapPresenter extends MapPresenter2  {

    private BookmarkViewState viewState = BookmarkViewState.GONE;

    public BookmarkMapPresenter(SelectionListener selectionListener, MapView mapView,
            View locateButton, AppComponent dataSource) {
        // Takes the location source from the AppComponent passed in. Map settings are applied
        // after the selection listener is set.
        super(mapView, locateButton, dataSource.getLocation(), MapMode.BOOKMARK);
        setController(selectionListener);
        applyMapSettings();
        setInteractive(false);
    }


    @Override
    protected void zoomOut() {
        super.zoomOut();
    }

    @Override
    protected void zoomIn() {

        super.zoomIn();
    }

    @Override
    protected void onLocateClick() {
        super.onLocateClick();
    }
}

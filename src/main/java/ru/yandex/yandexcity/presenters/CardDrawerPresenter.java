/*
 * Drives a sliding drawer for a what-is-here lookup: showWhatIsHere shows a progress sticker and
 * starts a search near a point, and its listener stores the first result in whatIsHereObject and
 * hands it to the card pager. setVisibility either moves the drawer away or, once a result exists,
 * passes it to the pager again.
 */
package ru.yandex.yandexcity.presenters;

import android.view.View;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.Point;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.CardSlidingDrawer;

public class CardDrawerPresenter {
    private final SearchService cardBuilder;
    final CardSlidingDrawer drawer;
    private DrawerVisibility visibility = DrawerVisibility.GONE;
    GeoObject whatIsHereObject;
    final CardPagerPresenter cardPresenter;

    public CardDrawerPresenter(CardSlidingDrawer drawer, AppComponent component, CardPagerPresenter cardPresenter) {
        this.drawer = drawer;
        cardBuilder = component.getSearchService();
        this.cardPresenter = cardPresenter;
    }

    public void showWhatIsHere(Point point, float zoom) {
        // Cleared first so that a VISIBLE call made before the new response arrives does not
        // replay the previous result.
        whatIsHereObject = null;
        drawer.removeAllViews();
        View sticker = View.inflate(drawer.getContext(),
                R.layout.progress_bar_sticker, null);
        drawer.addView(sticker);
        cardBuilder.searchHere(point, zoom, new WhatIsHereListener(this, point, zoom));
    }


    public void setVisibility(DrawerVisibility visibility) {
        this.visibility = visibility;
        switch (visibility) {
            case GONE:
                drawer.moveTo(-10000);
                break;
            // No break here: VISIBLE falls through to default, which does nothing more.
            case VISIBLE:
                if (whatIsHereObject != null) {
                    cardPresenter.onWhatIsHereChanged(whatIsHereObject);
                } else {
                    drawer.moveTo(-10002);
                }
            default:
                break;
        }
    }
}

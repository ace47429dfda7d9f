/*
 * Adapts the card pager for a bookmark list. Each override first runs the base behaviour, then
 * logs analytics events or forwards the shown object to the BookmarksCardFragment. Selecting a
 * card or changing state makes the fragment show that geo object, and opening or closing a card
 * switches the map presenter's results off or on. updateWhatIsHere brings the current card's own
 * state in line with the pager's card state.
 */
package ru.yandex.yandexcity.presenters.bookmark;

import android.support.v4.app.FragmentManager;
import android.util.Pair;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.geo.GeometryUtils;
import ru.yandex.yandexcity.gui.CardViewPager;
import ru.yandex.yandexcity.gui.CardState;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.CardPagerPresenter;
import ru.yandex.yandexcity.presenters.card.ActionBarPresenter;
import ru.yandex.yandexcity.screens.BookmarksCardFragment;

public class BookmarkListPresenter extends CardPagerPresenter {

        /**
         * The fragment that shows objects and supplies the map presenter used by the overrides
         * below.
         */
        private BookmarksCardFragment placeHandler;

        public BookmarkListPresenter(BookmarksCardFragment placeHandler, FragmentManager fragmentManager,
                                     CardViewPager viewPager,
                                     ActionBarPresenter actionBar, AppComponent presenter) {
            super(fragmentManager, viewPager, actionBar, presenter, null);
            this.placeHandler = placeHandler;
        }

        /**
         * Logs list.appear every time the base class recomputes scroll enabling, not only the
         * first time.
         */
        @Override
        protected void updateScrollEnabled() {
            super.updateScrollEnabled();
            Analytics.INSTANCE.logEvent("list.appear");
        }

        /**
         * Logs the opened place with fields read from the selected object, with source fixed to
         * map, and then logs place.appear. getSelectedObject is called once for each field.
         */
        @Override
        protected void disableScroll() {
            super.disableScroll();
            Analytics.INSTANCE.logEvent("list.open-place-view",
                    new Pair<String, String>("source", "map"),
                    new Pair<String, String>("category",
                            GeoObjectUtils.getCategoryName(getSelectedObject())),
                    new Pair<String, String>("oid", GeoObjectUtils.getOid(getSelectedObject())),
                    new Pair<String, String>("uri", GeoObjectUtils.getUri2(getSelectedObject())),
                    new Pair<String, String>("base", GeoObjectUtils.getMetadataType(getSelectedObject())),
                    new Pair<String, String>("name", getSelectedObject().getName()));
            Analytics.INSTANCE.logEvent("place.appear");
        }

        @Override
        public void onStateChanged() {
            // Every state change shows the selected object again, on the card and as the highlighted
            // placemark.
            placeHandler.showGeoObject(getSelectedObject());
        }

        @Override
        public void onCardOpened() {
            // While the card is open the list's placemarks (the map presenter's layer, the selected
            // one among them) are hidden. onCardClosed shows them again.
            placeHandler.getMapPresenter().setResultsActive(false);
        }

        @Override
        public void onCardClosed() {
            placeHandler.getMapPresenter().setResultsActive(true);
        }

        /**
         * After the base selection logic, logs the slide to a new card with the object's fields,
         * then has the fragment show the object.
         */
        @Override
        protected void onItemSelected(int position, GeoObject geoObject) {
            super.onItemSelected(position, geoObject);
            Analytics.INSTANCE.logEvent("list.show-place-card",
                    new Pair<String, String>("action", "slide"),
                    new Pair<String, String>("toponym", String.valueOf(GeoObjectUtils.hasToponym(geoObject))),
                    new Pair<String, String>("category", GeoObjectUtils.getCategoryName(geoObject)),
                    new Pair<String, String>("oid", GeoObjectUtils.getOid(geoObject)),
                    new Pair<String, String>("uri", GeoObjectUtils.getUri2(geoObject)),
                    new Pair<String, String>("base", GeoObjectUtils.getMetadataType(geoObject)),
                    new Pair<String, String>("name", geoObject.getName()));
            placeHandler.showGeoObject(geoObject);
        }

        /**
         * Two different CardState types are used: the pager's, which is fully qualified, and the
         * card's own, which is imported. When the pager is FULL and the current card is not
         * OPEN_CARD, the card is opened with animation. When the pager is MINIMIZED and the card
         * is OPEN_CARD, the card is set to MINI_CARD. Returns true only when it changed a card;
         * with no current card, or with states already matching, it returns false.
         */
        public boolean updateWhatIsHere() {
            if (getCardState() == ru.yandex.yandexcity.presenters.CardState.FULL) {
                if (getCurrentCard() != null &&
                        getCurrentCard().getCardState() != CardState.OPEN_CARD) {
                    getCurrentCard().setCardState(CardState.OPEN_CARD, true);
                    return true;
                }
            } else if (getCardState() == ru.yandex.yandexcity.presenters.CardState.MINIMIZED) {
                if (getCurrentCard() != null &&
                        getCurrentCard().getCardState() == CardState.OPEN_CARD) {
                    getCurrentCard().setCardState(CardState.MINI_CARD, true);
                    return true;
                }
            }
            return false;
        }
    }

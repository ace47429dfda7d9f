/*
 * Card pager presenter for the profile card screen, built with a null last argument to the base
 * presenter. Each state change and each slide selection makes the owning profile card fragment
 * show the selected object. Card open and close do nothing, and the two scroll overrides only call
 * the base class.
 */
package ru.yandex.yandexcity.presenters.card2;

import android.support.v4.app.FragmentManager;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.CardViewPager;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.CardPagerPresenter;
import ru.yandex.yandexcity.presenters.card.ActionBarPresenter;
import ru.yandex.yandexcity.screens.ProfileCardFragment;
import ru.yandex.yandexcity.geo.GeometryUtils;

public class ListCardPagerPresenter extends CardPagerPresenter {

    private ProfileCardFragment mapListener;

    public ListCardPagerPresenter(ProfileCardFragment mapListener, FragmentManager fm, CardViewPager cardsPager,
                              ActionBarPresenter actionBarPresenter, AppComponent appComponent) {
        super(fm, cardsPager, actionBarPresenter, appComponent, null);
        this.mapListener = mapListener;
    }

    @Override
    protected void updateScrollEnabled() {
        super.updateScrollEnabled();
    }

    @Override
    protected void disableScroll() {
        super.disableScroll();
    }

    /**
     * Always returns false and has no side effect.
     */
    public boolean updateWhatIsHere() { return false; }

    @Override
    public void onStateChanged() {
        // Requires a selected object, which the profile card shows again.
        mapListener.showObject(getSelectedObject());
    }

    @Override
    public void onCardOpened() {
        // The profile card has no map, so card open and close change nothing.
    }

    @Override
    public void onCardClosed() {
    }

    @Override
    protected void onItemSelected(int item, GeoObject selectedObject) {
        // The base selection handling runs first; then the slide is logged and the fragment shows
        // the new object.
        super.onItemSelected(item, selectedObject);
        Analytics.INSTANCE.logEvent("list.select-map-object-by-slide");
        mapListener.showObject(selectedObject);
    }
}

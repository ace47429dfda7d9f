package ru.yandex.yandexcity.presenters.card;

import android.support.v4.app.FragmentManager;
import android.view.animation.Animation;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.gui.CardViewPager;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.CardPagerPresenter;
import ru.yandex.yandexcity.presenters.SearchService;

/**
 * The card pager of the search screens. With fullCardOpen the first card comes up open.
 */
public class CardPresenter extends CardPagerPresenter {

    public CardPresenter(FragmentManager fm, CardViewPager pager, SearchService searchService,
                         ActionBarPresenter actionBar, AppComponent component, boolean fullCardOpen) {
        super(fm, pager, actionBar, component, searchService);
        if (fullCardOpen) {
            openCard();
        }
    }

    /** A swipe selects the page's object, in the pager and in the default search the screens follow. */
    @Override
    protected void onItemSelected(int index, GeoObject object) {
        setSelectedObject(object);
        appComponent.getSearchService().getDefaultSearch().setSelectedObject(object);
    }

    public CardViewPager getPager() {
        return pager;
    }

    public boolean isAnimating() {
        Animation animation = pager.getAnimation();
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }
}

package ru.yandex.yandexcity.presenters.card;

import android.support.v4.app.FragmentManager;
import android.view.animation.Animation;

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

    public CardViewPager getPager() {
        return pager;
    }

    public boolean isAnimating() {
        Animation animation = pager.getAnimation();
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }
}

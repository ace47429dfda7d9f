/*
 * Runs on every global layout of the card pager and binds the fragment of the selected object's
 * page to the presenter once per change of page. A fragment is looked up by the tag "CardFragment"
 * followed by the object's index in presenter.objects. A mini card is attached at once and any
 * other card 300 ms later through DelayedCardOpenTask. pagerReady is set once a fragment is found.
 */
package ru.yandex.yandexcity.presenters;

import android.support.v4.app.FragmentManager;
import android.view.ViewTreeObserver;

import ru.yandex.yandexcity.gui.CardState;
import ru.yandex.yandexcity.gui.CardViewPager;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

class CardPagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CardPagerPresenter presenter;
    final FragmentManager fragmentManager;
    final CardViewPager pager;

    CardPagerLayoutListener(CardPagerPresenter presenter, FragmentManager fm,
            CardViewPager pager) {
        this.presenter = presenter;
        this.fragmentManager = fm;
        this.pager = pager;
    }

    @Override
    public void onGlobalLayout() {
        // Index of the selection in the list, or -1 when it is absent; the third object, for
        // example, gives the tag "CardFragment2".
        int tag = GeoObjectUtils.indexOfObject(presenter.objects,
                presenter.selectedObject);
        String fragmentTag = String.format("CardFragment%d", tag);
        // The tag check stops repeated layout passes from binding the same card again, and the old
        // card's scroll listener is removed before the new card takes over.
        if (tag != -1
                && (presenter.currentCard == null || !fragmentTag
                .equals(presenter.currentCard.getTag()))) {
            if (presenter.currentCard != null)
                presenter.currentCard.removeScrollListener(presenter.cardCallback);
            presenter.currentCard = (ru.yandex.yandexcity.presenters.card.CardFragment) fragmentManager
                    .findFragmentByTag(fragmentTag);

            if (presenter.currentCard != null) {
                if (presenter.currentCard.getCardState() == CardState.MINI_CARD) {
                    presenter.attachCard(presenter.currentCard);
                } else {
                    pager.postDelayed(new DelayedCardOpenTask(this), 300);
                }
                presenter.pagerReady = true;
            }
        }
    }

}

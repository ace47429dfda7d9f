/*
 * Connects card sheet events to the card pager presenter. The mini card state re-evaluates pager
 * scrolling, the open card state turns scrolling off, and slide progress is passed on to the card
 * panel.
 */
package ru.yandex.yandexcity.presenters;

import ru.yandex.yandexcity.gui.CardListener;
import ru.yandex.yandexcity.gui.CardState;

class CardSheetListener implements CardListener {

    final CardPagerPresenter presenter;

    CardSheetListener(CardPagerPresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public void onStateChange(CardState newState) {
        // States other than MINI_CARD and OPEN_CARD fall through with no effect.
        switch (newState) {
            case MINI_CARD:
                presenter.updateScrollEnabled();
                break;
            case OPEN_CARD:
                presenter.disableScroll();
                break;
        }
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onSlide(int paddingHeight, float slideOffset) {
        presenter.cardPanel.setSlideOffset(slideOffset);
    }
}

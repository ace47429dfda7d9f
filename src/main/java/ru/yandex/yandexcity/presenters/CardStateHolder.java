/*
 * Holds a visibility flag and an animation flag for a card pager presenter; both start false.
 */
package ru.yandex.yandexcity.presenters;

class CardStateHolder implements Stateful {

    private boolean visible;
    private boolean animating;
    final CardPagerPresenter presenter;

    CardStateHolder(CardPagerPresenter presenter2) {
        this.presenter = presenter2;
        this.visible = false;
        this.animating = false;
    }

}

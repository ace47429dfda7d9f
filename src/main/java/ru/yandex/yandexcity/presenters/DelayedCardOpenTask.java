/*
 * Posted by the layout listener 300 ms after a non-mini card is found; it attaches whatever
 * currentCard holds when it runs.
 */
package ru.yandex.yandexcity.presenters;

class DelayedCardOpenTask implements Runnable {
    final CardPagerLayoutListener owner;

    DelayedCardOpenTask(CardPagerLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.presenter.attachCard(owner.presenter.currentCard);
    }
}

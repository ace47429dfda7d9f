/*
 * Card scroll listener whose only work is paging nearby results: after each card animation ends it
 * may request the next search page.
 */
package ru.yandex.yandexcity.presenters.card;

import ru.yandex.yandexcity.gui.CardListener;
import ru.yandex.yandexcity.gui.CardState;

class ScrollPagingListener implements CardListener {
  final CardFragment cardFragment;

  ScrollPagingListener(CardFragment cardFragment) {
    this.cardFragment = cardFragment;
  }

  @Override
  public void onStateChange(CardState mode) {
  }

  @Override
  public void onSlide(int top, float magicOffset) {
  }

  @Override
  public void onAnimationEnd() {
    // loads the next page of nearby places once the results footer is on screen
    if (cardFragment.searchSession != null && !cardFragment.searchInProgress &&
        cardFragment.searchSession.hasNextPage()) {
      // searchInProgress is set before fetching so that later animation ends cannot request the
      // same page again before SearchResultsListener clears the flag.
      if (CardFragment.isViewVisible(cardFragment.resultsFooter)) {
        cardFragment.searchInProgress = true;
        cardFragment.searchSession.fetchNextPage(cardFragment.searchListener);
      }
    }
  }

  @Override
  public void onClose() {

  }
}

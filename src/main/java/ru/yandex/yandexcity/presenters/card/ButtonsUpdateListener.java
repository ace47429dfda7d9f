/*
 * Data-change listener that redraws the fragment's buttons view on each change; CardFragment
 * registers it with the bookmark manager in bindPresenters.
 */
package ru.yandex.yandexcity.presenters.card;

import ru.yandex.yandexcity.presenters.bookmark.DataChangeListener;

class ButtonsUpdateListener implements DataChangeListener {
  final CardFragment cardFragment;

  ButtonsUpdateListener(CardFragment cardFragment) {
    this.cardFragment = cardFragment;
  }

  @Override
  public void onDataChanged() {
    cardFragment.buttonsView.refresh();
  }
}

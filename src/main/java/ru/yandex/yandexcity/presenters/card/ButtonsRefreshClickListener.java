/*
 * Click handler that, when a presenter is set, calls onStateChanged on the fragment's card pager
 * presenter, and otherwise does nothing.
 */
package ru.yandex.yandexcity.presenters.card;

import android.view.View;

class ButtonsRefreshClickListener implements View.OnClickListener {
  final CardFragment cardFragment;

  ButtonsRefreshClickListener(CardFragment cardFragment) {
    this.cardFragment = cardFragment;
  }

  @Override
  public void onClick(View v) {
    if (cardFragment.cardActions != null) {
      cardFragment.cardActions.onStateChanged();
    }

  }
}

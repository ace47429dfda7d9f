/*
 * Click handler on the card's header info view that animates the card to OPEN_CARD, skipping the
 * call when the card is already open.
 */
package ru.yandex.yandexcity.presenters.card;

import android.view.View;

import ru.yandex.yandexcity.gui.CardState;

class OpenCardClickListener implements View.OnClickListener {
  final CardFragment cardFragment;

  OpenCardClickListener(CardFragment cardFragment) {
    this.cardFragment = cardFragment;
  }

  @Override
  public void onClick(View v) {
    if (cardFragment.getCardState() != CardState.OPEN_CARD) {
      cardFragment.setCardState(CardState.OPEN_CARD, true);
    }
  }
}

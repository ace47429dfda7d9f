/*
 * Click handler for the business section's suggestion label that calls onCardOpened on the card
 * pager presenter, or does nothing while none is set.
 */
package ru.yandex.yandexcity.presenters.card;

import android.view.View;

class CardActionClickListener implements View.OnClickListener {
  final CardFragment cardFragment;

  CardActionClickListener(CardFragment cardFragment) {
    this.cardFragment = cardFragment;
  }

  @Override
  public void onClick(View v) {
    if (cardFragment.cardActions != null) {
      cardFragment.cardActions.onCardOpened();
    }

  }
}

/*
 * Shared click handler for feature blocks: it reads the ItemRenderer stored in the clicked view's
 * tag and passes that renderer's item to its listener.
 */
package ru.yandex.yandexcity.presenters.card;

import android.view.View;

import ru.yandex.yandexcity.presenters.rendering.ItemRenderer;

class ItemClickListener implements View.OnClickListener {
  final CardFragment cardFragment;

  ItemClickListener(CardFragment cardFragment) {
    this.cardFragment = cardFragment;
  }

  @Override
  public void onClick(View v) {
    final ItemRenderer renderer = (ItemRenderer) v.getTag();
    renderer.getListener().accept(renderer.getItem());
  }
}

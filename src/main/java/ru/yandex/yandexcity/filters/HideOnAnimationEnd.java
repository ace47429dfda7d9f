/*
 * Listens to the overlay hide animation and sets the overlay GONE when it ends, so onPanelSlide
 * can start the show animation again later.
 */
package ru.yandex.yandexcity.filters;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEnd
  implements Animation.AnimationListener
{
  final FilterPanel panel;

  HideOnAnimationEnd(FilterPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.panel.overlay.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }
}

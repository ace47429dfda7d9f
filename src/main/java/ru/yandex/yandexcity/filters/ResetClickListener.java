/*
 * Reset button handler; it calls FilterPanel.resetSelections, which unchecks the rows and clears
 * each selection.
 */
package ru.yandex.yandexcity.filters;

import android.view.View;

class ResetClickListener
  implements View.OnClickListener
{
  final FilterPanel panel;

  ResetClickListener(FilterPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void onClick(View v)
  {
    this.panel.resetSelections();
  }
}

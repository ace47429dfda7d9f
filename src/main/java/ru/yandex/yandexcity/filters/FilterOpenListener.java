/*
 * Click handler for the search bar's filters button; it opens the filter panel through
 * FilterPanel.open.
 */
package ru.yandex.yandexcity.filters;

import android.view.View;

class FilterOpenListener
  implements View.OnClickListener
{
  final FilterPanel panel;

  FilterOpenListener(FilterPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void onClick(View v)
  {
    this.panel.open();
  }
}

/*
 * Cancel button handler: marks the panel result CANCEL before opening the sliding pane, so
 * onPanelOpened reports nothing.
 */
package ru.yandex.yandexcity.filters;

import android.view.View;

class CancelClickListener
  implements View.OnClickListener
{
  final FilterPanel panel;

  CancelClickListener(FilterPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void onClick(View v)
  {
    this.panel.result = FilterAction.CANCEL;
    this.panel.slidingPanel.openPane();
  }
}

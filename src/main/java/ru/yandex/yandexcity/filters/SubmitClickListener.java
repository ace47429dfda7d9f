/*
 * Submit button handler: marks the result SUBMIT, opens the sliding pane to dismiss the filter
 * list, and logs a submit action.
 */
package ru.yandex.yandexcity.filters;

import android.view.View;

import ru.yandex.yandexcity.rate.ActionLogger;

class SubmitClickListener
  implements View.OnClickListener
{
  final FilterPanel panel;

  SubmitClickListener(FilterPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void onClick(View v)
  {
    this.panel.result = FilterAction.SUBMIT;
    this.panel.slidingPanel.openPane();
    ActionLogger.logEvent("filters.submit");
  }
}

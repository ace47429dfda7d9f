/*
 * Callbacks from the filter list for toggled values and sort selection.
 */
package ru.yandex.yandexcity.filters;

public abstract interface FilterChangeListener
{
  public abstract void onValueToggled(Object value, boolean isChecked);

  public abstract void onSortChanged(FilterSort sort);
}

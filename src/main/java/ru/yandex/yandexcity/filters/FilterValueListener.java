/*
 * Applies toggles from the filter list to the FilterSelection that owns each value, looked up in
 * the panel's filterValues map. It logs analytics for new selections and records sort changes on
 * the panel.
 */
package ru.yandex.yandexcity.filters;

import android.util.Pair;

import com.yandex.mapkit.search.BusinessFilter;

import ru.yandex.yandexcity.analytics.Analytics;

class FilterValueListener
  implements FilterChangeListener
{
  final FilterPanel panel;

  FilterValueListener(FilterPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void onValueToggled(Object value, boolean isChecked)
  {
    // Values that rebuildFilterViews did not register are ignored, since get returns null for
    // them.
    FilterSelection filter = this.panel.filterValues.get(value);
    if (filter != null) {
      // Exact class checks, not instanceof, route enum and boolean values.
      if (value.getClass() == BusinessFilter.EnumValue.class) {
        BusinessFilter.EnumValue v = (BusinessFilter.EnumValue)value;
        if (isChecked) {
          // This guard stops a repeated check from adding the value twice or logging a second
          // event.
          if (!filter.hasEnumValue((BusinessFilter.EnumValue)value)) {
            filter.addEnumValue(v);
            Analytics.INSTANCE.logEvent("search-filters.select-enum-filter", new Pair[] { new Pair("name", filter.getKey()), new Pair("id", filter.getLabel()), new Pair("value", ((BusinessFilter.EnumValue)value).getValue().getName()) });
          }
        } else {
          filter.removeEnumValue(v);
        }
      } else if (value.getClass() == BusinessFilter.BooleanValue.class) {
        BusinessFilter.BooleanValue v = (BusinessFilter.BooleanValue)value;
        if (isChecked) {
          if (!filter.hasBooleanValue((BusinessFilter.BooleanValue)value)) {
            filter.addBooleanValue(v);
            Analytics.INSTANCE.logEvent("search-filters.select-bool-filter", new Pair[] { new Pair("name", filter.getKey()), new Pair("id", filter.getLabel()) });
          }
        } else {
          filter.removeBooleanValue(v);
        }
      }
    }
  }

  @Override
  public void onSortChanged(FilterSort sort)
  {
    Analytics.INSTANCE.logEvent("search-filters.select-sort-type", new Pair[] { new Pair("sort_type", sort.name()) });
    // Stores the choice on the panel, where hasChanges compares it with appliedSort, and mirrors
    // it in the view.
    this.panel.currentSort = sort;
    this.panel.filterList.setSelectedSort(sort);
  }
}

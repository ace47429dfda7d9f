/*
 * Default ordering for enum filter values. It compares display names with a Collator for the
 * default locale, so the order follows that locale's collation rules rather than raw char codes.
 */
package ru.yandex.yandexcity.filters;

import com.yandex.mapkit.search.BusinessFilter;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class NameComparator
  implements Comparator<BusinessFilter.EnumValue>
{
  final FilterPanel panel;
  Collator collator;

  NameComparator(FilterPanel panel)
  {
    this.panel = panel;
    this.collator = Collator.getInstance(Locale.getDefault());
  }

  @Override
  public int compare(BusinessFilter.EnumValue lhs, BusinessFilter.EnumValue rhs)
  {
    return compareNames(lhs, rhs);
  }

  public int compareNames(BusinessFilter.EnumValue lhs, BusinessFilter.EnumValue rhs) {
    return this.collator.compare(lhs.getValue().getName(), rhs.getValue().getName());
  }
}

/*
 * Sorts enum values by collated name in descending order. FilterPanel uses it for the star filter,
 * so the name that collates last comes first.
 */
package ru.yandex.yandexcity.filters;

import com.yandex.mapkit.search.BusinessFilter;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class ReverseNameComparator
  implements Comparator<BusinessFilter.EnumValue>
{
  final FilterPanel panel;
  Collator collator;

  ReverseNameComparator(FilterPanel panel)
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
    // Negating flips the collator's sign, e.g. a name "3" before "5" becomes "5" before "3".
    return 0 - this.collator.compare(lhs.getValue().getName(), rhs.getValue().getName());
  }
}

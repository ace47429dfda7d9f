/*
 * Orders cuisine enum values for the filter list. Five fixed cuisine ids come first, in list
 * order, and all other values follow, sorted by locale-aware name.
 */
package ru.yandex.yandexcity.filters;

import com.yandex.mapkit.search.BusinessFilter;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class CuisineComparator
  implements Comparator<BusinessFilter.EnumValue>
{
  final FilterPanel panel;
  /**
   * Default pinned order. It differs from ukrainianCuisineIds only in the last entry.
   */
  final List<String> russianCuisineIds = Arrays.asList(new String[] { "european_cuisine", "american_cuisine", "japanese_cuisine", "chinese_cuisine", "russian_cuisine" });

  final List<String> ukrainianCuisineIds = Arrays.asList(new String[] { "european_cuisine", "american_cuisine", "japanese_cuisine", "chinese_cuisine", "ukrainian_cuisine" });

  Collator collator;

  CuisineComparator(FilterPanel panel)
  {
    this.panel = panel;
    this.collator = Collator.getInstance(Locale.getDefault());
  }

  @Override
  public int compare(BusinessFilter.EnumValue lhs, BusinessFilter.EnumValue rhs)
  {
    return compareCuisine(lhs, rhs);
  }

  public int compareCuisine(BusinessFilter.EnumValue lhs, BusinessFilter.EnumValue rhs) {
    String lang = Locale.getDefault().toString();
    List cuisineIds = this.russianCuisineIds;
    // Chosen when the default locale string is a prefix of uk_UA, e.g. uk or uk_UA.
    if ("uk_UA".startsWith(lang)) {
      cuisineIds = this.ukrainianCuisineIds;
    }
    int left = cuisineIds.indexOf(lhs.getValue().getId());
    int right = cuisineIds.indexOf(rhs.getValue().getId());
    // Both pinned: lower index first, e.g. european_cuisine (0) sorts before chinese_cuisine (3).
    if ((left != -1) && (right != -1)) {
      return left > right ? 1 : left < right ? -1 : 0;
    }

    // A pinned value precedes any unpinned one, and the mirror case below puts rhs first.
    if (left != -1)
      return -1;
    if (right != -1) {
      return 1;
    }
    return this.collator.compare(lhs.getValue().getName(), rhs.getValue().getName());
  }
}

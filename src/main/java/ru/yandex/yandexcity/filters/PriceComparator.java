/*
 * Orders average-check enum values by price band. Ids in priceOrder come first, in list order, and
 * any other values follow, sorted by collated name.
 */
package ru.yandex.yandexcity.filters;

import com.yandex.mapkit.search.BusinessFilter;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class PriceComparator
  implements Comparator<BusinessFilter.EnumValue>
{
  final FilterPanel panel;
  /**
   * Ascending bands, where the list index is the sort key, e.g. till_threehundred (0) sorts before
   * over_twothousandfivehundred (5).
   */
  final List<String> priceOrder = Arrays.asList(new String[] { "till_threehundred", "threehundred_fivehundred", "fivehundred_thousand", "thousand_thousandfivehundred", "thousandfivehundred_twothousandfivehundred", "over_twothousandfivehundred" });

  Collator collator;

  PriceComparator(FilterPanel panel)
  {
    this.panel = panel;
    this.collator = Collator.getInstance(Locale.getDefault());
  }

  @Override
  public int compare(BusinessFilter.EnumValue lhs, BusinessFilter.EnumValue rhs) {
    return comparePrice(lhs, rhs);
  }

  public int comparePrice(BusinessFilter.EnumValue lhs, BusinessFilter.EnumValue rhs) {
    int left = this.priceOrder.indexOf(lhs.getValue().getId());
    int right = this.priceOrder.indexOf(rhs.getValue().getId());
		int ans;
    // Both listed: lower index first. If only one is listed, that one goes first.
    if ((left != -1) && (right != -1)) {
			ans = left > right ? 1 : left < right ? -1 : 0;
    }
		else if (left != -1) {
			ans = -1;
		}
		else if (right != -1) {
			ans = 1;
		}
		else {
			// Neither id is listed, so order falls back to locale-aware name.
			ans = this.collator.compare(lhs.getValue().getName(), rhs.getValue().getName());
		}
		return ans;
  }
}

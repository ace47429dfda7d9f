/*
 * Orders ATM currency enum values. The locale's home currency comes first, then atm_eur and
 * atm_usd in that order, then everything else by locale-aware name.
 */
package ru.yandex.yandexcity.filters;

import com.yandex.mapkit.search.BusinessFilter;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class CurrencyComparator
  implements Comparator<BusinessFilter.EnumValue>
{
  final FilterPanel panel;
  final List<String> currencyOrder = Arrays.asList(new String[] { "atm_eur", "atm_usd" });

  Collator collator;

  CurrencyComparator(FilterPanel panel)
  {
    this.panel = panel;
    this.collator = Collator.getInstance(Locale.getDefault());
  }

  @Override
  public int compare(BusinessFilter.EnumValue lhs, BusinessFilter.EnumValue rhs)
  {
    return compareCurrency(lhs, rhs);
  }

  public int compareCurrency(BusinessFilter.EnumValue lhs, BusinessFilter.EnumValue rhs)
  {
    String lang = Locale.getDefault().toString();
    // Home currency defaults to atm_rur. Each branch swaps it when the default locale string is a
    // prefix of the given tag, e.g. be matches be_BY.
    String priorityCurrency = "atm_rur";
    if ("uk_UA".startsWith(lang))
      priorityCurrency = "atm_uah";
    else if ("kk_Cyrl_KZ".startsWith(lang))
      priorityCurrency = "atm_kzt";
    else if ("be_BY".startsWith(lang)) {
      priorityCurrency = "atm_byr";
    }
    // Checked before currencyOrder, so the home currency precedes even atm_eur and atm_usd.
    if (priorityCurrency.equals(lhs.getValue().getId()))
      return -1;
    if (priorityCurrency.equals(rhs.getValue().getId())) {
      return 1;
    }
    // Remaining values: listed ids go by index, listed ids come before unlisted ones, and unlisted
    // ids go by collated name.
    int left = this.currencyOrder.indexOf(lhs.getValue().getId());
    int right = this.currencyOrder.indexOf(rhs.getValue().getId());
    if ((left != -1) && (right != -1))
      return left > right ? 1 : left < right ? -1 : 0;
    if (left != -1)
      return -1;
    if (right != -1) {
      return 1;
    }
    return this.collator.compare(lhs.getValue().getName(), rhs.getValue().getName());
  }
}

/*
 * Holds two lookup tables indexed by enum ordinal, one for FilterSort and one for SortType. Each
 * maps DISTANCE to 1 and RANK to 2.
 */
package ru.yandex.yandexcity.filters;

import com.yandex.mapkit.search.SortType;

class SortSwitchMaps
{
  static final int[] $SwitchMap$ru$yandex$yandexcity$filters$FilterSort = new int[FilterSort.values().length];
  static final int[] $SwitchMap$com$yandex$mapkit$search$SortType;

  static { try
    {
      // A NoSuchFieldError is swallowed and leaves that slot at 0, so the static initializer never
      // fails over a missing constant.
      $SwitchMap$ru$yandex$yandexcity$filters$FilterSort[FilterSort.DISTANCE.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$ru$yandex$yandexcity$filters$FilterSort[FilterSort.RANK.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    $SwitchMap$com$yandex$mapkit$search$SortType = new int[SortType.values().length];
    try
    {
      $SwitchMap$com$yandex$mapkit$search$SortType[SortType.DISTANCE.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      $SwitchMap$com$yandex$mapkit$search$SortType[SortType.RANK.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored)
    {
    }
  }
}

/*
 * Sort choices offered in the filter panel; FilterPanel maps them to SortType.
 */
package ru.yandex.yandexcity.filters;

public enum FilterSort
{
  DISTANCE, RANK;
}

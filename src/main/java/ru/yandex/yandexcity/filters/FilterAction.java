/*
 * How the filter panel was last left: untouched, cancelled or submitted.
 */
package ru.yandex.yandexcity.filters;

enum FilterAction
{
  NONE, CANCEL, SUBMIT;
}

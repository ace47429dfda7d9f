/*
 * Filter of a reviews page. The pager maps positions 0, 1 and 2 to these values in order.
 */
package ru.yandex.yandexcity.gui.reviews;

public enum ReviewsFilter {
    ALL, POSITIVE, NEGATIVE
}

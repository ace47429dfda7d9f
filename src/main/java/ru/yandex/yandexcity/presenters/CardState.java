/*
 * Enumerates the display states that the card pager presenter compares against, such as GONE.
 */
package ru.yandex.yandexcity.presenters;

public enum CardState {

    GONE, MINIMIZED, FULL, PRESERVED, DETAILS, REVIEWS, FULL_ONLY, WHAT_IS_HERE
}

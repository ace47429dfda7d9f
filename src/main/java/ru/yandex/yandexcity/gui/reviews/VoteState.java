/*
 * Vote shown by the like and dislike buttons; None means neither is active.
 */
package ru.yandex.yandexcity.gui.reviews;

public enum VoteState {
    None,
    Like,
    Dislike
}

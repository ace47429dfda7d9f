package ru.yandex.yandexcity.presenters.card;

/**
 * Told by ActionBarPresenter how much of the map the card covers.
 */
public interface CardListener {
    void onHeightChanged(int height);

    void onHeightReset();
}

/*
 * Callbacks through which a card reports sliding, closing, state changes and finished animations.
 */
package ru.yandex.yandexcity.gui;

public interface CardListener {

    void onSlide(int top, float brightness);
    
    void onClose();
    
    void onStateChange(CardState cardState);

    void onAnimationEnd();

}

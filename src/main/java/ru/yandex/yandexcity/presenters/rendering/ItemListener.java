package ru.yandex.yandexcity.presenters.rendering;

/**
 * A callback which receives an item.
 */
public interface ItemListener {
    /**
     * The item arrives as Object, so receivers must cast it themselves.
     */
    void accept(Object item);
}

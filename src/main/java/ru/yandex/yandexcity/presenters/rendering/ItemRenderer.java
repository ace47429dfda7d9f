package ru.yandex.yandexcity.presenters.rendering;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for a renderer object which can generate a UI view for an item.
 */
public interface ItemRenderer {
    /**
     * Implementations here may return null when there is nothing to show.
     */
    View createView(LayoutInflater inflater, ViewGroup parent);

    ItemListener getListener();

    Object getItem();
}

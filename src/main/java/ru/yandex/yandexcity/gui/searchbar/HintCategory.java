/*
 * Holds one hint region: its bounds in latitude/longitude space and the list of hints shown there.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.graphics.RectF;

import java.util.ArrayList;

public class HintCategory {
    final SearchHintRotator owner;
    private RectF bounds;
    private ArrayList<HintItem> hints;

    private String title;

    public HintCategory(SearchHintRotator hintRotator, String title, RectF bounds) {
        owner = hintRotator;
        hints = new ArrayList<HintItem>();
        this.title = title;
        this.bounds = bounds;
    }

    public RectF getBounds() {
        return bounds;
    }

    /**
     * Returns the live list, which SearchHintRotator fills in place while it builds the
     * categories.
     */
    public ArrayList<HintItem> getHints() {
        return hints;
    }
}

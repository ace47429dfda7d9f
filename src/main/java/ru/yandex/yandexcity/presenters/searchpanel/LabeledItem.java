/*
 * Holds a title and subtitle string resolved from resources at construction.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

import android.content.Context;

public class LabeledItem {

    /**
     * A hint id of 0, or a hint that resolves to an empty string, makes the subtitle equal the
     * title.
     */
    protected LabeledItem(Context context, int titleResId, int hintResId) {
        title = context.getResources().getString(titleResId);
        String ht = hintResId == 0 ? "" : context.getResources().getString(hintResId);
        subtitle = ht.length() == 0 ? title : ht;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    private final String title, subtitle;
}

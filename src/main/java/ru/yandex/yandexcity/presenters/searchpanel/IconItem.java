/*
 * Labeled item that also carries an icon resource id and a search key, as used for the default
 * category shortcuts.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

import android.content.Context;

public class IconItem extends LabeledItem {

    public IconItem(Context context, String key, int iconId, int titleId, int subtitleId) {
        super(context, titleId, subtitleId);
        mIconRes = iconId;
        mKey = key;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public String getKey() {
        return mKey;
    }

    private final int mIconRes;
    private final String mKey;
}

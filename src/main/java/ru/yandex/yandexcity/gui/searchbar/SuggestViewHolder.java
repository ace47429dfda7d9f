/*
 * Holds references to a suggestion row's title, subtitle and icon views.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.widget.ImageView;
import android.widget.TextView;

final class SuggestViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
}

/*
 * Builds the fixed list of default category shortcuts as IconItems, each pairing a search key with
 * an icon and title and subtitle strings.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

import android.content.Context;

import java.util.ArrayList;

import ru.yandex.yandexcity.R;

public class CategoryFactory {
    /**
     * Returns a new list of nine items on every call, in the order added; keys are either words or
     * numeric id strings and are stored as given. A subtitle resource that resolves to an empty
     * string makes LabeledItem use the title instead.
     */
    public static ArrayList createDefaultCategories(Context context) {
        ArrayList<IconItem> categories = new ArrayList();
        categories.add(new IconItem(context, "food", R.drawable.alm_place, R.string.cafe_title, R.string.cafe_subtitle));
        categories.add(new IconItem(context, "184108083", R.drawable.alm_package_contact, R.string.coworking_title, R.string.coworking_subtitle));
        categories.add(new IconItem(context, "bars", R.drawable.intersite_header_direction_spb, R.string.pub_title, R.string.pub_subtitle));
        categories.add(new IconItem(context, "184105402", R.drawable.last_took_bookmark, R.string.cinema_title, R.string.cinema_subtitle));
        categories.add(new IconItem(context, "184105868", R.drawable.my_places, R.string.theatres_title, R.string.theatres_subtitle));
        categories.add(new IconItem(context, "saunas", R.drawable.notification_barber, R.string.banja_title, R.string.banja_subtitle));
        categories.add(new IconItem(context, "184106414", R.drawable.settings_place2, R.string.games_title, R.string.games_subtitle));
        categories.add(new IconItem(context, "184105932", R.drawable.layer_satellite, R.string.museums_title, R.string.museums_subtitle));
        categories.add(new IconItem(context, "184105814", R.drawable.category_cafe2, R.string.cafe2_title, R.string.cafe2_subtitle));
        return categories;
    }
}

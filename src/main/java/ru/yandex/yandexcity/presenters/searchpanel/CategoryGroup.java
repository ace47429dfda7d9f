/*
 * Named catalog group; categories holds Category2 items filled by CategoryCatalog.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

import java.util.List;

public class CategoryGroup {
    public String title;
    public List categories;
}

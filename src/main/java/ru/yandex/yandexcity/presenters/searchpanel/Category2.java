/*
 * Catalog category holding a localized title and the id read from JSON.
 */
package ru.yandex.yandexcity.presenters.searchpanel;

public class Category2 {
    public String title;
    public String id = "";
}

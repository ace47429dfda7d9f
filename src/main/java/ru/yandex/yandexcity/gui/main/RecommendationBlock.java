/*
 * Pairs a recommendation entry with the search results found for it; each block becomes one page
 * of the recommendations pager.
 */
package ru.yandex.yandexcity.gui.main;

import com.yandex.mapkit.GeoObjectCollection;

import ru.yandex.yandexcity.presenters.catalog.Recommendation;

public class RecommendationBlock {

    public GeoObjectCollection collection;
    public Recommendation entry;
}

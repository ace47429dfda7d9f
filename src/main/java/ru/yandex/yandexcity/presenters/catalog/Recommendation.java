/*
 * Plain data holder for one main-screen recommendation, built by MainScreenStore.parseStream from
 * JSON.
 */
package ru.yandex.yandexcity.presenters.catalog;

import java.util.List;

public class Recommendation {
    public List weekDays;
    public List timeIntervals;
    public String blockId;
    public String title;
    public String searchQuery;
    public int weight;
    public double radiusKm;
}

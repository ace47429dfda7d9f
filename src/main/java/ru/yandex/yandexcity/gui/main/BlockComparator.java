/*
 * Orders recommendation blocks by their entry weight, ascending, for the pager adapter's sort
 * after each added block.
 */
package ru.yandex.yandexcity.gui.main;

import java.util.Comparator;

class BlockComparator implements Comparator {

    final RecommendationsPagerAdapter adapter;

    BlockComparator(RecommendationsPagerAdapter recommendationsPagerAdapter) {
        adapter = recommendationsPagerAdapter;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByOrder((RecommendationBlock) first, (RecommendationBlock) second);
    }

    public int compareByOrder(RecommendationBlock first, RecommendationBlock second) {
        // The result is negative when the first weight is smaller; e.g. weights 3 and 7 give -4,
        // so the block with weight 3 sorts before the one with 7.
        return first.entry.weight - second.entry.weight;
    }
}

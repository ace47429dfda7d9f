/*
 * Orders Category2 entries by title using the given Collator, and CategoryFragment uses it to sort
 * a group's subcategories. As a raw Comparator it casts both arguments, so any other element type
 * throws ClassCastException.
 */
package ru.yandex.yandexcity.screens;

import java.text.Collator;
import java.util.Comparator;

import ru.yandex.yandexcity.presenters.searchpanel.Category2;

class NameComparator implements Comparator
{
    final CategoryFragment fragment;
    final Collator collator;

    NameComparator(final CategoryFragment categoryFragment, final Collator c)
    {
        fragment = categoryFragment;
        collator = c;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareEntries((Category2) o1, (Category2) o2);
    }

    public int compareEntries(final Category2 e1, final Category2 e2)
    {
        return collator.compare(e1.title, e2.title);
    }
} // class NameComparator

package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.SuggestListener;

/**
 * Listens to suggestion query and returning back to original list position on clear and on select.
 */
class ScrollToOffsetCallback implements SuggestListener
{
    final SelectCityFragment owner;

    ScrollToOffsetCallback(final SelectCityFragment selectCityFragment)
    {
        owner = selectCityFragment;
    }


    /**
     * Clearing the query animates the list back to itemOffset, cut to whole pixels.
     */
    @Override
    public void onCleared()
    {
        owner.categoriesView.smoothScrollTo(0, (int) owner.itemOffset);
    }

    @Override
    public void onSelected(final String item)
    {
        // Selecting jumps there at once, then hands the item to the suggest view.
        owner.categoriesView.scrollTo(0, (int) owner.itemOffset);
        owner.citySuggestView.setQuery(item);
    }
} // class ScrollToOffsetCallback

/*
 * Category picker panel that switches among five display states: the full catalog, the history
 * list, an empty state, search results, and not found. Each show method sets the visibility of all
 * six areas, so only one state is on screen at a time; the search-results state uses two
 * containers. setPresenter must be called after inflation and before onQueryChanged, because both
 * read the presenter and the views. Every category row carries its Category2 in its tag and every
 * "more" row carries its CategoryGroup, for the two click listeners that are built around this
 * view.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.searchpanel.Category2;
import ru.yandex.yandexcity.presenters.searchpanel.CategoryCatalog;
import ru.yandex.yandexcity.presenters.searchpanel.CategoryGroup;
import ru.yandex.yandexcity.geo.Utils2;

public class AllCategoriesSuggestView extends LinearLayout {
    private LinearLayout allCategoriesContainer;
    private View categoriesPlaceholder;
    private LinearLayout listContainer;
    private View emptyStateView;
    private LinearLayout suggestionsContainer;
    private LinearLayout categoryResultsContainer;
    private View notFoundView;
    /** Свойство доступно с момента первого вызова setPresenter, а до этого null.  */
    CategoryCatalog presenter;
    // -- обработчики событий

    private final View.OnClickListener moreClickListener = new ThemeClickListener(this);
    /**
     * Set on every category row, whose tag holds a Category2; the more listener is set on overflow
     * rows, whose tag holds a CategoryGroup.
     */
    private final View.OnClickListener itemClickListener = new CategoryClickListener(this);

    // -- конструкторы

    public AllCategoriesSuggestView(Context context) {
        super(context);
    }

    public AllCategoriesSuggestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllCategoriesSuggestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        allCategoriesContainer = (LinearLayout) findViewById(R.id.list_view_all_categories);
        categoriesPlaceholder = findViewById(R.id.categories_placeholder);
        listContainer = (LinearLayout) findViewById(R.id.list_view);
        emptyStateView = findViewById(R.id.empty_state_view);
        suggestionsContainer = (LinearLayout) findViewById(R.id.list_view_suggestions);
        categoryResultsContainer = (LinearLayout) findViewById(R.id.list_view_categories);
        notFoundView = findViewById(R.id.not_found_view);
    }

    /**
     * Each call rebuilds the full catalog list and resets the panel to that state.
     */
    public void setPresenter(CategoryCatalog presenter) {
        this.presenter = presenter;
        // выводим весь список рубрик по умолчанию
        showAllCategories();
    }

    /**
     * Null, an empty string and whitespace such as "   " all count as empty; "  cafe " is trimmed
     * to "cafe" before both searches.
     */
    public void onQueryChanged(String query) {
        if(query != null) {
            query = query.trim();
        }
        if(query == null || query.isEmpty()) {
            final List<Category2> categoryHistory = presenter.getHistory();
            // With no text, an empty history gives the empty state and any history entries are
            // listed instead.
            if(categoryHistory.isEmpty()) {
                showEmptyState(); // нет текста в строке поиска
            } else {
                showCategoryList(categoryHistory); // история запросов
            }
        } else {
            List<Category2> names = presenter.search(query);
            List<CategoryGroup> categories = presenter.searchGroups(query);
            // Not found only when both searches are empty; if either one has results, both result
            // containers are shown, even if one of them is empty.
            if (names.isEmpty() && categories.isEmpty()) {
                showNotFound();
            } else {
                showSearchResults(names, categories, query);
            }
        }
    }

    // -- приватные методы

    private void showAllCategories() {
        allCategoriesContainer.setVisibility(View.VISIBLE);
        categoriesPlaceholder.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.GONE);
        suggestionsContainer.setVisibility(View.GONE);
        categoryResultsContainer.setVisibility(View.GONE);
        notFoundView.setVisibility(View.GONE);
        // Old rows are cleared first so that repeated setPresenter calls do not add duplicate
        // groups.
        allCategoriesContainer.removeAllViews();
        for (CategoryGroup group : (List<CategoryGroup>) presenter.getCatalog()) {
            allCategoriesContainer.addView(createCategoryView(group, null));
        }
    }

    /**
     * Объект рубрики - {@link Category2} хранится в аттрибуте тега.
     */
    private View createCategoryView(CategoryGroup group, String query) {
        final View view = inflate(getContext(), R.layout.category_group, null);
        final TextView title = (TextView)view.findViewById(R.id.group_title);
        // query is null for the full catalog and is the search text when building search results.
        title.setText(Utils2.boldSubstring(group.title, query));
        LinearLayout categoryList = (LinearLayout)view.findViewById(R.id.group_list);
        // At most three categories are shown per group; a group of five gets its first three rows
        // plus a "+2" label, and a group of exactly three gets no label.
        for (int i = 0; i < group.categories.size() && i < 3; ++ i) {
            Category2 category = (Category2) group.categories.get(i);
            final View item = inflate(getContext(), R.layout.list_item_place_filter_changer, null);
            final TextView text = (TextView)item.findViewById(R.id.text1);
            text.setText(category.title);
            item.setOnClickListener(itemClickListener);
            // Here the tag and listener go on the whole row, whereas the history and suggestion
            // lists put them on the inner text view.
            item.setTag(category);
            categoryList.addView(item);
        }
        if (group.categories.size() > 3) {
            final View moreView = inflate(getContext(), R.layout.list_item_more_label, null);
            final TextView more = (TextView)moreView.findViewById(R.id.more);
            more.setText("+" + (group.categories.size() - 3));
            moreView.setOnClickListener(moreClickListener);
            moreView.setTag(group);
            categoryList.addView(moreView);
        }
        return view;
    }

    private void showCategoryList(List<Category2> categories) {
        allCategoriesContainer.setVisibility(View.GONE);
        categoriesPlaceholder.setVisibility(View.VISIBLE);
        emptyStateView.setVisibility(View.GONE);
        suggestionsContainer.setVisibility(View.GONE);
        categoryResultsContainer.setVisibility(View.GONE);
        notFoundView.setVisibility(View.GONE);
        // отображаем плоский список элементов рубрик
        listContainer.removeAllViews();
        for (Category2 category : categories) {
            View view = inflate(getContext(), R.layout.list_item_place_filter_changer, null);
            TextView title = (TextView)view.findViewById(R.id.text1);
            title.setOnClickListener(itemClickListener);
            title.setTag(category);
            title.setText(category.title);
            listContainer.addView(view);
        }
    }

    /**
     * Only the containers' visibility changes; their old rows stay in place but hidden.
     */
    private void showEmptyState() {
        allCategoriesContainer.setVisibility(View.GONE);
        categoriesPlaceholder.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.VISIBLE);
        suggestionsContainer.setVisibility(View.GONE);
        categoryResultsContainer.setVisibility(View.GONE);
        notFoundView.setVisibility(View.GONE);
    }

    private void showSearchResults(List<Category2> names, List<CategoryGroup> categories, String query) {
        allCategoriesContainer.setVisibility(View.GONE);
        categoriesPlaceholder.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.GONE);
        suggestionsContainer.setVisibility(View.VISIBLE);
        categoryResultsContainer.setVisibility(View.VISIBLE);
        notFoundView.setVisibility(View.GONE);

        // Suggestion rows are rebuilt with the query highlighted in each title.
        suggestionsContainer.removeAllViews();
        for (final Category2 category : names) {
            final View view = inflate(getContext(), R.layout.list_item_place_filter_changer, null);
            final TextView title = (TextView)view.findViewById(R.id.text1);
            title.setOnClickListener(itemClickListener);
            title.setTag(category);
            title.setText(Utils2.boldSubstring(category.title, query));
            suggestionsContainer.addView(view);
        }
        categoryResultsContainer.removeAllViews();
        // Each matching group is built by createCategoryView, so it is also capped at three rows
        // plus a count label.
        for (CategoryGroup group : categories) {
            categoryResultsContainer.addView(createCategoryView(group, query));
        }

    }

    /**
     * As in the empty state, hidden containers keep their previous rows.
     */
    private void showNotFound() {
        allCategoriesContainer.setVisibility(View.GONE);
        categoriesPlaceholder.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.GONE);
        suggestionsContainer.setVisibility(View.GONE);
        categoryResultsContainer.setVisibility(View.GONE);
        notFoundView.setVisibility(View.VISIBLE);
    }

}

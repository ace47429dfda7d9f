/*
 * Lists the subcategories of one catalog group as alphabetical sections, each keyed by the
 * uppercase first letter of the names. The group is named by the title in the fragment arguments.
 * onCreateView loads the catalog through CategoryCatalog, asks groupByFirstLetter for the
 * sections, and inflates a header view per section with one clickable row per subcategory. Each
 * row carries its Category2 as the view tag. CategoryItemClickListener reads that tag along with
 * searchPresenter, so the field must be set before a click can arrive.
 */
package ru.yandex.yandexcity.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.ActionBarView;
import ru.yandex.yandexcity.presenters.searchpanel.Category2;
import ru.yandex.yandexcity.presenters.searchpanel.CategoryCatalog;
import ru.yandex.yandexcity.presenters.searchpanel.CategoryGroup;

public class CategoryFragment extends BaseCardFragment
{
    /**
     * Created anew in every onCreateView call. It is package-visible because the item click
     * listener uses it to record history.
     */
    CategoryCatalog searchPresenter;
    private final View.OnClickListener itemClickListener = new CategoryItemClickListener(this);

    public CategoryFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        searchPresenter = new CategoryCatalog(getActivity());
        final View view = inflater.inflate(R.layout.fragment_category, container, false);

        // The title both selects the catalog group and labels the header. A missing argument makes
        // groupByFirstLetter throw on title.equals.
        final String title = getArguments().getString("key.category.title");

        final ActionBarView header = (ActionBarView) view.findViewById(R.id.fact_ab);
        header.setTitle(title);
        final LinearLayout categoryLayout = (LinearLayout) view.findViewById(R.id.fact_llCategories);

        for (final CategoryGroup group : groupByFirstLetter(title))
        {
            final View categoryGroup = View.inflate(getActivity(),
                R.layout.item_subcategory_group, null);
            ((TextView) categoryGroup.findViewById(R.id.isg_tvTitle)).setText(group.title);

            final LinearLayout subcategoriesLayout = (LinearLayout) categoryGroup.findViewById(R.id.isg_llMain);
            for (int k = 0; k < group.categories.size(); ++k)
            {
                final Category2 elem = (Category2) group.categories.get(k);
                final View item = View.inflate(getActivity(), R.layout.item_popular, null);
                ((TextView) item.findViewById(R.id.ip_tvName)).setText(elem.title);
                // All rows share one listener. The tag set next is the only thing that tells it
                // which category was tapped.
                item.setOnClickListener(itemClickListener);
                item.setTag(elem);
                subcategoriesLayout.addView(item);
            }
            categoryLayout.addView(categoryGroup);
        }

        final ViewGroup resultFromSuper = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        resultFromSuper.addView(view, 0);
        return resultFromSuper;
    }

    /**
     * Returns one group per distinct first letter, in the order the letters first appear in the
     * collator-sorted list. Each group holds the categories whose uppercased title starts with
     * that letter. A title that matches no catalog group yields an empty list and therefore no
     * sections.
     */
    private Iterable<CategoryGroup> groupByFirstLetter(final String title)
    {
        List<Category2> sortedList = new ArrayList<Category2>();
        final List<CategoryGroup> catalog = searchPresenter.getCatalog();

        for (final CategoryGroup cg: catalog)
        {
            // The first group with an equal title wins. Its categories are copied into a new
            // ArrayList, so the sort below reorders only the copy and not the catalog's list.
            if (title.equals(cg.title))
            {
                sortedList = new ArrayList<Category2>(cg.categories);
                break;
            }
        }

        // The default locale's collator decides the order, so sorting follows that language's
        // rules rather than raw character codes.
        Collator c = Collator.getInstance(Locale.getDefault());
        Collections.sort(sortedList, new NameComparator(this, c));

        String helper = "";

        for (final Category2 curCategory: sortedList)
        {
            // Uppercasing uses the default locale. A category with an empty title would throw
            // StringIndexOutOfBoundsException on charAt(0).
            String curLetter = "" + curCategory.title.toUpperCase().charAt(0);

            // helper collects distinct first letters as one string. For example, sorted titles
            // Bakery, Bank, Cafe give helper = "BC".
            if (!helper.contains(curLetter))
            {
                helper += curLetter;
            }
        }

        ArrayList<CategoryGroup> resultList2 = new ArrayList<CategoryGroup>();

        for (final char s:helper.toCharArray())
        {
            String curLetter = "" + s;
            CategoryGroup group = new CategoryGroup();
            group.title = curLetter;
            group.categories = new ArrayList<Category2>();

            // Each letter rescans the whole sorted list, so every group keeps collator order. With
            // Bakery, Bank, Cafe, group B holds Bakery then Bank, and group C holds Cafe.
            for (Category2 cat: sortedList)
            {
                if (cat.title.toUpperCase().startsWith(curLetter))
                {
                    group.categories.add(cat);
                }
            }

            resultList2.add(group);
        }
        return resultList2;
    }
}

/*
 * Supplies two pager pages that are built once and cached: position 1 lists recent search history,
 * which arrives asynchronously, and position 0 lists the default categories. Both page types use
 * the same row layout, and each row's click listener logs analytics before forwarding to
 * itemClickListener. destroyItem does nothing, so a page view, once created, stays cached and
 * attached. refreshHistoryPage refills the history page in place.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.searchpanel.CategoryFactory;
import ru.yandex.yandexcity.presenters.searchpanel.IconItem;

public class CategoryPagerAdapter extends PagerAdapter {
    final Context context;

    /**
     * The row click listeners read this at click time, so it can be set after pages exist. If it
     * is still null when a row is tapped, the tap throws a NullPointerException.
     */
    View.OnClickListener itemClickListener;
    /**
     * Applied only when a page is first created, so it must be set before the pager asks for
     * pages.
     */
    private View.OnTouchListener touchListener;

    /**
     * The fixed length of 2 sets the page count. Each entry stays null until its page is first
     * instantiated.
     */
    private final View[] pageViews = new View[2];

    public CategoryPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return pageViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = pageViews[position];
        // The view is added to the container only on first creation. Later calls return the cached
        // view, which is still attached because destroyItem removes nothing.
        if (pageView == null) {
            pageView = View.inflate(context, 2130903236, null);
            pageViews[position] = pageView;

            container.addView(pageView);
            View background = pageView.findViewById(2131427950);
            LinearLayout list = (LinearLayout) pageView.findViewById(2131427951);

            // Any position other than 1 gets the category page.
            if (position == 1) {
                fillHistoryPage(background, list);
            } else {
                fillCategoryPage(background, list);
            }
            pageView.setOnTouchListener(touchListener);
        }
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    private void fillCategoryPage(View background, LinearLayout list) {
        final List<IconItem> categories = CategoryFactory.createDefaultCategories(context);
        for (IconItem category : categories) {
            View layout = View.inflate(context, 2130903181, null);
            TextView titleView = (TextView) layout.findViewById(2131427798);
            titleView.setOnClickListener(new CategoryItemClickListener(this, category));
            titleView.setTag(category.getSubtitle());
            titleView.setText(category.getTitle());
            list.addView(layout);
        }
    }

    private void fillHistoryPage(View background, LinearLayout list) {
        // The context must implement AppComponent, or this cast throws ClassCastException.
        AppComponent component = (AppComponent) context;
        // The listener fills the list when the history arrives, or shows the background view when
        // there is none.
        component.getHistoryManager().selectRecent(0, new HistoryResponseListener(this, list, background));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 1 ? context.getString(2131165697) : context.getString(2131165696);
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void refreshHistoryPage() {
        // Both cached pages are scrolled back to the top before the history page, if it exists, is
        // queried again. A history page not yet created is left for instantiateItem to fill.
        for (View view : pageViews) {
            if (view != null) {
                view.scrollTo(0, 0);
            }
        }

        View pageView = pageViews[1];
        if (pageView != null) {
            View background = pageView.findViewById(2131427950);
            LinearLayout list = (LinearLayout) pageView.findViewById(2131427951);
            fillHistoryPage(background, list);
        }
    }
}

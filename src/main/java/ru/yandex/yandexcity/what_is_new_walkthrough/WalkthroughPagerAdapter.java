/*
 * Pager adapter that makes one page for each layout resource id in a list, inflating a page when
 * the pager asks for it and detaching it when the pager destroys it.
 */
package ru.yandex.yandexcity.what_is_new_walkthrough;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class WalkthroughPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Raw list whose elements must be Integer layout ids, or the cast in instantiateItem fails.
     */
    private final List pageIds;

    public WalkthroughPagerAdapter(Context context, List pageIds) {
        this.context = context;
        this.pageIds = pageIds;
    }

    @Override
    public int getCount() {
        return pageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then attached explicitly, so destroyItem removes that same
        // view.
        View result = View.inflate(context, (Integer) pageIds.get(position), null);
        container.addView(result);
        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Pager adapter base whose subclasses give a layout resource id for each page position.
 */
package ru.yandex.yandexcity;

import android.support.v4.view.PagerAdapter;

public abstract class BasePagerAdapter extends PagerAdapter {
    public abstract int getPageLayoutId(int pagePosition);
}

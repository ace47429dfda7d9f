/*
 * Forwards page selections from a view pager to the card pager presenter. Selections are ignored
 * while the card is GONE or when the page's object is already the selected one.
 */
package ru.yandex.yandexcity.presenters;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.yandex.mapkit.GeoObject;

class CardPagerListener implements OnPageChangeListener {

    final CardPagerPresenter presenter;

    CardPagerListener(CardPagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPageSelected(int position) {
        if (presenter.cardState == CardState.GONE) {
            return;
        }
        final GeoObject obj = presenter.adapter.getGeoObject(position);
        // The comparison is by reference, so reselecting the object that is already current does
        // nothing and onItemSelected runs only on a real change.
        if (presenter.selectedObject == obj) {
            return;
        }
        presenter.onItemSelected(position, obj);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

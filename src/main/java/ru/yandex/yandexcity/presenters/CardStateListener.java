/*
 * Listens to height changes of the action bar panel's card and recenters the map on the selected
 * object while keeping the zoom. A height change moves with the flag set to true and a reset with
 * false. Both do nothing until a map presenter is set and an object is selected.
 */
package ru.yandex.yandexcity.presenters;

import ru.yandex.yandexcity.geo.GeometryUtils;
import ru.yandex.yandexcity.presenters.card.CardListener;

class CardStateListener implements CardListener {
    final CardPagerPresenter presenter;

    CardStateListener(CardPagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHeightChanged(int dragHeight) {
        if (presenter.mapPresenter != null && presenter.selectedObject != null) {
            presenter.mapPresenter.moveToPointKeepZoom(GeometryUtils.locationOfGeoObject(presenter.selectedObject), true);
        }
    }

    @Override
    public void onHeightReset() {
        if (presenter.mapPresenter != null && presenter.selectedObject != null) {
            presenter.mapPresenter.moveToPointKeepZoom(GeometryUtils.locationOfGeoObject(presenter.selectedObject), false);
        }
    }
}

/*
 * Posted by updateObjects to move the pager, without animation, to the selected object's page.
 */
package ru.yandex.yandexcity.presenters;

import ru.yandex.yandexcity.geo.GeoObjectUtils;

class PagerSelectTask implements Runnable {
    final CardPagerPresenter presenter;

    PagerSelectTask(CardPagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // The index is looked up when the task runs, so it reflects the list at that time.
        presenter.pager.setCurrentItem(
                GeoObjectUtils.indexOfObject(presenter.objects,
                        presenter.selectedObject), false);
    }
}

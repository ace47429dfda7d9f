/*
 * Cancel handler of the catalog filter bar; instead of clearing anything, it starts voice
 * recognition from the fragment's activity.
 */
package ru.yandex.yandexcity.screens;

import ru.yandex.yandexcity.gui.ActionListener;
import ru.yandex.yandexcity.geo.Utils2;

class CatalogTouchListener implements ActionListener {
    final CatalogFragment outer;

    CatalogTouchListener(CatalogFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onAction() {
        Utils2.startVoiceRecognition(outer.getActivity());
    }
}

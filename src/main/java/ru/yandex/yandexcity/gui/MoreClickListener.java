/*
 * Handles clicks on a SearchInfo's more button. It disables the button and hides the status icon,
 * then asks the image request to load the first photo at a size derived from densityDpi. The
 * SearchInfo is passed as the callback.
 */
package ru.yandex.yandexcity.gui;

import android.view.View;

import ru.yandex.yandexcity.geo.Utils2;

class MoreClickListener implements View.OnClickListener {
    final SearchInfo searchInfo;
    
    MoreClickListener(SearchInfo searchInfo) {
        this.searchInfo = searchInfo;
    }
    
    @Override
    public void onClick (View v) {
        // Further clicks are ignored until the button is made clickable again.
        this.searchInfo.moreButton.setClickable(false);
        this.searchInfo.statusIcon.setVisibility(View.INVISIBLE);
        this.searchInfo.imageRequest.loadFirstPhoto(
                Utils2.getImageSize(this.searchInfo.densityDpi), this.searchInfo);
    }
    
}

/*
 * Click handler that opens the owner viewer's photo source chooser through showOptions, which
 * passes the request to the upload presenter.
 */
package ru.yandex.yandexcity.photos;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {
    final PhotoViewerFragment owner;

    OptionsClickListener(PhotoViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        PhotoViewerFragment access = owner;
        access.showOptions();
    }
}

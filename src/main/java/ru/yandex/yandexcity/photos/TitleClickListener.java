package ru.yandex.yandexcity.photos;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the author's page, whose URI updateTitle put into the title's tag.
 */
class TitleClickListener implements View.OnClickListener {
    final PhotoViewerFragment owner;

    TitleClickListener(PhotoViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag())));
    }
}

/*
 * Receives the result of a what-is-here search started by CardDrawerPresenter. On success it
 * stores the first result object, puts the card pager into the WHAT_IS_HERE state, adds and
 * selects the object there, and moves the drawer. On error it replaces the drawer's contents with
 * an error view whose retry button repeats the same search.
 */
package ru.yandex.yandexcity.presenters;

import android.view.View;
import android.widget.TextView;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.Session;
import com.yandex.runtime.Error;
import com.yandex.runtime.network.NetworkError;
import com.yandex.runtime.network.RemoteError;

import ru.yandex.yandexcity.R;

class WhatIsHereListener implements Session.SearchListener {
    final CardDrawerPresenter owner;
    final Point point;
    final float zoom;

    WhatIsHereListener(CardDrawerPresenter owner, Point point, float zoom) {
        this.owner = owner;
        this.point = point;
        this.zoom = zoom;
    }

    @Override
    public void onSearchResponse(Response response) {
        // A missing or empty collection returns without changing anything, so the progress sticker
        // stays in the drawer.
        if (response.getCollection() == null
                || response.getCollection().getChildren() == null
                || response.getCollection().getChildren().isEmpty())
            return;
        owner.whatIsHereObject = response.getCollection().getChildren().get(0).getObj();
        // The state is set before the object is selected, so updateWhatIsHere does its work inside
        // onWhatIsHereChanged once the selection exists.
        owner.cardPresenter.setCardState(CardState.WHAT_IS_HERE);
        owner.cardPresenter.addObject(owner.whatIsHereObject);
        owner.cardPresenter.onWhatIsHereChanged(owner.whatIsHereObject);
        owner.drawer.moveTo(-10000);
    }

    @Override
    public void onSearchError(Error error) {
        View view =
                View.inflate(owner.drawer.getContext(),
                        R.layout.search_error_layout, null);
        view.findViewById(R.id.retry_search_button).setOnClickListener(
                new RetrySearchClickListener(this));
        TextView text = ((TextView) view.findViewById(R.id.error_description));
        // Errors of any other type keep the description text from the layout.
        if (error instanceof NetworkError)
            text.setText(R.string.error_description_network);
        else if (error instanceof RemoteError)
            text.setText(R.string.error_description_server);
        owner.drawer.removeAllViews();
        owner.drawer.addView(view);
    }
}

/*
 * Shows the reviews of one place. The GeoObject arrives serialized in the fragment arguments, is
 * decoded in onCreateView, and is handed to the reviews view each time the fragment becomes
 * visible. An AuthListener stays registered with AccountStore while the view exists and is shown,
 * so a login result can refresh the view.
 */
package ru.yandex.yandexcity.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mapkit.GeoObject;
import com.yandex.runtime.bindings.Serialization;

import java.nio.ByteBuffer;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.gui.reviews.ReviewsView;
import ru.yandex.yandexcity.presenters.AppComponent;

public class ReviewsFragment extends BaseCardFragment {
    private GeoObject geoObject;
    ReviewsView reviewsView;
    private final AuthListener authListener = new ReviewsAuthListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.INSTANCE.logEvent("reviews.appear");

        View view = inflater.inflate(R.layout.fragment_reviews, container, false);

        // The arguments must carry the "key.geo.object" byte array, which the runtime
        // Serialization turns back into a GeoObject.
        Bundle arguments = getArguments();
        ByteBuffer buffer = ByteBuffer.wrap(arguments.getByteArray("key.geo.object"));
        geoObject = Serialization.deserialize(buffer, GeoObject.class);

        reviewsView = (ReviewsView) view.findViewById(R.id.reviews_view);
        reviewsView.setPresenter(((AppComponent) getActivity()).getSettings());

        final ViewGroup card = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        card.addView(view, 0);
        AccountStore.addListener(authListener);
        return card;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AccountStore.removeListener(authListener);
    }

    /**
     * Removes the auth listener on hide and adds it back on show, so auth results reach only a
     * shown reviews view.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            AccountStore.removeListener(authListener);
        } else {
            AccountStore.addListener(authListener);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        if (visible) {
            reviewsView.setGeoObject(geoObject);
        }
    }

    /**
     * Logs place.open-reviews on every start, not only the first, next to the analytics activity
     * start.
     */
    @Override
    public void onStart() {
        super.onStart();
        Analytics.INSTANCE.activityStarted(getActivity());
        Analytics.INSTANCE.logEvent("place.open-reviews");
    }

    @Override
    public void onStop() {
        Analytics.INSTANCE.activityStopped(getActivity());
        super.onStop();
    }
}

/*
 * Shows one point on the activity's map with a titled action bar and a card whose button asks
 * RouteClickListener for a route. onAttach reads the point and title from arguments. onCreateView
 * binds host services, puts a SinglePlacemarkPresenter over the map view and registers it for
 * location updates, which onDestroyView undoes. RouteClickListener and PlaceMapCallbacks read this
 * fragment's package-visible fields.
 */
package ru.yandex.yandexcity.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.bindings.Serialization;

import java.nio.ByteBuffer;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.ViewAnimator;
import ru.yandex.yandexcity.gui.ActionBarView;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;
import ru.yandex.yandexcity.presenters.placemarks.SinglePlacemarkPresenter;

public class PlaceMapFragment extends BaseCardFragment {

    /**
     * Package-visible so RouteClickListener can read the last known location from it; set in
     * bindHost.
     */
    LocationPresenter cardPresenter;

    /**
     * Deserialized from the "key.geo.point" byte array in onAttach; RouteClickListener uses it as
     * the route's destination.
     */
    Point geoPoint;
    private String title;

    private View cardView;

    private SinglePlacemarkPresenter mapPresenter;

    private Animation slideAnimation = ViewAnimator.createFadeOut(300);

    private AppComponent host;

    private final View.OnClickListener clickListener = new RouteClickListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read here, before onCreateView, so the point and title are ready when
        // views are built. A missing byte array fails inside ByteBuffer.wrap.
        geoPoint = Serialization.deserialize(ByteBuffer.wrap(getArguments().getByteArray("key.geo.point")), Point.class);
        title = getArguments().getString("key.geo.title");
    }

    private void bindHost() {
        host = (AppComponent) getActivity();
        cardPresenter = host.getLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindHost();

        Analytics.INSTANCE.logEvent("place-map.appear");

        View view = inflater.inflate(R.layout.fragment_place_map, container, false);

        // The map view is looked up through the activity, not in this fragment's own layout.
        MapView mapView = (MapView) getActivity().findViewById(R.id.mapview);

        ActionBarView actionBar = (ActionBarView) view.findViewById(R.id.place_map_action_bar);
        actionBar.setTitle(title);
        actionBar.setAlpha(1.0f);

        cardView = view.findViewById(R.id.card_layout);

        // presenterCallbacks is declared later in the class, but all field initializers run at
        // construction, so it is already set here.
        mapPresenter = new SinglePlacemarkPresenter(presenterCallbacks, mapView, view, host);
        mapPresenter.showAt(geoPoint);

        // The add here pairs with the remove in onDestroyView, so each created view registers the
        // presenter exactly once.
        cardPresenter.addListener(mapPresenter);
        mapPresenter.setButtonListener(clickListener);

        // The base class supplies the wrapping view group. Adding at index 0 draws this layout
        // beneath any children the base already holds.
        ViewGroup parent = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        parent.addView(view, 0);
        return parent;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // each mappresenter still hold location listener, so we must free resources here
        // each fragment creates new presenters in onCreateView
        mapPresenter.ensureLocationPlacemark();
        cardPresenter.removeListener(mapPresenter);
    }

    @Override
    protected void onAnimationStarted(boolean opening) {
        super.onAnimationStarted(opening);
        // Only when the fragment is closing is the card view forced visible.
        if (!opening) {
            cardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Each time the fragment turns visible, the card view runs the fade-out animation built in
        // the field initializer.
        if (visible) {
            ViewAnimator.startAnimation(cardView, slideAnimation, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.INSTANCE.activityStarted(getActivity());
    }

    @Override
    public void onStop() {
        Analytics.INSTANCE.activityStopped(getActivity());
        super.onStop();
    }

    public SelectionListener presenterCallbacks = new PlaceMapCallbacks(this);
}

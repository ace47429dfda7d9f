/*
 * Shows the full card for one geo object passed in arguments, with photo upload and an action bar.
 * onAttach deserializes the object. onCreateView builds PhotoUploadPresenter, ActionBarPresenter
 * and ListCardPagerPresenter over the inflated layout, and onViewCreated gives the pager a
 * one-item list and selects the object. ProfileCardCallbacks reads the package-visible
 * listPresenter, cardHost and geoObject, so these must be set before upload events arrive.
 */
package ru.yandex.yandexcity.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.MapKit;
import com.yandex.runtime.bindings.Serialization;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.gui.ActionBarView;
import ru.yandex.yandexcity.gui.CardViewPager;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.PhotoUploadCallback;
import ru.yandex.yandexcity.presenters.PhotoUploadPresenter;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkManager;
import ru.yandex.yandexcity.presenters.card2.ListCardPagerPresenter;
import ru.yandex.yandexcity.presenters.card.ActionBarPresenter;
import ru.yandex.yandexcity.presenters.reviews.ReviewsFacade;
import ru.yandex.yandexcity.presenters.CardState;
import ru.yandex.yandexcity.rate.ViewCleaner;

public class ProfileCardFragment extends BaseCardFragment {
    private MapKit mapKit;
    private LocationPresenter cardPresenter;
    private PhotosManagerWrapper searchPresenter;
    private ReviewsFacade photoPresenter;

    ActionBarPresenter listPresenter;
    private ListCardPagerPresenter presenter;
    PhotoUploadPresenter cardHost;
    private BookmarkManager routePresenter;

    GeoObject geoObject;
    private AppComponent hostActivity;

    /**
     * Binds at most once. After a successful bind hostActivity is non-null and later calls return
     * at once. With no activity yet, every field stays null and a later call tries again.
     */
    private void bindHost() {
        if (hostActivity == null) {
            FragmentActivity appActivity = getActivity();
            if (appActivity != null) {
                hostActivity = (AppComponent) appActivity;
                mapKit = hostActivity.getMapKit();
                cardPresenter = hostActivity.getLocation();
                searchPresenter = hostActivity.getPhotosManager();
                photoPresenter = hostActivity.getSettings();
                routePresenter = hostActivity.getBookmarkManager();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The object must exist before onViewCreated builds the one-item list. A missing
        // "key.geo.object" array fails inside ByteBuffer.wrap.
        geoObject = Serialization.deserialize(ByteBuffer.wrap(getArguments().getByteArray("key.geo.object")), GeoObject.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("ProfileCardFragment", "onCreateView");

        bindHost();

        View view = inflater.inflate(R.layout.fragment_profile_card, container, false);

        CardViewPager cardPager = (CardViewPager) view.findViewById(R.id.profile_view_pager);
        View patchView = view.findViewById(R.id.patch);
        // Created before the action-bar presenter because that presenter takes it as a constructor
        // argument.
        cardHost = new PhotoUploadPresenter(this, patchView, hostActivity);
        cardHost.setCallback(callbacks);
        View listItem = view.findViewById(R.id.profile_list_item_footer);
        ActionBarView actionBarView = (ActionBarView) view.findViewById(R.id.profile_action_bar);
        listPresenter = new ActionBarPresenter(listItem, actionBarView, cardHost, searchPresenter);
        // The pager is given the activity's support fragment manager, not this fragment's child
        // manager.
        presenter = new ListCardPagerPresenter(this, getActivity().getSupportFragmentManager(), cardPager, listPresenter, hostActivity);

        // Objects with a toponym and plain places are logged under different events, as
        // GeoObjectUtils.hasToponym decides.
        Analytics.INSTANCE.logEvent(GeoObjectUtils.hasToponym(geoObject) ? "toponym.appear" : "place.appear");

        presenter.setCardState(CardState.FULL_ONLY);

        // As in the other card fragments here, the inflated layout goes in at index 0 of the base
        // class's view group.
        ViewGroup parent = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        parent.addView(view, 0);

        return parent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pager takes a list, so the single object is wrapped in one; showObject then selects
        // it.
        ArrayList<GeoObject> placemarks = new ArrayList<>();
        placemarks.add(geoObject);
        presenter.updateObjects(placemarks);
        showObject(geoObject);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives before onCreateView has built the upload presenter still reaches
        // the superclass, but not the photo handling.
        if (cardHost != null) {
            cardHost.onPhotoPicked(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Asks ViewCleaner to show its rate dialog each time the card detaches.
        ViewCleaner.showRateDialog(getActivity());
    }

    public void showObject(GeoObject object) {
        presenter.setSelectedObject(object);
    }

    @Override
    public boolean handleBackPress() {
        // The pager's updateWhatIsHere result decides whether the back press is consumed.
        return presenter.updateWhatIsHere();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    /**
     * Being a field initializer, it exists before onCreateView hands it to the upload presenter.
     */
    PhotoUploadCallback callbacks = new ProfileCardCallbacks(this);

    @Override
    public void onStart() {
        super.onStart();
        // Reports start to analytics as an activity start, paired with the stop report in onStop.
        Analytics.INSTANCE.activityStarted(getActivity());
    }

    @Override
    public void onStop() {
        Analytics.INSTANCE.activityStopped(getActivity());
        super.onStop();
    }
}

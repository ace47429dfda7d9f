/*
 * Card screen for one bookmark group, showing a pager of the group's places over the activity's
 * shared map. The arguments supply a serialized geo object, the group id and an optional full-open
 * flag. onAttach decodes the object and the id, onCreateView builds the photo, action bar, map and
 * list presenters from the host's services, and onViewCreated loads the group and selects the
 * initial object. Map selections flow through BookmarkPlaceClickListener into showGeoObject, which
 * keeps the list and the map in step, while the three listener classes read this fragment's
 * package-private fields directly. The map presenter is attached while the fragment is shown and
 * detached when it is hidden or its view is destroyed.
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
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.bindings.Serialization;

import java.nio.ByteBuffer;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.ActionBarView;
import ru.yandex.yandexcity.gui.CardState;
import ru.yandex.yandexcity.gui.CardViewPager;
import ru.yandex.yandexcity.gui.Dismissable;
import ru.yandex.yandexcity.rate.ViewCleaner;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.presenters.PhotoUploadCallback;
import ru.yandex.yandexcity.presenters.PhotoUploadPresenter;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkListPresenter;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkManager;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkMapPresenter;
import ru.yandex.yandexcity.presenters.card.ActionBarPresenter;
import ru.yandex.yandexcity.presenters.placemarks.SelectionListener;
import ru.yandex.yandexcity.presenters.reviews.ReviewsFacade;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

public class BookmarksCardFragment extends BaseCardFragment {
    /**
     * The package-private fields below are read by BookmarkCardListener,
     * BookmarkPlaceClickListener and BookmarkToggleListener.
     */
    AppComponent hostPresenter;
    ActionBarPresenter actionBarPresenter;
    PhotoUploadPresenter sheetPresenter;
    BookmarkListPresenter cardPresenter;
    /**
     * The object the card was opened with; it is decoded in onAttach and not reassigned later.
     */
    GeoObject geoObject;
    PlaceInfo group;

    private ReviewsFacade bookmarkGroupPresenter;
    private BookmarkMapPresenter mapCardPresenter;
    private BookmarkManager bookmarkRepository;
    private LocationPresenter cardSessionPresenter;
    private PhotosManagerWrapper groupsPresenter;
    private MapKit mapKit;

    /**
     * Read from the arguments in onAttach and resolved to a group in onViewCreated.
     */
    private long groupId;
    /**
     * Guards the one-time minimize in onVisibilityChanged.
     */
    private boolean firstShow = true;
    /**
     * Whether the card opened in FULL state; otherwise it is minimized on its first visible
     * callback.
     */
    private boolean fullOpen = false;

    /**
     * The listeners are built at construction with this fragment and read its fields only when
     * invoked, so the presenters must exist before any event reaches them.
     */
    public SelectionListener geoObjectListener = new BookmarkPlaceClickListener(this);
    PhotoUploadCallback cardListener = new BookmarkCardListener(this);
    Dismissable bookmarkToggleListener = new BookmarkToggleListener(this);

    private void initPresenters() {
        // A set hostPresenter means the services are already cached, so repeated onCreateView
        // calls reuse them.
        if (hostPresenter != null) {
            return;
        }

        FragmentActivity activity  = getActivity();
        if (activity != null) {
            // The host activity must implement AppComponent, or this cast throws
            // ClassCastException.
            hostPresenter = (AppComponent)activity;
            mapKit = hostPresenter.getMapKit();
            cardSessionPresenter = hostPresenter.getLocation();
            groupsPresenter = hostPresenter.getPhotosManager();
            bookmarkGroupPresenter = hostPresenter.getSettings();
            bookmarkRepository = hostPresenter.getBookmarkManager();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are required: the geo object arrives as bytes from the map library's
        // Serialization, and the group id as a long that reads as 0 if missing.
        geoObject = Serialization.deserialize(ByteBuffer.wrap(getArguments().getByteArray("key.geo.object")), GeoObject.class);
        groupId = getArguments().getLong("key.bookmark.group.id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("BookmarksCardFragment", "onCreateView");

        // Must run before the presenters below, which take hostPresenter and groupsPresenter.
        initPresenters();

        View view = inflater.inflate(R.layout.card_only, container, false);
        // The map view belongs to the activity, not to this layout, and SearchMapFragment looks up
        // the same view.
        MapView mapContainer = (MapView) getActivity().findViewById(R.id.mapview);
        CardViewPager cardPager = (CardViewPager) view.findViewById(R.id.bookmark_card_pager);
        View bottomSheet = view.findViewById(R.id.bottom_sheet);
        sheetPresenter = new PhotoUploadPresenter(this, bottomSheet, hostPresenter);
        // Photo events go to BookmarkCardListener, which drives the action bar's progress.
        sheetPresenter.setCallback(cardListener);
        View actionBar = view.findViewById(R.id.bookmark_action_bar_container);
        ActionBarView actionBarView = (ActionBarView)view.findViewById(R.id.bookmark_action_bar);
        actionBarPresenter = new ActionBarPresenter(actionBar, actionBarView, sheetPresenter, groupsPresenter);

        mapCardPresenter = new BookmarkMapPresenter(geoObjectListener, mapContainer, view, hostPresenter);
        // Attached here, then detached and reattached by onHiddenChanged, and detached in
        // onDestroyView.
        mapCardPresenter.attach();

        cardPresenter = new BookmarkListPresenter(this, getActivity().getSupportFragmentManager(),
            cardPager, actionBarPresenter, hostPresenter);
        cardPresenter.setCardListener(bookmarkToggleListener);

        // Defaults to true when the argument is absent.
        fullOpen = getArguments().getBoolean("key.card.full.open", true);


        if (fullOpen) {
            Analytics.INSTANCE.logEvent(GeoObjectUtils.hasToponym(geoObject) ? "toponym.appear" : "place.appear");
            // FULL is applied immediately, while the MINIMIZED alternative waits for the first
            // visibility callback.
            cardPresenter.setCardState(ru.yandex.yandexcity.presenters.CardState.FULL);
        }

        ViewGroup parentView = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
        // Index 0 puts the card content before the base container's existing children, so it is
        // drawn beneath them.
        parentView.addView(view, 0);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // group is dereferenced directly, so findById must return a group for groupId.
        group = bookmarkRepository.findById(groupId);
        cardPresenter.updateObjects(group.getObjects());
        // Selects the object from the arguments once the list holds the group's objects.
        showGeoObject(geoObject);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sheetPresenter != null) {
            // Photo picker results reach the upload presenter; the null check covers a result that
            // arrives before onCreateView.
            sheetPresenter.onPhotoPicked(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the map selection before detaching the presenter from the shared map.
        mapCardPresenter.onObjectSelected((GeoObject) null);
        mapCardPresenter.detach();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ViewCleaner.showRateDialog(getActivity());
    }

    public void showGeoObject(GeoObject geoObject)  {
        // The list and the map receive the same object so the two views agree.
        cardPresenter.setSelectedObject(geoObject);
        mapCardPresenter.onObjectSelected(geoObject);
    }

    public BookmarkMapPresenter getMapPresenter() {
        return mapCardPresenter;
    }

    /**
     * Suppresses the current card and closes it with animation, then asks the bookmarks tab to pop
     * back to its list with SHOW_SERP; returns whether that pop happened.
     */
    private boolean showSerpFromCard() {
        if (cardPresenter.getCurrentCard() != null) {
            cardPresenter.getCurrentCard().setSuppressed(true);
            cardPresenter.getCurrentCard().setCardState(CardState.CLOSE_CARD, true);
        }
        return hostPresenter.getFragmentNavigator().getBookmarksTab().popToList(PendingAction.SHOW_SERP);
    }


    @Override
    public boolean handleBackPress() {
        // This parses as onBackPressed() || (MINIMIZED && showSerpFromCard()). The list presenter
        // gets the first chance, and the card is closed only when the press was not consumed and
        // the card is minimized; in any other state the press goes unhandled.
        return cardPresenter.onBackPressed() ||
         cardPresenter.getCardState() == ru.yandex.yandexcity.presenters.CardState.MINIMIZED && (showSerpFromCard());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The base dispatch of onShown/onHidden runs before the map presenter is attached or
        // detached.
        super.onHiddenChanged(hidden);
        if (hidden) {
           mapCardPresenter.detach();
        } else {
           mapCardPresenter.attach();
        }

    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        // Only the first visible callback counts; with key.card.full.open=false the card drops to
        // MINIMIZED at that moment.
        if (visible && firstShow) {
            firstShow = false;
            if (!fullOpen) {
                cardPresenter.setCardState(ru.yandex.yandexcity.presenters.CardState.MINIMIZED);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.INSTANCE.activityStarted(getActivity());
    }

    @Override
    public void onStop() {
        // Stop is logged before super.onStop, mirroring onStart, which logs after super.onStart.
        Analytics.INSTANCE.activityStopped(getActivity());
        super.onStop();
    }
}

/*
 * Screen for one bookmark group. It lays a list and an edit panel over the activity's shared
 * MapView, fills both from the group looked up by id, and keeps them current through a
 * bookmark-manager listener and an account listener. onCreateView builds the presenters and
 * registers listeners, onViewCreated fills map and list and fits the camera, and onDestroyView
 * unregisters; hiding detaches the map and account listener and showing reattaches them. The
 * package-private fields are shared with the listener classes, which set editing and call back
 * into showFullList, showMapOnly and reloadList.
 */
package ru.yandex.yandexcity.screens;

import static ru.yandex.yandexcity.geo.ViewAnimator.createFadeOut;
import static ru.yandex.yandexcity.geo.ViewAnimator.startAnimation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;

import java.util.ArrayList;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkActions;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkDragListener;
import ru.yandex.yandexcity.presenters.bookmark.DataChangeListener;
import ru.yandex.yandexcity.presenters.bookmark.ExpansionListener;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.GeometryUtils;

public class PlaceListFragment extends BaseCardFragment implements DataChangeListener {
    private ru.yandex.yandexcity.presenters.bookmark.BookmarkMapPresenter mapPresenter;
    ru.yandex.yandexcity.presenters.bookmark.BookmarkGroupController listPresenter;
    ru.yandex.yandexcity.presenters.bookmark.BookmarkActionsPanel editPanel;

    /**
     * 400 ms fade used to hide the placeholder once the fragment becomes visible.
     */
    private Animation fadeAnimation = createFadeOut(400);
    /**
     * Request deferred until the next time the fragment becomes visible.
     */
    private PendingAction pendingAction = PendingAction.NONE;

    /**
     * True between entering and leaving edit mode; while set, showMapOnly does nothing.
     */
    boolean editing = false;

    private View placeholderView;
    /**
     * The hosting activity cast to AppComponent; it is assigned in onCreateView, so the listeners
     * depend on the view having been created.
     */
    AppComponent hostActivity;

    long bookmarkGroupId;
    /**
     * Replaced by a fresh lookup on every onDataChanged.
     */
    ru.yandex.yandexcity.place.PlaceInfo bookmarkGroup;

    /**
     * Registered and unregistered with AccountStore as the fragment's view is created, hidden,
     * shown and destroyed.
     */
    private final AuthListener authListener = new AuthStatusListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.INSTANCE.logEvent("list.appear");

        hostActivity = (AppComponent) getActivity();

        // The MapView belongs to the activity, so it is shared with other screens and must be
        // detached when this one hides or goes away.
        MapView mapView = (MapView) getActivity().findViewById(R.id.mapview);

        Bundle bundle = getArguments();
        // Arguments must be set; a missing key reads as 0.
        bookmarkGroupId = bundle.getLong("key.bookmark.group.id");
        bookmarkGroup = hostActivity.getBookmarkManager().findById(bookmarkGroupId);

        View overlay = inflater.inflate(R.layout.bookmarks_map_controls, container, false);
        placeholderView = overlay.findViewById(R.id.invisibleMapPlaceholder);

        // The listener fields passed here are already set, because field initializers run in the
        // constructor, before onCreateView.
        mapPresenter = new ru.yandex.yandexcity.presenters.bookmark.BookmarkMapPresenter(placeListener, mapView, overlay, (AppComponent) getActivity());
        // The screen starts in the full-list layout, with the map passive.
        mapPresenter.setControlsEnabled(false);
        mapPresenter.setTouchable(false);
        mapPresenter.attach();

        listPresenter = new ru.yandex.yandexcity.presenters.bookmark.BookmarkGroupController(overlay, hostActivity, listListener, serpListener, serpCallbacks);
        // The list controller is given the map presenter, so the map presenter has to be built
        // first.
        listPresenter.setBookmarkMap(mapPresenter);

        editPanel = new ru.yandex.yandexcity.presenters.bookmark.BookmarkActionsPanel(overlay, hostActivity, mapListener);
        // The remove button is shown only when the group has at least one object.
        if (bookmarkGroup.getObjects().isEmpty()) {
            editPanel.setRemoveVisible(false);
        } else {
            editPanel.setRemoveVisible(true);
        }

        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // Index 0 puts the overlay beneath the base card's own children.
        view.addView(overlay, 0);
        // Paired with removeListener in onDestroyView.
        hostActivity.getBookmarkManager().addListener(this);

        AccountStore.addListener(authListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Map and list are filled before the camera is fitted to the same objects.
        refreshMap();
        
        ArrayList<GeoObject> objects = bookmarkGroup.getObjects();
        ArrayList<Point> locations = new ArrayList<>();
        for(GeoObject obj: objects) {
            locations.add(GeometryUtils.locationOfGeoObject(obj));
        }
        if(!locations.isEmpty()) {
            // Fits the camera to the group's locations, with the box scaled by 1.5 before showing
            // it; an empty group leaves the camera unchanged.
            BoundingBox box = GeometryUtils.boundingBoxOfPoints(locations.toArray(new Point[0]));
            BoundingBox scaled = GeometryUtils.scaleBox(box, 1.5);
            mapPresenter.showBox(scaled, true);
        }
    }

    final void reloadList() {
        final ArrayList<GeoObject> objects = bookmarkGroup.getObjects();

        // Clearing first keeps a reload from appending to what is already listed.
        listPresenter.clearBookmarks();

        listPresenter.addBookmarks(objects);
        listPresenter.setGroup(bookmarkGroup);
    }

    private void refreshMap() {
        final ArrayList<GeoObject> objects = bookmarkGroup.getObjects();
        // Setting an empty result set and clearing the selection before the real objects makes the
        // map drop old placemarks and any selected one.
        mapPresenter.setResults(new java.util.ArrayList());
        mapPresenter.onObjectSelected((GeoObject) null);
        mapPresenter.setResults(objects);
        reloadList();
    }

    @Override
    public boolean handleBackPress() {
        // Each collapse runs only if the previous one returned false; the first that collapses
        // something consumes the back press, and false lets back handling continue.
        return listPresenter.collapseIfExpanded()
            || editPanel.collapseIfExpanded()
            || listPresenter.collapseIfExpanded();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden: the shared map is released and account changes are ignored. Shown: appearance is
        // logged and both are restored.
        if (hidden) {
            mapPresenter.detach();
        } else {
            Analytics.INSTANCE.logEvent("list.appear");
            mapPresenter.attach();
        }
        if (hidden) {
            AccountStore.removeListener(authListener);
        } else {
            AccountStore.addListener(authListener);
        }
    }

    @Override
    protected void onAnimationStarted(boolean isPoppingOut) {
        super.onAnimationStarted(isPoppingOut);
        // Shows the placeholder when this fragment is being removed by a non-pop-out animation.
        if (!isPoppingOut && isRemoving()) {
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // The action is reset to NONE before it runs, so it fires only once.
            if (pendingAction == PendingAction.SHOW_SERP) {
                pendingAction = PendingAction.NONE;
                showFullList();
            }
            // A placeholder left visible is faded out when the fragment reappears.
            if (placeholderView.getVisibility() == View.VISIBLE) {
                startAnimation(placeholderView, fadeAnimation, true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes every registration made in onCreateView.
        super.onDestroyView();
        mapPresenter.detach();
        hostActivity.getBookmarkManager().removeListener(this);
        AccountStore.removeListener(authListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.INSTANCE.activityStarted(getActivity());
    }

    @Override
    public void onStop() {
        // The stop is logged before super.onStop, the reverse of onStart's order.
        Analytics.INSTANCE.activityStopped(getActivity());
        super.onStop();
    }

    /**
     * Full-list layout: list expanded, map passive, move button hidden and remove button shown
     * only if the group has objects.
     */
    final void showFullList() {
        listPresenter.setExpanded(true, true);
        mapPresenter.setControlsEnabled(false);
        mapPresenter.setTouchable(false);
        if (bookmarkGroup.getObjects().isEmpty()) {
            editPanel.setRemoveVisible(false);
        } else {
            editPanel.setRemoveVisible(true);
        }
        editPanel.setMoveVisible(false);
    }

    final void showMapOnly() {
        // Ignored while editing, so edit mode stays in the list layout.
        if (!editing) {
            listPresenter.setExpanded(false, true);
            mapPresenter.setControlsEnabled(true);
            mapPresenter.setTouchable(true);
            editPanel.setRemoveVisible(false);
            editPanel.setMoveVisible(true);
        }
    }

    /**
     * Takes effect on the next onVisibilityChanged(true).
     */
    public void setPendingAction(PendingAction pa) {
        pendingAction = pa;
    }

    /**
     * The listener objects below are built with this fragment and read its package-private fields.
     */
    public ru.yandex.yandexcity.presenters.placemarks.SelectionListener placeListener = new PlaceSelectionListener(this);

    public BookmarkActions mapListener = new ListEditListener(this);

    public ExpansionListener listListener = new ListStateListener(this);

    public BookmarkDragListener serpListener = new ListEventListener(this);

    private ru.yandex.yandexcity.presenters.bookmark.BookmarkCallbacks serpCallbacks = new SerpCallbacks(this);

    @Override
    public void onDataChanged() {
        // The group is looked up again by id, then the map and list are rebuilt and the remove
        // button updated from the new object count.
        bookmarkGroup = hostActivity.getBookmarkManager().findById(bookmarkGroupId);
        refreshMap();
        if (bookmarkGroup.getObjects().isEmpty()) {
            editPanel.setRemoveVisible(false);
        } else {
            editPanel.setRemoveVisible(true);
        }
    }
}

/*
 * Shows one organization, named by an oid argument, on the activity's map, together with a card
 * pager, a photo upload panel and a search panel. onCreateView takes services from the hosting
 * AppComponent, builds the presenters, and wires them to each other and to listener objects that
 * hold this fragment. onViewCreated then resolves the oid, and SearchResponseListener fills the
 * presenters with the result. Many fields are package-visible so those listeners can drive the
 * presenters directly. The map presenter follows the view lifecycle and hidden changes, and it
 * listens for preferences only between resume and pause.
 */
package ru.yandex.yandexcity.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.mapkit.search.Session;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.ActionBarView;
import ru.yandex.yandexcity.gui.CardState;
import ru.yandex.yandexcity.gui.CardViewPager;
import ru.yandex.yandexcity.gui.searchbar.SearchBar;
import ru.yandex.yandexcity.gui.searchbar.SearchBarView;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.PhotoUploadCallback;
import ru.yandex.yandexcity.presenters.PhotoUploadPresenter;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.presenters.SearchService;
import ru.yandex.yandexcity.presenters.card.ActionBarPresenter;
import ru.yandex.yandexcity.presenters.card.CardPresenter;
import ru.yandex.yandexcity.presenters.placemarks.MapMode;
import ru.yandex.yandexcity.presenters.placemarks.MapPresenter2;
import ru.yandex.yandexcity.presenters.searchpanel.PanelState;
import ru.yandex.yandexcity.presenters.searchpanel.SearchPanelPresenter;

public class SearchFragment2 extends BaseCardFragment
{
    /**
     * Argument key for the organization id read in onViewCreated. It is public so callers can
     * build the arguments with the same key.
     */
    public static String KEY_OID_OBJECT = "key.oid.object";
    SearchService searchPresenter;

    SearchPanelPresenter searchPanelPresenter;

    MapPresenter2            mapPresenter;
    CardPresenter listPresenter;
    /**
     * Action bar presenter that CardActionListener shows progress on, hides progress on, and
     * refreshes around photo uploads.
     */
    ActionBarPresenter cardPresenter;

    AppComponent mainActivity;
    private LocationPresenter settings;
    private PhotosManagerWrapper resources;
    PhotoUploadPresenter cardActionPresenter;
    /**
     * The object a changed photo is uploaded for. CardActionListener reads it in onPhotoChanged.
     */
    GeoObject selectedObject;
    private MapKit mapKit;
    /**
     * Read and cleared by handleBackPress. When it is set and the search panel consumes a back
     * press, the pager is collapsed and set back to the mini card state.
     */
    boolean miniCardShown = false;

    /**
     * Cleared the first time onVisibilityChanged reports the fragment as visible.
     */
    private boolean firstShow = true;

    /**
     * Must run before any presenter is built, because they all take services from the activity.
     * The activity has to implement AppComponent, or the cast throws.
     */
    private void initPresenters()
    {
        mainActivity = (AppComponent) getActivity();
        mapKit = mainActivity.getMapKit();
        settings = mainActivity.getLocation();
        resources = mainActivity.getPhotosManager();
        searchPresenter = mainActivity.getSearchService();
    }

    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);
    }

    /**
     * Field initializers run when the fragment is constructed, so these listeners already exist
     * when onCreateView wires them. They keep only this fragment and read its presenters when
     * called.
     */
    private final SearchBarView searchBarListener = new SearchBarListener3(this);

    PhotoUploadCallback cardListener = new CardActionListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        initPresenters();
        // Get elements from layout.

        final View view = inflater.inflate(R.layout.fragment_search2, container, false);

        // The MapView is looked up in the activity's layout, not in the inflated view. The
        // activity layout must therefore contain R.id.mapview, or null is passed to MapPresenter2.
        final MapView mapView = (MapView) getActivity().findViewById(R.id.mapview);
        final View miniPanelView = view.findViewById(R.id.fs_searchPanel);
        final View suggestPanelView = view.findViewById(R.id.fs_panelSuggestview);

        final View suggestBar = view.findViewById(R.id.fs_search_bar);
        final SearchBar compactSearch = (SearchBar) suggestBar.findViewById(R.id.sps_compactSearchBarView);
        compactSearch.setPresenter(settings);

        final CardViewPager cardViewPager = (CardViewPager) view.findViewById(R.id.ml_vpCardList);

        final View cardActionView = view.findViewById(R.id.ml_rlUploadPanel);
        // The upload presenter is created first because the action bar presenter takes it as a
        // constructor argument. Its callback is CardActionListener.
        cardActionPresenter = new PhotoUploadPresenter(this, cardActionView, mainActivity);
        cardActionPresenter.setCallback(cardListener);

        final View cardNonGroupActionView = view.findViewById(R.id.ml_rlListActions);
        final ActionBarView cardActionBarView = (ActionBarView) view.findViewById(R.id.lml_cardActionBarView);
        cardPresenter = new ActionBarPresenter(cardNonGroupActionView, cardActionBarView, cardActionPresenter,
                resources);

        // Presenters declaration.
        mapPresenter = new MapPresenter2(mapView, view, mainActivity.getLocation(), MapMode.FIND);
        // Attached here and detached in onDestroyView. onHiddenChanged repeats the same pair when
        // the fragment is shown or hidden. Touch on the map is turned off for this screen.
        mapPresenter.attach();
        mapPresenter.setTouchable(false);

        // The card pager presenter uses the activity's fragment manager rather than a child
        // manager. It receives both the search service and the action bar presenter.
        listPresenter = new CardPresenter(getActivity().getSupportFragmentManager(),
                cardViewPager, searchPresenter, cardPresenter, mainActivity, true);


        searchPanelPresenter = new SearchPanelPresenter(miniPanelView, suggestPanelView, mainActivity);
        searchPanelPresenter.setSuggestCallbacks(searchBarListener);
        searchPanelPresenter.setSearchBarCallbacks(searchBarCallback);

        // The panel starts in map state with an empty, inactive search bar. SearchResponseListener
        // switches it to list state once the organization is found.
        searchPanelPresenter.setPanelState(PanelState.MAP);
        searchPanelPresenter.clearSearchBar();
        searchPanelPresenter.setSearchBarActive(false);

        // This screen's layout goes in at index 0 of the base fragment's ViewGroup.
        final ViewGroup resultFromSuper = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        resultFromSuper.addView(view, 0);
        return resultFromSuper;

    } // SearchFragment2::onCreateView(())

    private Session.SearchListener searchListener = new SearchResponseListener(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must be present or getString throws. A missing oid is passed to resolveOrg
        // as null. The lookup result comes back through searchListener.
        Bundle args = getArguments();
        String oid = args.getString(KEY_OID_OBJECT);
        searchPresenter.resolveOrg(oid, searchListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    } // SearchFragment2::onActivityCreated(())

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        Log.d("SearchFragment", "onDestroyView");

        // Matches the attach in onCreateView, so the map presenter lets go of the activity's
        // MapView when this view is destroyed.
        mapPresenter.detach();
    } // SearchFragment2::onDestroyView(())


    @Override
    public void onDetach()
    {
        super.onDetach();
    } // SearchFragment2::onDetach(())


    @Override
    public void onStart()
    {
        super.onStart();
    } // SearchFragment2::onStart(())


    @Override
    public void onStop()
    {
        super.onStop();
    } // SearchFragment2::onStop(())


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // cardActionPresenter is set only in onCreateView, so a result that arrives before any
        // view was created is ignored.
        if (cardActionPresenter != null)
        {
            cardActionPresenter.onPhotoPicked(requestCode, resultCode, data);
        }
    }


    @Override
    public void onPause()
    {
        // Listening stops before super.onPause and restarts after super.onResume, so it is active
        // only while the fragment is resumed.
        mapPresenter.stopPrefsListening();
        super.onPause();

    } // SearchFragment2::onPause(())

    @Override
    public void onResume()
    {
        super.onResume();
        mapPresenter.startPrefsListening();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

    } // SearchFragment2::onViewStateRestored(())

    @Override
    public void onHiddenChanged(final boolean hidden)
    {
        // Showing reattaches the map presenter and hiding detaches it, keeping it attached only
        // while this screen is visible.
        if (!hidden)
        {
            mapPresenter.attach();
        }
        else
        {
            mapPresenter.detach();
        }
    }

    private final ru.yandex.yandexcity.gui.searchbar.SearchBarListener searchBarCallback = new CardSearchListener(this);

    /**
     * True when the search tab already holds a result list. SearchBarListener3 calls it.
     */
    final boolean isSerpAvailable()
    {
        return mainActivity.getFragmentNavigator().getSearchTab().hasSearchList();
    }

    @Override
    public boolean handleBackPress()
    {
        // The search panel gets the first chance to consume back, then the card pager. If neither
        // consumes it, the press is left to the caller.
        if (searchPanelPresenter.onBackPressed())
        {
            if (miniCardShown)
            {
                miniCardShown = false;
                listPresenter.getPager().setExpanded(false);
                listPresenter.getPager().setCardState(CardState.MINI_CARD, false);
            }
            return true;
        }
        else if (listPresenter.onBackPressed())
        {
            return true;
        }
        else if (listPresenter.getCardState() == ru.yandex.yandexcity.presenters.CardState.MINIMIZED)
        {
            // Not consumed, so the tab's back stack navigates back.
            return false;
        }
        return false;
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible)
    {
        super.onVisibilityChanged(isVisible);

        if (isVisible && firstShow)
        {
            firstShow = false;
        }
    } // SearchFragment2::onVisibilityChanged(bool)
} // class SearchFragment2

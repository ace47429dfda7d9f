/*
 * Single activity that owns the app's SDK setup, its presenters and its deep-link routing, and
 * exposes those presenters to the rest of the app through AppComponent. onCreate initializes the
 * SDK factories, then builds the presenters in dependency order, then shows the splash and keeps
 * the launch intent in pendingIntent until handleIntent routes it to a tab. The lifecycle
 * callbacks start and stop location updates and sync, and log session analytics. The activity
 * result handler refreshes account state after sign-in and forwards other results to the bookmark
 * sync manager or the current fragment.
 */
package ru.yandex.yandexcity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;

import com.yandex.android.startup.identifier.metricawrapper.MetricaStartupClientIdentifierProvider;
import com.yandex.auth.client.city.ConfigGenerator;
import com.yandex.datasync.DatabaseManager;
import com.yandex.datasync.DatabaseManagerFactory;
import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.suggest.HistoryManager;
import com.yandex.maps.auth.AccountFactory;
import com.yandex.metrica.city.MetricaContentReferer;
import com.yandex.promolib.YPLAdPromoter;
import com.yandex.promolib.YPLConfiguration;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.speechkit.SpeechKit;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.bookmarks.BookmarkListPanel;
import ru.yandex.yandexcity.sync.SyncPresenter;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.MenuPresenter;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.presenters.SearchService;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkManager;
import ru.yandex.yandexcity.presenters.cities.CityManager;
import ru.yandex.yandexcity.presenters.notes.NoteStorage;
import ru.yandex.yandexcity.presenters.notes.sync.NotesPresenter;
import ru.yandex.yandexcity.presenters.reviews.ReviewsFacade;
import ru.yandex.yandexcity.geo.DistanceUnits;

public class MainActivity extends FragmentActivity implements AppComponent {

    private MapKit mapKit;

    private LocationPresenter mainPresenter;
    private ReviewsFacade mapPresenter;
    private MenuPresenter panelPresenter;
    private SyncPresenter favoritesPresenter;
    private NotesPresenter routePresenter;
    private PhotosManagerWrapper cardPresenter;
    private SearchService suggestPresenter;
    private HistoryManager historyManager;
    private CityManager tabsPresenter;
    private BookmarkManager listsPresenter;
    private NoteStorage routeListPresenter;

    /**
     * Shows the splash, goes back through fragments and hands out the search and bookmarks tabs.
     */
    private FragmentNavigator fragmentAdapter;
    /**
     * Written by storeIntent and read by handleIntent; handleIntent does not clear it, so each
     * further call routes the same intent again.
     */
    private Intent pendingIntent;

    /**
     * Set only by activatePromo; once true, every onResume reactivates promo content.
     */
    private boolean promoActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initPresenters, which reads MapKitFactory.getInstance() from the factory
        // initialized here.
        initSdks();

        Analytics.INSTANCE.sessionStarted(this);
        setContentView(R.layout.activity_main);

        SpeechKit.getInstance().configure(getBaseContext(), "YOUR_SPEECHKIT_API_KEY");

        initPresenters();
        initAppsflyer();
        pendingIntent = null;
        // Shows the splash and parks the launch intent; routing happens only when handleIntent is
        // called.
        storeIntent(getIntent());
    }

    public void initSdks() {
        AccountFactory.initialize(this, ConfigGenerator.getConfig());

        MapKitFactory.initialize(this);

        DatabaseManagerFactory.initialize(this);

        final MapKit mapKit = MapKitFactory.getInstance();
        final DatabaseManager databaseManager = DatabaseManagerFactory.getInstance();
        final MetricaStartupClientIdentifierProvider startupIdentifierProvider =
                ConfigGenerator.getMetricaStartupClientIdentifierProvider();
        // Hands the database manager and MapKit to the callback object that receives the startup
        // identifier data.
        startupIdentifierProvider.requestStartupClientIdentifierData(this,
                new StartupIdentifierCallback(this, databaseManager, mapKit));
    }

    public void initAppsflyer() {
        com.appsflyer.b_2.b("YOUR_APPSFLYER_DEV_KEY");
        com.appsflyer.b_2.a(getApplicationContext());
    }

    /**
     * Configures the promoter with default settings plus the given uuid, activates its content,
     * and flags it so onResume reactivates it after each pause.
     */
    public void activatePromo(String uuid) {
        promoActive = true;
        YPLConfiguration config = YPLAdPromoter.newConfig().loadDefault(this);
        config.setUUID(uuid);
        YPLAdPromoter.tuneByConfig(config);
        YPLAdPromoter.getInstance(this).activateContent(this);
    }

    /**
     * Construction order follows the constructor arguments: CityManager needs the location
     * presenter, SearchService needs both, and the sync and notes presenters need the search
     * service. MenuPresenter comes last because it looks up main_content, which exists only after
     * setContentView in onCreate.
     */
    private void initPresenters() {
        mapKit = MapKitFactory.getInstance();

        // Reads the distance units from the same preferences file that onStop writes them back to.
        DistanceUnits.loadFromPreferences(getSharedPreferences("Yandex.Places.Preferences", MODE_PRIVATE), getResources());

        fragmentAdapter = new FragmentNavigator(
                getSupportFragmentManager());

        mainPresenter = new LocationPresenter(mapKit, this);
        mainPresenter.startUpdates();
        mainPresenter.requestLocation();

        tabsPresenter = new CityManager(this, mainPresenter);

        mapPresenter = new ReviewsFacade(mapKit, this);

        suggestPresenter = new SearchService(mapKit.createSearchManager(), mainPresenter, tabsPresenter);
        cardPresenter = new PhotosManagerWrapper(this, mapKit);
        historyManager = mapKit.createHistoryManager(100);

        listsPresenter = new BookmarkManager(this);
        favoritesPresenter = new SyncPresenter(this, listsPresenter, suggestPresenter);
        routeListPresenter = new NoteStorage(this, suggestPresenter);
        routePresenter = new NotesPresenter(this, routeListPresenter, suggestPresenter);
        panelPresenter = new MenuPresenter(this, findViewById(R.id.main_content));
    }

    /**
     * Each step of the chain is tried only if the previous ones returned false: cancel bookmark
     * editing, step back a fragment, then return to search. The default back handling runs only
     * when all three decline; an open drawer is closed first and nothing else runs.
     */
    @Override
    public void onBackPressed() {
        if (panelPresenter.isDrawerOpen()) {
            panelPresenter.closeDrawerLater();
        } else if (!listsPresenter.getSyncManager().cancelEditing() &&
                !fragmentAdapter.goBack() &&
                !panelPresenter.returnToSearch()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        // After the 12321 request, sync and notes are refreshed whatever the result. On RESULT_OK
        // the auth token is read from the returned extras, and both syncs are released and
        // restarted under the new account. On RESULT_CANCELED, fetchAuthToken is passed null
        // extras.
        if (requestCode == 12321) {
            if (favoritesPresenter != null) {
                favoritesPresenter.refresh();
            }
            
            if (routePresenter != null) {
                routePresenter.resume();
            }
            
            if (resultCode == RESULT_OK) {
                AccountStore.fetchAuthToken(this, data.getExtras());

                if (favoritesPresenter != null) {
                    favoritesPresenter.releaseFavorites();
                    favoritesPresenter.startSync();
                }
                if (routePresenter != null) {
                    routePresenter.release();
                    routePresenter.startSync();
                }
            } else if (resultCode == RESULT_CANCELED) {
                AccountStore.fetchAuthToken(this, null);
            }
        }

        // Only the lower 16 bits carry the request code itself
        if (requestCode == BookmarkListPanel.CAMERA_REQUEST_CODE ||
                requestCode == BookmarkListPanel.GALLERY_REQUEST_CODE) {
            listsPresenter.getSyncManager().onActivityResult(requestCode & 0xffff, resultCode, data);
        }
        else {
            Fragment fragment = getFragmentNavigator().getCurrentFragment();
            if (fragment != null) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        Analytics.INSTANCE.sessionStopped(this);
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started before the analytics block because the event below reads the bookmark count from
        // it.
        listsPresenter.start();
        if (favoritesPresenter != null) {
            favoritesPresenter.startSync();
        }
        if (routePresenter != null) {
            routePresenter.startSync();
        }

        Analytics.INSTANCE.activityStarted(this);

        int suggestTabIndex = getSharedPreferences(
                "Yandex.Places.Preferences", Context.MODE_PRIVATE).getInt(
                "search.bar.suggest.current.tab.index", 0);

        List<Pair<String, String>> paramsList = new ArrayList<>();
        paramsList.add(new Pair<>("authorized", String.valueOf(AuthManager.isLoggedIn(this))));
        paramsList.add(new Pair<>("lists_count", String.valueOf(listsPresenter.getBookmarks().size())));
        // A stored tab index of 0 reports "categories"; any other value, e.g. 1, reports
        // "history".
        paramsList.add(new Pair<>("suggest_type", suggestTabIndex == 0 ? "categories" : "history"));

        String referer = MetricaContentReferer.getInstance().readReferer(this);

        if (!TextUtils.isEmpty(referer)) {
            paramsList.add(new Pair<>("referrer", referer));
            // Deleted right after it is read, so only this session start reports the referrer
            // unless a new one is stored.
            MetricaContentReferer.getInstance().deleteReferer(this);
        }

        // Converted to an array so the collected pairs can be passed as the varargs of logEvent.
        Pair[] params = paramsList.toArray(new Pair[0]);

        Analytics.INSTANCE.logEvent("application.start-session", params);
    }

    @Override
    protected void onStop() {
        super.onStop();

        Analytics.INSTANCE.logEvent("application.end-session",
                new Pair<>("authorized", String.valueOf(AuthManager.isLoggedIn(this))),
                new Pair<>("lists_count", String.valueOf(listsPresenter.getBookmarks().size())));
        Analytics.INSTANCE.activityStopped(this);

        // Stops the work that onStart and onResume started, and turns off location updates until
        // onResume turns them on again.
        listsPresenter.sync();
        favoritesPresenter.stop();
        routePresenter.pause();
        mainPresenter.stopUpdates();

        SharedPreferences.Editor ed = getSharedPreferences("Yandex.Places.Preferences", MODE_PRIVATE).edit();
        // Persists the units loaded in initPresenters, so a change made during the session
        // survives a restart.
        DistanceUnits.saveToEditor(ed);
        ed.commit();
    }

    @Override
    protected void onResume() {
        // Reactivated here because onPause deactivates promo content on every pause.
        if (promoActive) {
            YPLAdPromoter.getInstance(this).activateContent(this);
        }
        super.onResume();
        mainPresenter.startUpdates();
        if (favoritesPresenter != null) {
            favoritesPresenter.startSync();
        }
        if (routePresenter != null) {
            routePresenter.startSync();
        }
    }

    @Override
    protected void onPause() {
        YPLAdPromoter.getInstance(this).deactivateContent(this);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        storeIntent(intent);
        // Routes at once only when the splash fragment is detached; otherwise the intent waits in
        // pendingIntent for a later handleIntent call.
        if (getSupportFragmentManager().findFragmentByTag(Tab.SPLASH.name()).isDetached()) {
            handleIntent();
        }
    }

    private void storeIntent(Intent intent) {
        intent.getAction();
        fragmentAdapter.showSplash();
        pendingIntent = intent;
    }

    public void handleIntent() {
        Intent intent = pendingIntent;

        if (intent != null && intent.getScheme() != null && intent.getScheme().equals("yandexcity")) {
            String host = intent.getData().getAuthority();

            Analytics.INSTANCE.logEvent("application.open-by-urlscheme", new Pair<String, String>("scheme", host));
            if ("search".equals(host)) {
                if (intent.getData().getQueryParameterNames().size() > 0 &&
                        intent.getData().getQueryParameterNames().contains("text")) {
                    fragmentAdapter.getSearchTab()
                        .searchFor(intent.getData().getQueryParameter("text"));
                }
            }
            else if ("place".equals(host)) {
                if (intent.getData().getQueryParameterNames().size() > 0 &&
                        intent.getData().getQueryParameterNames().contains("oid")) {
                    fragmentAdapter.getSearchTab()
                        .showFindCard(intent.getData().getQueryParameter("oid"));
                }
                else {
                    fragmentAdapter.getSearchTab().showCategories();
                }
            }
            else if ("lists".equals(host)) {
                fragmentAdapter.getBookmarksTab().showGroups();
            }
            else {
                fragmentAdapter.getSearchTab().showCategories();
            }
        } else {
            fragmentAdapter.getSearchTab()
                .showCategories();
        }
    }

    /**
     * AppComponent accessors return the single instances built in initPresenters, and they return
     * null if called before onCreate has run initPresenters.
     */
    @Override
    public LocationPresenter getLocation() {
        return mainPresenter;
    }

    @Override
    public ReviewsFacade getSettings() {
        return mapPresenter;
    }

    @Override
    public MenuPresenter getSearchHelper() {
        return panelPresenter;
    }

    @Override
    public PhotosManagerWrapper getPhotosManager() {
        return cardPresenter;
    }

    @Override
    public SearchService getSearchService() {
        return suggestPresenter;
    }

    @Override
    public MapKit getMapKit() {
        return mapKit;
    }

    @Override
    public HistoryManager getHistoryManager() {
        return historyManager;
    }

    @Override
    public CityManager getCityManager() {
        return tabsPresenter;
    }

    @Override
    public SyncPresenter getSyncPresenter() {
        return favoritesPresenter;
    }

    @Override
    public BookmarkManager getBookmarkManager() {
        return listsPresenter;
    }

    @Override
    public NoteStorage getNoteStorage() {
        return routeListPresenter;
    }

    @Override
    public FragmentNavigator getFragmentNavigator() {
        return fragmentAdapter;
    }
}

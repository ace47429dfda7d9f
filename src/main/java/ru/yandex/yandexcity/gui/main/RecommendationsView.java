/*
 * Main-screen recommendations section: on refresh it starts one BlockSearch per active
 * recommendation, and each finished search adds a page to the pager through SearchResultCallback.
 * A refresh does work only while the view is active and a last location exists, and it is skipped
 * unless the recommendation list changed, loading is forced, or the user moved at least 1000 m
 * since the last run. Before new searches start, the pending ones are cancelled, and needsReset
 * makes the first new result clear the old pages. setPresenters must follow inflation, because it
 * uses the adapter created in onFinishInflate.
 */
package ru.yandex.yandexcity.gui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.TabPager;
import ru.yandex.yandexcity.geo.GeometryUtils;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.catalog.MainScreenStore;
import ru.yandex.yandexcity.presenters.catalog.Recommendation;

public class RecommendationsView extends LinearLayout {

    AppComponent mainPresenter;
    /**
     * Also read by RecommendationsScrollListener to get the current region.
     */
    MainScreenStore categoriesPresenter;

    /**
     * Hidden by SearchResultCallback when a result arrives.
     */
    View loadingView;
    View resultsView;
    RecommendationsPagerAdapter pagerAdapter;

    /**
     * Position used by the last refresh that ran searches; null until then.
     */
    private Point lastPosition;
    /**
     * Set when new searches start; the first qualifying result clears the old pages and resets it,
     * so later results of the same round are added beside it.
     */
    boolean needsReset;

    /**
     * Recommendation list seen by the last resultsChanged call.
     */
    private List lastResults;
    boolean scrollLogged = false;
    private boolean active = false;
    /**
     * Searches started by the last refresh, cancelled at the start of the next one.
     */
    private final ArrayList blockSearches = new ArrayList();

    public RecommendationsView(Context context) {
        super(context);
    }

    public RecommendationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendationsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loadingView = findViewById(R.id.loading_view_main_recommendations);
        resultsView = findViewById(R.id.results_view_main_recommendations);

        TabPager pager = (TabPager) findViewById(R.id.pager_main_recommendations);

        pagerAdapter = new RecommendationsPagerAdapter(getContext());
        // The adapter must be on the pager before setPager, which throws if the pager has none.
        pager.setAdapter(pagerAdapter);

        RecommendationsSpinner titleSpinner = (RecommendationsSpinner) findViewById(
                R.id.pager_main_recommendations_title);
        titleSpinner.setPager(pager);

        getViewTreeObserver().addOnScrollChangedListener(new RecommendationsScrollListener(this));
    }

    public void setPresenters(MainScreenStore categoriesPresenter, AppComponent mainPresenter) {
        this.categoriesPresenter = categoriesPresenter;
        this.mainPresenter = mainPresenter;
        pagerAdapter.setPresenter(mainPresenter);
        // Does nothing while the view is inactive.
        refresh(false);
    }

    public void setActive(boolean active) {
        // Only stores the flag; it takes effect on the next refresh.
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }

    public void refresh(boolean showLoading) {
        if (!active) {
            return;
        }

        List<Recommendation> activeRecommendations = categoriesPresenter.getActiveRecommendations();
        // Without a known location the refresh waits; lastPosition and lastResults stay as they
        // were.
        if (mainPresenter.getLocation().getLastLocation() == null) {
            return;
        }
        Point currentPosition = mainPresenter.getLocation().getLastLocation().getPosition();
        // Skip the update unless the blocks changed, a refresh is forced or the user moved at least 1 km
        if (!resultsChanged(activeRecommendations) && !showLoading) {
            // Without an earlier position there is no distance to measure, so the pass is skipped.
            if (lastPosition == null) {
                return;
            }
            double distance = GeometryUtils.distanceMeters(lastPosition, currentPosition);
            // E.g. moving 800 m with the same blocks skips the refresh, while moving 1200 m reruns
            // all searches.
            if (distance < 1000.0) {
                return;
            }
        }
        lastPosition = currentPosition;
        // Stops every search of the previous round before starting new ones.
        for (Object s : blockSearches) {
            BlockSearch search = (BlockSearch) s;
            search.cancel();
        }
        blockSearches.clear();

        // The pager is cleared right here, since no search result will arrive to clear it.
        if (activeRecommendations == null || activeRecommendations.isEmpty()) {
            setVisibility(View.GONE);
            pagerAdapter.clear();
            return;
        }
        setVisibility(View.VISIBLE);

        // Old pages stay visible until the first qualifying new result replaces them.
        needsReset = true;
        for (Recommendation entry : activeRecommendations) {
            // Each BlockSearch starts its request in its constructor.
            blockSearches.add(new BlockSearch(this, entry));
        }
    }

    /**
     * Compares blockIds position by position, so a reordering counts as a change but edits inside
     * an entry with the same id do not; e.g. [a, b] then [b, a] counts as changed. It also
     * replaces lastResults on every call, which is why refresh evaluates it on every pass that
     * reaches it.
     */
    private boolean resultsChanged(List results) {
        List oldResults = lastResults;
        lastResults = results;

        // A null list on either side counts as changed, including two nulls in a row.
        if (oldResults == null || results == null || oldResults.size() != results.size()) {
            return true;
        }

        for (int i = 0; i < oldResults.size(); i++) {
            Recommendation entry1 = (Recommendation) oldResults.get(i);
            Recommendation entry2 = (Recommendation) results.get(i);

            if (!entry1.blockId.equals(entry2.blockId)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Keeps the geo objects shown as swipeable cards, the selected object and the card state, and
 * links them to the pager, the action bar panel and the map. Selecting an object moves the pager
 * to its page, and the layout listener then finds that page's fragment and calls attachCard, which
 * wires the card's callbacks. setCardState switches panel visibility and pager paging for each
 * state. The objects list is the same instance the adapter reads, so each change to it is followed
 * by notifyDataSetChanged.
 */
package ru.yandex.yandexcity.presenters;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.yandex.mapkit.GeoObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.yandex.yandexcity.gui.CardViewPager;
import ru.yandex.yandexcity.gui.Dismissable;
import ru.yandex.yandexcity.gui.PositionHelper;
import ru.yandex.yandexcity.gui.PositionHelperFactory;
import ru.yandex.yandexcity.presenters.card.ActionBarPresenter;
import ru.yandex.yandexcity.presenters.placemarks.MapPresenter2;
import ru.yandex.yandexcity.presenters.card.CardFragment;
import ru.yandex.yandexcity.presenters.card.CardListener;
import ru.yandex.yandexcity.presenters.card.CardPagerAdapter;
import ru.yandex.yandexcity.presenters.reviews.ReviewsFacade;
import ru.yandex.yandexcity.rate.ActionLogger;
import ru.yandex.yandexcity.geo.GeoObjectUtils;

public class CardPagerPresenter {
    /**
     * Fragment bound by attachCard; the layout listener sets it, and it stays null until the first
     * page fragment is found.
     */
    CardFragment currentCard;
    CardState cardState = CardState.GONE;
    private CardState pendingState = null;
    protected GeoObject selectedObject;
    /**
     * Shared by reference with the adapter; change it only together with
     * adapter.notifyDataSetChanged().
     */
    protected final List<GeoObject> objects = new ArrayList<>();
    /**
     * Set to true by the layout listener once a card fragment has been found.
     */
    boolean pagerReady = false;
    /**
     * Applied to each newly attached card, so a later card picks up the last setInteractive value.
     */
    private boolean interactive = true;
    ActionBarPresenter cardPanel;
    protected CardPagerAdapter adapter;
    protected CardViewPager pager;
    private FragmentManager fragmentManager;
    private PositionHelper cardHelper;
    private Dismissable cardListener;
    protected AppComponent appComponent;
    private PhotosManagerWrapper mapSettings;
    private LocationPresenter locationSource;
    private ReviewsFacade locationHolder;
    private final SearchService searchService;
    MapPresenter2 mapPresenter;

    private CardListener stateListener = new CardStateListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new CardPagerListener(
            this);

    public CardPagerPresenter(FragmentManager fm, CardViewPager pager,
            ActionBarPresenter cardPanel, AppComponent component,
            SearchService searchService) {
        this.pager = pager;
        this.fragmentManager = fm;
        this.appComponent = component;
        this.searchService = searchService;
        locationHolder = component.getSettings();
        locationSource = component.getLocation();
        mapSettings = component.getPhotosManager();
        this.cardPanel = cardPanel;
        cardHelper = PositionHelperFactory.create();
        adapter = new CardPagerAdapter(fm, objects);
        pager.setAdapter(adapter);
        pagerReady = false;

        pager.setOnPageChangeListener(pageChangeListener);
        ViewTreeObserver observer = pager.getViewTreeObserver();
        // The layout listener holds this presenter and reads and writes its package-private
        // fields, such as currentCard and pagerReady.
        observer.addOnGlobalLayoutListener(new CardPagerLayoutListener(this, fm, pager));

        cardPanel.setCardListener(stateListener);
    }

    public void closeCard() {
        adapter.setCardMode(ru.yandex.yandexcity.gui.CardState.CLOSE_CARD);
    }

    public void openCard() {
        adapter.setCardMode(ru.yandex.yandexcity.gui.CardState.OPEN_CARD);
    }

    public void setMapPresenter(MapPresenter2 mapPresenter) {
        this.mapPresenter = mapPresenter;
    }

    public void setCardListener(Dismissable dismissable) {
        cardListener = dismissable;
    }


    /**
     * Stores the object first; if an equal object is already listed, the listed instance replaces
     * it and the pager jumps to its page without animation. An object that is not listed is still
     * kept and shown on the panel. Null closes the card instead.
     */
    public void setSelectedObject(GeoObject object) {
        selectedObject = object;
        if (object != null) {
            int index = GeoObjectUtils.indexOfObject(objects, object);
            if (index != -1) {
                selectedObject = objects.get(index);
                pager.setCurrentItem(index, false);
            }
            cardPanel.setGeoObject(object);
            Log.w("selectObject", "index = " + index);
        } else {
            closeCard();
        }
    }

    /**
     * Keeps only the selection as page 0. With no selection the list is emptied.
     */
    public void refreshCards() {
        objects.clear();
        if (selectedObject != null) {
            objects.add(selectedObject);
        }
        adapter.notifyDataSetChanged();
        if (selectedObject != null) {
            pager.setCurrentItem(0, false);
        }
    }

    /**
     * Appends the incoming objects, and when the selection is among them its existing entry is
     * removed first so it is not listed twice. Example: list [A, S], selection S and incoming [S,
     * B] give index 0 in the batch, then S is removed at index 1, leaving [A] before the append,
     * and the result is [A, S, B].
     */
    public void updateObjects(Collection<GeoObject> objects) {
        if (selectedObject != null) {
            int index = GeoObjectUtils.indexOfObject(
                    new ArrayList<>(objects),
                    selectedObject);
            if (index != -1) {
                index = GeoObjectUtils.indexOfObject(this.objects,
                        selectedObject);
                if (index != -1) {
                    this.objects.remove(index);
                }
                this.objects.addAll(objects);
            } else {
                this.objects.addAll(objects);
            }
        } else {
            this.objects.addAll(objects);
        }
        adapter.notifyDataSetChanged();
        // Posted, so the page change runs later on the UI thread, after this call and the adapter
        // refresh have returned.
        if (selectedObject != null)
            pager.post(new PagerSelectTask(this));
    }

    public void addObject(GeoObject object) {
        this.objects.add(object);
        adapter.notifyDataSetChanged();
    }

    public void reset() {
        cardPanel.reset();
        cardHelper.reset();
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        if (currentCard != null) {
            currentCard.setScrollEnabled(interactive);
        }
    }

    /**
     * The new state is stored before acting because updateWhatIsHere reads cardState. FULL and
     * FULL_ONLY open the card, show the panel and lock the pager; MINIMIZED unlocks it and hides
     * the panel; GONE hides the panel and leaves paging as it was.
     */
    public void setCardState(CardState state) {
        CardState was = cardState;

        this.cardState = state;
        switch (state) {
            case MINIMIZED:
                cardPanel.collapse();
                cardPanel.getView().setVisibility(View.GONE);
                pager.setEnabled(true);
                break;
            case FULL:
            case FULL_ONLY:
                openCard();
                cardPanel.getView().setVisibility(View.VISIBLE);
                pager.setEnabled(false);
                ActionLogger.logEvent("state.card");
                break;
            case GONE:
                cardPanel.getView().setVisibility(View.GONE);
                cardPanel.collapse();
                break;
            // WHAT_IS_HERE falls through to default; the pager is locked here only if an object is
            // already selected.
            case WHAT_IS_HERE:
                updateWhatIsHere();
            default:
                break;
        }

    }

    /**
     * Does nothing unless the state is WHAT_IS_HERE and an object is selected. WhatIsHereListener
     * sets the state while the selection may still be null, which does nothing, and the later
     * onWhatIsHereChanged call does the locking once the selection is set.
     */
    private void updateWhatIsHere() {
        if (cardState == CardState.WHAT_IS_HERE && selectedObject != null) {
            pager.setEnabled(false);
            cardPanel.collapse();
        }
    }

    public void onCardOpened() {
    }

    /**
     * An open card goes back to the minimized pager; true when back was used.
     */
    public boolean onBackPressed() {
        // Only FULL is handled; FULL_ONLY and every other state leave back handling to the caller.
        if (cardState == CardState.FULL) {
            setCardState(CardState.MINIMIZED);
            return true;
        }
        return false;
    }

    public void onStateChanged() {
    }

    public void openReviews() {
        appComponent.getFragmentNavigator().getSearchTab().showReview(selectedObject);
    }

    public void onCardClosed() {
    }

    public void release() {
    }

    public CardState getCardState() {
        return cardState;
    }

    public GeoObject getSelectedObject() {
        return selectedObject;
    }

    protected void onItemSelected(int index, GeoObject object) {
    }

    /**
     * Re-enables paging in every state except WHAT_IS_HERE, where the pager stays locked.
     */
    protected void updateScrollEnabled() {
        if (cardState != CardState.WHAT_IS_HERE) {
            pager.setEnabled(true);
        }
        if (cardState == CardState.WHAT_IS_HERE) {
        }
    }

    /**
     * Locks paging whatever the current state.
     */
    protected void disableScroll() {
        pager.setEnabled(false);
        if (cardState == CardState.WHAT_IS_HERE) {
        }
    }

    /**
     * Selects the result, moving the pager to it if it is listed, and then locks the pager for the
     * what-is-here mode.
     */
    public void onWhatIsHereChanged(GeoObject whatIsHereObject) {
        setSelectedObject(whatIsHereObject);
        updateWhatIsHere();
    }

    public ru.yandex.yandexcity.presenters.card.CardFragment getCurrentCard() {
        return currentCard;
    }

    /**
     * Wires a card found by the layout listener: the scroll callback, the search and presenter
     * callbacks, the optional button listener and the saved interactive flag, then activates the
     * panel and initialises the card. Always returns false.
     */
    boolean attachCard(CardFragment card) {
        card.addScrollListener(cardCallback);
        card.setCardCallbacks(searchService, this);
        if (cardListener != null)
            card.setButtonsListener(cardListener);
        // Expects card to be currentCard, which is what both callers shown pass.
        currentCard.setScrollEnabled(interactive);

        cardPanel.setActive(true);
        card.initCard();
        return false;
    }

    private Stateful fragmentCallback = new CardStateHolder(this);
    /**
     * Added to each attached card and removed from the previous one by the layout listener, so
     * only the current card reports to it.
     */
    ru.yandex.yandexcity.gui.CardListener cardCallback = new CardSheetListener(this);
}

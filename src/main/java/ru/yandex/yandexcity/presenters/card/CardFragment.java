/*
 * Fragment for one place card in a pager: it deserializes a GeoObject from its arguments, takes
 * presenters from the hosting activity, and fills a scrollable card with buttons, business
 * details, reviews, notes and, for toponyms, a paged list of nearby search results. The lifecycle
 * order matters: onAttach inflates rootView, createView binds presenters and wires the header,
 * setupViews reads the arguments and re-arms initPending, and initCard then finds and fills the
 * body views once per arming. Many fields are package-private because the small listener classes
 * in this package read and write them through a back-reference. searchSession and searchInProgress
 * are shared with ScrollPagingListener and SearchResultsListener so that further pages are fetched
 * one at a time.
 */
package ru.yandex.yandexcity.presenters.card;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.search.BusinessObjectMetadata;
import com.yandex.mapkit.search.BusinessRatingObjectMetadata;
import com.yandex.mapkit.search.Category;
import com.yandex.mapkit.search.Feature;
import com.yandex.mapkit.search.LinkType;
import com.yandex.mapkit.search.SearchLink;
import com.yandex.mapkit.search.Session;
import com.yandex.mapkit.search.ToponymObjectMetadata;
import com.yandex.runtime.bindings.Serialization;

import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.gui.BaseCardFragment;
import ru.yandex.yandexcity.gui.CardDetailsView;
import ru.yandex.yandexcity.gui.CardFragmentButtonsView;
import ru.yandex.yandexcity.gui.CardListener;
import ru.yandex.yandexcity.gui.CardState;
import ru.yandex.yandexcity.gui.Dismissable;
import ru.yandex.yandexcity.gui.ScrollViewInner;
import ru.yandex.yandexcity.gui.SearchInfo;
import ru.yandex.yandexcity.gui.notes.CardNoteView;
import ru.yandex.yandexcity.gui.reviews.CardFragmentReviewView;
import ru.yandex.yandexcity.plurals.Plurals;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.CardPagerPresenter;
import ru.yandex.yandexcity.presenters.LocationPresenter;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.presenters.PlaceCardPresenter;
import ru.yandex.yandexcity.presenters.SearchService;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkManager;
import ru.yandex.yandexcity.presenters.bookmark.DataChangeListener;
import ru.yandex.yandexcity.presenters.rendering.FacetListRenderer;
import ru.yandex.yandexcity.presenters.rendering.ItemRenderer;
import ru.yandex.yandexcity.presenters.rendering.TitleRenderer;
import ru.yandex.yandexcity.presenters.reviews.ReviewsFacade;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.geo.Utils2;

public class CardFragment extends BaseCardFragment {

  private static final String TAG = "CardFragment";

  /** Pending view creation*/
  private boolean initPending = true;

  /** UI Views */
  private ScrollViewInner scrollView;
  /**
   * Package-private so ButtonsUpdateListener can refresh it.
   */
  CardFragmentButtonsView buttonsView;
  private ViewGroup featuresContainer;
  private View toggleButton;
  private TextView addressView;
  private TextView headerView;
  private CardNoteView noteView;

  private View businessInfoView;
  private SearchInfo searchInfo;
  /**
   * countView, resultsFooter and resultsContainer stay null until findViews runs, and
   * SearchResultsListener and ScrollPagingListener read them directly.
   */
  TextView countView;
  View resultsFooter;
  LinearLayout resultsContainer;

  CardFragmentReviewView reviewView;

  //scrollView container
  private FrameLayout contentFrame;
  /**
   * Kept across createView calls so card_main_content is inflated and added to contentFrame only
   * once.
   */
  private View mainContentView;

  //report button
  private View reportButton;

  /** Data */
  GeoObject geoObject;

  /**
   * May stay null; toggleButton is then hidden and the click listeners that use it do nothing.
   */
  CardPagerPresenter cardActions;
  PhotosManagerWrapper cardPresenter;

  /**
   * setupButtons does nothing while this is null, and ReportProblemClickListener reads the last
   * location from it.
   */
  LocationPresenter locationSource;
  private SearchService searchManager;
  Plurals stringFormatter;

  Session searchSession;
  /**
   * True from each search request until SearchResultsListener gets a response or error, so
   * ScrollPagingListener never asks for a page while one is pending.
   */
  boolean searchInProgress;

  private LayoutInflater inflater;
  /**
   * Inflated in onAttach without a parent and returned by createView; every view lookup goes
   * through it.
   */
  private View rootView;
  AppComponent presenterActivity;
  private BookmarkManager updateSource;
  private ReviewsFacade mapController;

  private Animation fadeAnimation;

  /**
   * Builds the body from the business metadata: it collects renderers (rating facets first, then a
   * title block of snippet features), fills the category, website and address rows, and finally
   * inflates each renderer into featuresContainer. It returns early when the fragment is detached
   * or being removed, since the activity and views may be gone.
   */
  private void populateCard() {
    if (isDetached() || isRemoving()) return;

    final FragmentActivity activity = getActivity();
    final List<ItemRenderer> blocks = new ArrayList<ItemRenderer>();
    // Null for objects without business metadata; then only the business section is hidden and the
    // feature container ends up empty.
    final BusinessObjectMetadata business =
      geoObject.getMetadataContainer()
              .getItem(BusinessObjectMetadata.class);

    if (business != null) {
      addRatingSection(blocks);
      final List<Feature> allFeatures = business.getFeatures();
      // The snippet lists indices into the full feature list and so picks which features appear
      // and in what order; for example, snippet [2, 0] shows feature 2 and then feature 0.
      final List<Integer> visibleIds = business.getSnippet();
      String url = null;

      // Any failure while building the title block, such as an index outside the feature list,
      // drops only that block and lets the rest of the card build.
      try {
        final ArrayList<Feature> visibleFeatures = new ArrayList<>(visibleIds.size());
        for (Integer id : visibleIds) {
          final Feature f = allFeatures.get(id);
          // Features whose id is in CardDetailsView.excludedFeatureIds are left out of the title
          // block.
          if (!CardDetailsView.excludedFeatureIds.contains(f.getId())) {
            visibleFeatures.add(f);
          }
        }

        blocks.add(new TitleRenderer(activity, visibleFeatures));
      } catch (Throwable t) {
      }

      String category = null;
      List<Category> categories = business.getCategories();
      // Only the first category is shown; with none, the category row is hidden.
      if (categories != null && !categories.isEmpty()) {
        category = categories.get(0).getName();
      }

      View categoryView = businessInfoView.findViewById(R.id.category_layout);
      if (category == null) {
        categoryView.setVisibility(View.GONE);
      } else {
        categoryView.setVisibility(View.VISIBLE);
        ((TextView) categoryView.findViewById(R.id.category)).setText(category);
      }

      List<SearchLink> links = business.getLinks();
      String host = null;
      // The first SELF link decides the website row: host becomes its display text and url becomes
      // the full link opened on click.
      for (SearchLink l : links) {
        if (l.getType() == LinkType.SELF) {
          host = resolveSelfLink(links, l);
          url = l.getLink().getHref();
          break;
        }
      }

      View siteView = businessInfoView.findViewById(R.id.site_layout);
      if (host == null) {
        siteView.setVisibility(View.GONE);
      } else {
        siteView.setVisibility(View.VISIBLE);
        ((TextView) siteView.findViewById(R.id.site)).setText(Utils2.toDisplayHost(host));
        // The listener gets the full href, not the shortened host shown in the row.
        siteView.setOnClickListener(new SiteLinkClickListener(this, url));
      }
      businessInfoView.findViewById(R.id.suggest_suggestLink_label).setOnClickListener(new CardActionClickListener(this));

      businessInfoView.setVisibility(View.VISIBLE);

      addressView.setText(business.getAddress().getFormattedAddress());
      // The report button is made visible only for business objects.
      reportButton.setVisibility(View.VISIBLE);
      reportButton.setOnClickListener(reportClick);
    } else {
      businessInfoView.setVisibility(View.GONE);
      Log.w(TAG, "no business object metadata");
    }

    LayoutInflater inflater = LayoutInflater.from(getActivity());
    // Each view is tagged with its renderer so the shared ItemClickListener can find the item on
    // click; null views are skipped, and renderers without a listener get no click handler.
    for (ItemRenderer block : blocks) {
      View view = block.createView(inflater, featuresContainer);
      if (view != null) {
        featuresContainer.addView(view);
        view.setTag(block);
        if (block.getListener() != null) {
          view.setOnClickListener(new ItemClickListener(this));
        }
      }
    }
    // The container is hidden when no block produced a view.
    if (featuresContainer.getChildCount() > 0) {
      featuresContainer.setVisibility(View.VISIBLE);
    } else {
      featuresContainer.setVisibility(View.GONE);
    }
    fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
  }

  /**
   * Adds a facet-list block only when rating metadata has at least one facet; populateCard calls
   * it first so ratings come before the title block.
   */
  private void addRatingSection(List<ItemRenderer> blocks) {
    BusinessRatingObjectMetadata ratingBusiness =
            geoObject.getMetadataContainer()
                    .getItem(BusinessRatingObjectMetadata.class);
    if (ratingBusiness != null) {
      final List facets = ratingBusiness.getFacets();
      if (facets != null && !facets.isEmpty()) {
        blocks.add(new FacetListRenderer(getActivity(), facets));
      }
    }
  }

  private String resolveSelfLink(List<SearchLink> links, SearchLink l) {
    try {
      java.net.URL url = new java.net.URL(l.getLink().getHref());
      final StringBuilder builder = new StringBuilder(url.getProtocol());
      builder.append("://").append(url.getHost());
      String host = builder.toString();
      int count = 0;
      for (SearchLink link : links) {
        if (link.getType() == LinkType.SELF && link.getLink().getHref().startsWith(host)) {
          count++;
        }
      }
      // The count includes the link itself, so 1 means no other SELF link shares the prefix.
      if (count == 1) {
        //exactly one self link with this host
        return host;
      }
    } catch (MalformedURLException e) {
    }

    return l.getLink().getHref();
  }

  private void prepareExtras() {
  }

  /**
   * Inflates the whole card layout here, before createView, so rootView exists for every later
   * lookup; it also builds the plural formatter for the locale named by the default_locale string.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    inflater = LayoutInflater.from(getActivity());
    rootView = inflater.inflate(R.layout.look_around_details_card_combo, null, false);
    stringFormatter = Plurals.getInstance(
            getResources(), getResources().getString(R.string.default_locale));
  }

  /**
   * Casting the activity to AppComponent ties this fragment to activities that implement it.
   * Removing updateListener before adding it avoids a second registration when createView runs
   * again.
   */
  private void bindPresenters() {
    this.presenterActivity = (AppComponent) getActivity();
    mapController = presenterActivity.getSettings();
    locationSource = presenterActivity.getLocation();
    updateSource = presenterActivity.getBookmarkManager();
    cardPresenter = presenterActivity.getPhotosManager();

    updateSource.removeListener(updateListener);
    updateSource.addListener(updateListener);
  }

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    // Presenters are bound first. card_main_content is added to card_content on the first call
    // only. The auth listener added here is removed in onDestroyView.
    bindPresenters();
    this.scrollView = (ScrollViewInner) rootView.findViewById(R.id.card_scroller);
    this.scrollView.addListener(scrollCallback);
    this.searchInfo = (SearchInfo) rootView.findViewById(R.id.search_info);
    searchInfo.setPresenter(null);
    this.searchInfo.setOnClickListener(new OpenCardClickListener(this));
    searchInfo.findViewById(R.id.info_callout_photo).setOnClickListener(new PhotoCalloutClickListener(this));
    this.searchInfo.setSelected(true);
    this.buttonsView = (CardFragmentButtonsView) rootView.findViewById(R.id.buttons);

    this.contentFrame = (FrameLayout) rootView.findViewById(R.id.card_content);
    if (mainContentView == null) {
      mainContentView = View.inflate(getActivity(), R.layout.card_main_content, null);
      contentFrame.addView(mainContentView);
    }

    AccountStore.addListener(authListener);
    return rootView;
  }

  private void findViews() {
    this.featuresContainer = (ViewGroup) rootView.findViewById(R.id.card_features);
    featuresContainer.setOnClickListener(new FeaturesClickListener(this));
    this.toggleButton = rootView.findViewById(R.id.toggle_card);
    toggleButton.setOnClickListener(cardClick);
    // With no presenter yet the toggle is hidden; setCardCallbacks shows it once a presenter
    // arrives.
    if (cardActions == null) {
      toggleButton.setVisibility(View.GONE);
    }
    this.addressView = (TextView) rootView.findViewById(R.id.card_address);
    addressView.setOnClickListener(new AddressClickListener(this));
    this.noteView = (CardNoteView) rootView.findViewById(R.id.card_notes);
    this.headerView = (TextView) rootView.findViewById(R.id.card_business_title);

    this.reviewView = (CardFragmentReviewView) rootView.findViewById(R.id.review_container);
    this.reportButton = rootView.findViewById(R.id.report_problem);
    this.businessInfoView = rootView.findViewById(R.id.business_info);
    this.resultsContainer = (LinearLayout) rootView.findViewById(R.id.results_container);
    this.resultsFooter = rootView.findViewById(R.id.card_results_footer);
    this.countView = (TextView) rootView.findViewById(R.id.results_count);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    AccountStore.removeListener(authListener);
  }

  /**
   * Reads the serialized GeoObject and the starting card state that CardPagerAdapter.bindFragment
   * put in the arguments, defaulting to CLOSE_CARD, and applies that state without animation.
   * Re-arming initPending makes the next initCard rebuild the body for this object.
   */
  @Override
  public void setupViews() {
    if (getArguments() != null) {
      byte[] asBinary = getArguments().getByteArray("key.geo.object");
      geoObject = Serialization.deserialize(ByteBuffer.wrap(asBinary), GeoObject.class);
      searchInfo.setGeoObject(geoObject);
      final String openCard = getArguments().getString("key.card.open",
              CardState.CLOSE_CARD.name());

      CardState card = CardState.valueOf(openCard);
      scrollView.setCardState(card, false);
      this.initPending = true;
    }
  }

  /**
   * Undoes the bookmark registration from bindPresenters and empties the feature container so a
   * later populateCard starts clean; cancelling and clearing searchSession also stops
   * ScrollPagingListener from paging.
   */
  @Override
  public void releaseViews() {
    if (updateSource != null) {
      updateSource.removeListener(updateListener);
    }
    if (featuresContainer != null)
      featuresContainer.removeAllViews();
    if (searchSession != null) {
      searchSession.cancel();
      searchSession = null;
    }
  }

  /**
   * These scroll setters do nothing until createView has found scrollView.
   */
  public void setCardState(final CardState mode, final boolean animate) {
    if (scrollView != null)
      scrollView.setCardState(mode, animate);
  }

  public void setHeaderVisible(boolean visible) {
    if (scrollView != null)
      scrollView.setAllowScrollAboveMini(visible);
  }

  public void setScrollEnabled(boolean enabled) {
    if (scrollView != null)
      scrollView.setClampOpen(enabled);
  }

  /**
   * setInteractive, setLocked and setSuppressed all drive the same setClampOpen flag, so the last
   * call wins; for example, setLocked(true) followed by setInteractive(true) leaves
   * setClampOpen(true).
   */
  public void setInteractive(boolean interactive) {
    setScrollEnabled(interactive);
  }

  public void setLocked(boolean locked) {
    setScrollEnabled(!locked);
  }

  public void setSuppressed(boolean suppressed) {
    setScrollEnabled(!suppressed);
  }

  /**
   * Before the views exist this reports CLOSE_CARD.
   */
  public CardState getCardState() {
    return scrollView != null ? scrollView.getCardState() : CardState.CLOSE_CARD;
  }

  /**
   * A later setupButtons call replaces this with its PlaceCardPresenter.
   */
  public void setButtonsListener(Dismissable listener) {
    buttonsView.setDismissable(listener);
  }

  /**
   * A single instance, so that bindPresenters and releaseViews add and remove the same object.
   */
  public DataChangeListener updateListener = new ButtonsUpdateListener(this);

  /**
   * Stores the search service and pager presenter, and updates the toggle's visibility once
   * findViews has run.
   */
  public void setCardCallbacks(SearchService searchManager, CardPagerPresenter cardActions) {
    final SearchService savedManager = this.searchManager;
    this.searchManager = searchManager;
    this.cardActions = cardActions;
    if (toggleButton != null)
      toggleButton.setVisibility(this.cardActions == null ? View.GONE : View.VISIBLE);
    // Together with the call in initCard, this starts the toponym search whichever of the two runs
    // first: before findViews, showToponymInfo does nothing here, and before a service is set it
    // does nothing in initCard.
    if (savedManager == null) showToponymInfo();
  }

  /**
   * Needs the views, the location presenter and the GeoObject, and leaves the buttons untouched
   * otherwise. One PlaceCardPresenter serves as route sheet, app-picker listener and dismissable.
   * The routes row is shown only for objects with phones, and the actions row is hidden for
   * toponyms.
   */
  private void setupButtons() {
    if (buttonsView != null && locationSource != null && geoObject != null) {

      PlaceCardPresenter placePresenter =
              new PlaceCardPresenter(buttonsView.getContext(), presenterActivity, geoObject, "card");
      buttonsView.setRouteSheet(placePresenter);
      buttonsView.setAppPickerListener(placePresenter);
      buttonsView.setDismissable(placePresenter);

      if (GeoObjectUtils.hasPhones(geoObject)) {
        buttonsView.setRoutesVisibility(View.VISIBLE);
        buttonsView.setRoutesEnabled(true);
        buttonsView.setActionsEnabled(true);
      } else {
        buttonsView.setRoutesVisibility(View.GONE);
      }

      if (GeoObjectUtils.hasToponym(geoObject)) {
        buttonsView.setActionsVisibility(View.GONE);
      } else {
        buttonsView.setActionsVisibility(View.VISIBLE);
      }
    }
  }

  public GeoObject getGeoObject() {
    return this.geoObject;
  }

  final View.OnClickListener placeClick = new PlaceClickListener(this);

  /**
   * Runs the body setup once per arming of initPending; reviewView gets its presenter and
   * GeoObject before refresh, and populateCard runs after findViews because it fills the views
   * that findViews looks up.
   */
  public void initCard() {
    if (initPending) {
      initPending = false;
      findViews();

      if (GeoObjectUtils.hasToponym(geoObject)) {
        showToponymInfo();
      }
      setupButtons();

      reviewView.setPresenter(mapController, cardActions);

      noteView.setPresenter(((AppComponent)getActivity()).getNoteStorage());
      reviewView.setGeoObject(geoObject);
      noteView.setGeoObject(geoObject);
      populateCard();
      prepareExtras();
      reviewView.refresh();
    }
  }

  /**
   * Hides the whole results section first. For a toponym with a search service set, it then shows
   * a zero count and the footer, clears old rows and searches near the toponym's balloon point.
   * searchInProgress is set before the request so that no next page is fetched before the first
   * response.
   */
  private void showToponymInfo() {
    if (resultsContainer != null) {
      countView.setVisibility(View.GONE);
      resultsContainer.setVisibility(View.GONE);
      resultsFooter.setVisibility(View.GONE);
      if (searchManager != null && geoObject != null && GeoObjectUtils.hasToponym(geoObject)) {

        ToponymObjectMetadata toponym = geoObject.getMetadataContainer()
                .getItem(ToponymObjectMetadata.class);
        searchInProgress = true;
        // The zero form stays until SearchResultsListener replaces it with the found total.
        countView.setText(stringFormatter.getQuantityString(R.plurals.search_found, 0));
        countView.setVisibility(View.VISIBLE);
        resultsFooter.setVisibility(View.VISIBLE);
        resultsContainer.removeAllViews();

        searchSession = searchManager.searchNear(toponym.getToponymInfo().getBalloonPoint(), searchListener);
      }
    }
  }

  /**
   * The same listener receives the first page and every later page.
   */
  public Session.SearchListener searchListener = new SearchResultsListener(this);

  private CardListener scrollCallback = new ScrollPagingListener(this);

  /**
   * True only when the view is VISIBLE and some part of it lies on screen, because
   * getGlobalVisibleRect returns false for a fully clipped view.
   */
  static boolean isViewVisible(View view) {
    return view.getVisibility() == View.VISIBLE &&
            view.getGlobalVisibleRect(new Rect());
  }

  public void addScrollListener(final CardListener listener) {
    if (scrollView != null)
      scrollView.addListener(listener);
  }

  public void removeScrollListener(final CardListener listener) {
    if (scrollView != null)
      scrollView.removeListener(listener);
  }

  /**
   * Registered in createView.
   */
  private final ru.yandex.yandexcity.auth.data.AuthListener authListener = new ReviewsAuthListener(this);

  View.OnClickListener reportClick = new ReportProblemClickListener(this);

  private final View.OnClickListener cardClick = new ButtonsRefreshClickListener(this);
}

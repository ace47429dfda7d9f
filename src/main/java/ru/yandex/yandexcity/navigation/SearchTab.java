/*
 * Navigation inside the search tab, covering a categories home screen, catalog, city selection,
 * result lists, cards, reviews, details, maps and a what-is-here map. Pushes go through
 * showFragment or the unanimated showHiddenChild, and both stack the previous child on backStack.
 * showCategories resets the tab to the home screen. popToSearchList unwinds to a stacked result
 * list, and closeWhatIsHere undoes one showWhatIsHere step.
 */
package ru.yandex.yandexcity.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.bindings.Serialization;

import java.util.ListIterator;

import ru.yandex.yandexcity.FragmentNavigator;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.Tab;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.Utils2;
import ru.yandex.yandexcity.screens.CardDetailsFragment;
import ru.yandex.yandexcity.screens.CatalogFragment;
import ru.yandex.yandexcity.screens.CategoryFragment;
import ru.yandex.yandexcity.screens.MainFragment;
import ru.yandex.yandexcity.screens.NestedFragmentThree;
import ru.yandex.yandexcity.screens.PlaceMapFragment;
import ru.yandex.yandexcity.screens.ReviewsFragment;
import ru.yandex.yandexcity.screens.SearchFragment;
import ru.yandex.yandexcity.screens.SearchFragment2;
import ru.yandex.yandexcity.screens.SearchFragment3;
import ru.yandex.yandexcity.screens.SearchListFragment;
import ru.yandex.yandexcity.screens.SearchMapFragment;
import ru.yandex.yandexcity.screens.SearchState;
import ru.yandex.yandexcity.screens.SelectCityFragment;

public class SearchTab extends FragmentSlot {

    public SearchTab(FragmentNavigator activity) {
        super(activity, NestedFragmentThree.class, R.id.activity_main_bottombar_search, Tab.SEARCH);
    }

    /**
     * Reuses the CATEGORIES fragment if one exists and otherwise creates a MainFragment. When the
     * tab is shown and the home screen is not visible, the stack is cleared and the home slides
     * back in. When the tab is hidden it is opened, and the home is added only if the container is
     * empty, so the tab reappears on whatever screen it last had.
     */
    public void showCategories() {
        Fragment fragment = findChildFragment(SearchPage.CATEGORIES.name());

        if (fragment == null) {
            fragment = new MainFragment();
        }
        final FragmentManager fm = currentFragment.getChildFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();

        if (isShown()) {
            if (!isChildVisible(SearchPage.CATEGORIES.name())) {
                // detach all that are in backstack except for the categories fragment
                final ListIterator iterator = backStack.listIterator();
                while (iterator.hasNext()) {
                    // This local shadows the root-fragment field for the duration of the loop.
                    Fragment currentFragment = (Fragment) iterator.next();
                    if (!currentFragment.equals(fragment)) {
                        transaction.detach(currentFragment);
                    }
                }
                backStack.clear();
                transaction.setCustomAnimations(R.anim.enterfromleft, R.anim.exitfromright);

                Fragment previousFragment = fm.findFragmentById(containerId);
                if (previousFragment != null) {
                    transaction.remove(previousFragment);
                }
                // A fragment found by tag is already added, so only a freshly created MainFragment
                // needs adding.
                if (!fragment.isAdded()) {
                    transaction.add(containerId, fragment, SearchPage.CATEGORIES.name());
                }
                transaction.show(fragment);
            }
        } else {
            openTab();
            if (fm.findFragmentById(containerId) == null) {
                if (!fragment.isAdded()) {
                    transaction.add(containerId, fragment, SearchPage.CATEGORIES.name());
                }
                transaction.show(fragment);
            }
        }

        // Allowing state loss lets this commit run after state is saved. When no branch changed
        // anything, the transaction is empty.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The analytics event is logged right after the catalog push is scheduled.
     */
    public void openCatalog() {
        showFragment(new CatalogFragment(), SearchPage.ALL_CATEGORIES.name());
        Analytics.INSTANCE.logEvent("main.open-catalog");
    }

    public void showCategory(String title) {
        Fragment fragment = new CategoryFragment();

        Bundle args = new Bundle();
        args.putString("key.category.title", title);
        fragment.setArguments(args);
        showFragment(fragment, SearchPage.CATEGORY.name());
    }

    /**
     * Opens SelectCityFragment tagged SELECT_CITY, using the enter-only animation because animated
     * is true.
     */
    public void openAllCategories() {
        showFragment(new SelectCityFragment(), SearchPage.SELECT_CITY.name(), true);
    }

    /**
     * Passes animate false, which still slides but uses the enter-and-exit animation pair.
     */
    public void searchFor(String text) {
        showSearchList(text, false);
    }

    /**
     * Each call creates a fresh list, so repeated searches stack several lists, and
     * popToSearchList stops at the newest one.
     */
    public void showSearchList(String text, boolean animate) {
        Fragment fragment;
        fragment = new SearchListFragment();
        Bundle args = new Bundle();
        args.putString("key.search.text", text);
        fragment.setArguments(args);
        showFragment(fragment, SearchPage.LIST.name(), animate);
    }

    /**
     * Shows already created fragment in container
     */
    public boolean popToSearchList(SearchState searchState) {
        // The hasStackedSearchList check ensures the pop loop reaches a SearchListFragment before
        // the stack runs out. Example: stack [home, list, card] with details on screen gives
        // details removed, card detached, and the list given searchState and shown, while home
        // stays stacked. Returns false with nothing committed when no list is stacked.
        final FragmentManager fm = currentFragment.getChildFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        final Fragment detailed = fm.findFragmentById(containerId);
        transaction.remove(detailed);
        if (hasStackedSearchList()) {
            Fragment fragment;
            fragment = (Fragment) backStack.pop();
            while (!(fragment instanceof SearchListFragment)) {
                transaction.detach(fragment);
                fragment = (Fragment) backStack.pop();
            }
            if (fragment instanceof SearchListFragment) {
                SearchListFragment newFragment = (SearchListFragment)fragment;
                newFragment.setState(searchState);
                transaction.show(newFragment);
                transaction.commit();
                return true;
            }
        }
        return false;
    }

    /**
     * Counts both a stacked list and one on screen, whereas popToSearchList relies only on the
     * stacked case.
     */
    public boolean hasSearchList() {
        for (Object fragment : backStack) {
            if (fragment instanceof SearchListFragment) {
                return true;
            }
        }
        return getCurrentChild() instanceof SearchListFragment;
    }

    private boolean hasStackedSearchList() {
        for (Object fragment : backStack) {
            if (fragment instanceof SearchListFragment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when the what-is-here map is the child on screen: it is removed and the top of
     * backStack is shown. Otherwise it returns false and changes nothing.
     */
    public boolean closeWhatIsHere() {
        final FragmentManager fm = currentFragment.getChildFragmentManager();
        final Fragment fragment = fm.findFragmentById(containerId);

        if (fragment instanceof SearchMapFragment) {
            final FragmentTransaction transaction = fm.beginTransaction();

            final Fragment previous = fm.findFragmentById(containerId);
            // previous is the same fragment that was just checked to be a SearchMapFragment.
            transaction.remove(previous);

            // Shows the child that showWhatIsHere stacked and hid.
            transaction.show((Fragment)backStack.pop());
            transaction.commit();
            return true;
        }

        return false;
    }

    /**
     * Full-open cards slide in through showFragment, while others are added by showHiddenChild
     * with no custom animation. The flag also reaches the card under key.card.full.open.
     */
    public void showSearchCard(GeoObject geoObject, boolean isOpenDetailedCard) {
        final Fragment fragment = new SearchFragment();
        final Bundle arguments = new Bundle();
        final byte[] uri = Utils2.toByteArray(Serialization.serialize(geoObject));
        arguments.putByteArray("key.geo.object", uri);
        arguments.putBoolean("key.card.full.open", isOpenDetailedCard);
        fragment.setArguments(arguments);

        if (isOpenDetailedCard) {
            showFragment(fragment, SearchPage.CARD.name());
        } else {
            showHiddenChild(fragment, SearchPage.CARD.name());
        }
    }

    public void showReview(GeoObject geoObject) {
        final Fragment fragment = new ReviewsFragment();
        final Bundle arguments = new Bundle();
        byte[] uri = Utils2.toByteArray(Serialization.serialize(geoObject));
        arguments.putByteArray("key.geo.object", uri);
        fragment.setArguments(arguments);
        showFragment(fragment, SearchPage.REVIEW.name());
    }

    public void showDetails(GeoObject geoObject) {
        final Fragment fragment = new CardDetailsFragment();
        final Bundle arguments = new Bundle();
        byte[] uri = Utils2.toByteArray(Serialization.serialize(geoObject));
        arguments.putByteArray("key.geo.object", uri);
        fragment.setArguments(arguments);
        showFragment(fragment, SearchPage.DETAILS.name());
    }

    /**
     * Always passes key.card.full.open as true and uses the ONLY_CARD tag, separate from the CARD
     * tag that showSearchCard uses.
     */
    public void showOnlyCard(GeoObject geoObject) {
        final Fragment fragment = new SearchFragment3();
        final Bundle arguments = new Bundle();
        byte[] uri = Utils2.toByteArray(Serialization.serialize(geoObject));
        arguments.putByteArray("key.geo.object", uri);
        arguments.putBoolean("key.card.full.open", true);
        fragment.setArguments(arguments);
        showFragment(fragment, SearchPage.ONLY_CARD.name());
    }

    public void showOnMap(Point point, String title) {
        final Fragment fragment = new PlaceMapFragment();
        final Bundle arguments = new Bundle();
        byte[] geoPoint = Utils2.toByteArray(Serialization.serialize(point));
        arguments.putByteArray("key.geo.point", geoPoint);
        arguments.putString("key.geo.title", title);
        fragment.setArguments(arguments);
        showFragment(fragment, SearchPage.ONLY_MAP.name());
    }

    /**
     * Added without animation. The zoom goes as a float next to the serialized point, and
     * closeWhatIsHere later pops back to the child this hides.
     */
    public void showWhatIsHere(Point point, float zoom) {
        final Fragment fragment = new SearchMapFragment();
        final Bundle arguments = new Bundle();
        byte[] geoPoint = Utils2.toByteArray(Serialization.serialize(point));
        arguments.putByteArray("key.geo.point", geoPoint);
        arguments.putFloat("key.geo.zoom", zoom);
        fragment.setArguments(arguments);
        showHiddenChild(fragment, SearchPage.WHAT_IS_HERE.name());
    }

    /**
     * Passes only the object id under SearchFragment2's key constant, not a serialized object.
     */
    public void showFindCard(String geoObjectId) {
        final Fragment fragment = new SearchFragment2();
        final Bundle arguments = new Bundle();
        arguments.putString(SearchFragment2.KEY_OID_OBJECT, geoObjectId);
        fragment.setArguments(arguments);
        showFragment(fragment, SearchPage.FIND_CARD.name());
    }

    /**
     * Opens the tab if it is hidden, then stacks and hides the current child and adds the new one,
     * setting no custom animation.
     */
    private void showHiddenChild(final Fragment newFragment, String clientTag) {
        final boolean wasShown = isShown();
        if (!wasShown) {
            openTab();
        }

        final FragmentManager fm = currentFragment.getChildFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();

        final Fragment previousFragment = fm.findFragmentById(containerId);
        if (previousFragment != null) {
            backStack.add(previousFragment);
            transaction.hide(previousFragment);
        }
        transaction.add(containerId, newFragment, clientTag);
        transaction.show(newFragment);
        transaction.commit();
    }
}

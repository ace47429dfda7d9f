/*
 * Drives navigation inside the bookmarks tab, where every screen is a child fragment of the tab's
 * root fragment, placed in one container and tagged with a BookmarkPage name. Opening a screen
 * hides the current child and pushes it on the inherited backStack. showGroups and openGroup reset
 * that stack around the groups screen, and popToList unwinds it to a place list. Geo objects and
 * points reach screens as serialized byte arrays in the fragment arguments.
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
import ru.yandex.yandexcity.geo.Utils2;
import ru.yandex.yandexcity.screens.BookmarkGroupsFragment;
import ru.yandex.yandexcity.screens.BookmarksCardFragment;
import ru.yandex.yandexcity.screens.CardDetailsFragment;
import ru.yandex.yandexcity.screens.NestedFragmentOne;
import ru.yandex.yandexcity.screens.PendingAction;
import ru.yandex.yandexcity.screens.PlaceListFragment;
import ru.yandex.yandexcity.screens.PlaceMapFragment;
import ru.yandex.yandexcity.screens.ReviewsFragment;

public class BookmarksTab extends FragmentSlot {

    /**
     * Uses NestedFragmentOne as the root fragment, tagged Tab.BOOKMARKS, and the bookmarks
     * container id for all children.
     */
    public BookmarksTab(FragmentNavigator activity) {
        super(activity, NestedFragmentOne.class, R.id.activity_main_bottombar_bookmarks, Tab.BOOKMARKS);
    }

    /**
     * Returns the tab to the group screen. Every stacked fragment except the existing group
     * fragment is detached and the stack is emptied first. If the group screen is already visible,
     * the transaction is never committed and only the stack is cleared.
     */
    public void showGroups() {
        final Fragment child = findChildFragment(BookmarkPage.GROUP.name());
        final FragmentManager fm = currentFragment.getChildFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        // detach all that are in backstack except for the group fragment
        final ListIterator iterator = backStack.listIterator();
        while (iterator.hasNext()) {
            Fragment fragment = (Fragment) iterator.next();
            if (!fragment.equals(child)) {
                transaction.detach(fragment);
            }
        }
        backStack.clear();
        // prepareTransaction opens a hidden tab and returns false, leaving default transitions.
        // When the tab was shown but another child is on top, its forward slide is replaced by a
        // slide back to the left.
        if (prepareTransaction(transaction, false) && !isChildVisible(BookmarkPage.GROUP.name())) {
            transaction.setCustomAnimations(R.anim.enterfromleft, R.anim.exitfromright);
        }
        if (!isChildVisible(BookmarkPage.GROUP.name())) {
            final Fragment newChild;
            // Reuses the group fragment found by tag; otherwise a new one is created and added
            // under the GROUP tag so later lookups find it.
            if (child != null) {
                newChild = child;
            } else {
                newChild = new BookmarkGroupsFragment();
                transaction.add(containerId, newChild, BookmarkPage.GROUP.name());
            }
            // The child on top is removed rather than stacked, because the stack was just cleared.
            final Fragment previousFragment = fm.findFragmentById(containerId);
            if (previousFragment != null) {
                transaction.remove(previousFragment);
            }
            transaction.show(newChild);
            transaction.commit();
        }
    }

    public boolean isContentShown() {
        return isShown();
    }

    /**
     * Leaves exactly one stack entry, the group fragment, under the new list, so popChild returns
     * to the groups.
     */
    public void openGroup(long groupId) {
        /**
         * Go to list screen
         */
        final Fragment group = findChildFragment(BookmarkPage.GROUP.name());
        final FragmentManager fm = currentFragment.getChildFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        // Any other child in the container is detached. The group fragment is skipped here so that
        // it can be hidden under the list.
        if (group != fm.findFragmentById(containerId)) {
            transaction.detach(fm.findFragmentById(containerId));
        }
        // detach all that are in backstack except for the group fragment
        final ListIterator iterator = backStack.listIterator();
        while (iterator.hasNext()) {
            Fragment fragment = (Fragment) iterator.next();
            if (!(group == fragment)) {
                transaction.detach(fragment);
            }
        }
        backStack.clear();
        if (prepareTransaction(transaction, false) && !isChildVisible(BookmarkPage.GROUP.name())) {
            transaction.setCustomAnimations(R.anim.enterfromleft, R.anim.exitfromright);
        }
        final Fragment newChild;
        if (group != null) {
            newChild = group;
        } else {
            newChild = new BookmarkGroupsFragment();
            transaction.add(containerId, newChild, BookmarkPage.GROUP.name());
        }
        // The group screen stays added but hidden, and it becomes the only backStack entry.
        transaction.hide(newChild);

        backStack.add(newChild);
        final Fragment newFragment = new PlaceListFragment();
        final Bundle arguments = new Bundle();
        // The list screen reads its group from this key. showGroupList and showBookmarkCard use
        // the same key.
        arguments.putLong("key.bookmark.group.id", groupId);
        newFragment.setArguments(arguments);
        transaction.add(containerId, newFragment, BookmarkPage.LIST.name());
        transaction.show(newFragment);
        transaction.commit();
    }

    /**
     * Unlike openGroup, this keeps the existing stack and pushes the list on top of whatever child
     * is current.
     */
    public void showGroupList(long groupId) {
        final Fragment fragment = new PlaceListFragment();
        final Bundle arguments = new Bundle();
        arguments.putLong("key.bookmark.group.id", groupId);
        fragment.setArguments(arguments);
        showFragment(fragment, BookmarkPage.LIST.name());
    }

    /**
     * With isOpenDetailedCard true the card slides in through showFragment. With false,
     * showHiddenChild adds it with no custom animation. In both cases the previous child is
     * stacked and hidden, and the flag also reaches the card under key.card.full.open.
     */
    public void showBookmarkCard(long groupId, GeoObject geoObject, boolean isOpenDetailedCard) {
        final Fragment fragment = new BookmarksCardFragment();
        final Bundle arguments = new Bundle();
        // put object and group id
        byte[] uri = Utils2.toByteArray(Serialization.serialize(geoObject));
        arguments.putByteArray("key.geo.object", uri);
        arguments.putLong("key.bookmark.group.id", groupId);
        arguments.putBoolean("key.card.full.open", isOpenDetailedCard);

        fragment.setArguments(arguments);
        if (isOpenDetailedCard) {
            showFragment(fragment, BookmarkPage.CARD.name());
        } else {
            showHiddenChild(fragment, BookmarkPage.CARD.name());
        }
    }

    /**
     * Review, details and map screens are each pushed through showFragment, so a back press
     * returns to the screen that opened them.
     */
    public void showReview(GeoObject geoObject) {
        final Fragment fragment = new ReviewsFragment();
        final Bundle arguments = new Bundle();
        byte[] uri = Utils2.toByteArray(Serialization.serialize(geoObject));
        arguments.putByteArray("key.geo.object", uri);
        fragment.setArguments(arguments);
        showFragment(fragment, BookmarkPage.REVIEW.name());
    }

    public void showDetails(GeoObject geoObject) {
        final Fragment fragment = new CardDetailsFragment();
        final Bundle arguments = new Bundle();
        byte[] uri = Utils2.toByteArray(Serialization.serialize(geoObject));
        arguments.putByteArray("key.geo.object", uri);
        fragment.setArguments(arguments);
        showFragment(fragment, BookmarkPage.DETAILS.name());
    }

    /**
     * The point is serialized like the geo objects, and the title travels as a plain string.
     */
    public void showOnMap(Point point, String title) {
        final Fragment fragment = new PlaceMapFragment();
        final Bundle arguments = new Bundle();
        byte[] geoPoint = Utils2.toByteArray(Serialization.serialize(point));
        arguments.putByteArray("key.geo.point", geoPoint);
        arguments.putString("key.geo.title", title);
        fragment.setArguments(arguments);
        showFragment(fragment, BookmarkPage.ONLY_MAP.name());
    }

    /**
     * Remove the current fragment and go back through the backstack to the list fragment,
     * handing it the pending action.
     */

    public boolean popToList(PendingAction pendingAction) {
        // The on-screen child is removed. Stacked entries are then popped, and every one that is
        // not a PlaceListFragment is detached until a list is reached. Example: stack [groups,
        // list, card] with details on screen gives details removed, card detached and list shown
        // with the action, while groups stays stacked. Returns false and commits nothing when
        // backStack is empty.
        final FragmentManager fm = currentFragment.getChildFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        final Fragment detailed = fm.findFragmentById(containerId);
        transaction.remove(detailed);
        if (!backStack.isEmpty()) {
            Fragment fragment;
            fragment = (Fragment) backStack.pop();
            while (!(fragment instanceof PlaceListFragment)) {
                transaction.detach(fragment);
                fragment = (Fragment) backStack.pop();
            }
            if (fragment instanceof PlaceListFragment) {
                PlaceListFragment newFragment = (PlaceListFragment) fragment;
                newFragment.setPendingAction(pendingAction);
                transaction.show(newFragment);
                transaction.commit();

                return true;
            }
        }
        return false;
    }

    /**
     * Show fragment as usual but without transition animations
     */
    private void showHiddenChild(final Fragment newFragment, String clientTag) {
        // Opens the tab directly instead of calling prepareTransaction, so no custom animation is
        // ever set. The previous child is still stacked and hidden exactly as in showFragment.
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

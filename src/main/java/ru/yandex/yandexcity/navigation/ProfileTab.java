/*
 * Navigation inside the profile tab. showProfile resets the tab to a notes screen tagged PROFILE
 * and clears backStack. The card, review, details and map methods each push a new screen through
 * showFragment, carrying the serialized geo object or point in its arguments.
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
import ru.yandex.yandexcity.screens.CardDetailsFragment;
import ru.yandex.yandexcity.screens.NestedFragmentTwo;
import ru.yandex.yandexcity.screens.NotesFragment;
import ru.yandex.yandexcity.screens.PlaceMapFragment;
import ru.yandex.yandexcity.screens.ProfileCardFragment;
import ru.yandex.yandexcity.screens.ReviewsFragment;

public class ProfileTab extends FragmentSlot {
    public ProfileTab(FragmentNavigator activity) {
        super(activity, NestedFragmentTwo.class, R.id.activity_main_bottombar_profile, Tab.PROFILE);
    }

    /**
     * Detaches every stacked fragment except the existing PROFILE child and clears the stack. It
     * then commits only if that child is not already visible.
     */
    public void showProfile() {
        final Fragment child = findChildFragment(ProfilePage.PROFILE.name());
        final FragmentManager fm = currentFragment.getChildFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        // detach all that are in backstack except for the profile fragment
        final ListIterator iterator = backStack.listIterator();
        while (iterator.hasNext()) {
            Fragment fragment = (Fragment) iterator.next();
            if (!fragment.equals(child)) {
                transaction.detach(fragment);
            }
        }
        backStack.clear();
        // A hidden tab is just opened. A shown tab with another child on top gets the slide back
        // to the left instead of the forward slide.
        if (prepareTransaction(transaction, false) && !isChildVisible(ProfilePage.PROFILE.name())) {
            transaction.setCustomAnimations(R.anim.enterfromleft, R.anim.exitfromright);
        }
        if (!isChildVisible(ProfilePage.PROFILE.name())) {
            final Fragment newChild;
            if (child != null) {
                newChild = child;
            } else {
                // The profile home is a NotesFragment, created on first use and added under the
                // PROFILE tag.
                newChild = new NotesFragment();
                transaction.add(containerId, newChild, ProfilePage.PROFILE.name());
            }
            // The child on top is removed outright, not stacked.
            final Fragment previousFragment = fm.findFragmentById(containerId);
            if (previousFragment != null) {
                transaction.remove(previousFragment);
            }
            transaction.show(newChild);
            transaction.commit();
        }
    }

    /**
     * Takes no full-open flag and always goes through showFragment, unlike the bookmark and search
     * cards.
     */
    public void showCard(GeoObject geoObject) {
        final Fragment fragment = new ProfileCardFragment();
        final Bundle arguments = new Bundle();
        byte[] uri = Utils2.toByteArray(Serialization.serialize(geoObject));
        arguments.putByteArray("key.geo.object", uri);
        fragment.setArguments(arguments);
        showFragment(fragment, ProfilePage.CARD.name());
    }

    public void showReview(GeoObject geoObject) {
        final Fragment fragment = new ReviewsFragment();
        final Bundle arguments = new Bundle();
        byte[] uri = Utils2.toByteArray(Serialization.serialize(geoObject));
        arguments.putByteArray("key.geo.object", uri);
        fragment.setArguments(arguments);
        showFragment(fragment, ProfilePage.REVIEW.name());
    }

    public void showDetails(GeoObject geoObject) {
        final Fragment fragment = new CardDetailsFragment();
        final Bundle arguments = new Bundle();
        byte[] uri = Utils2.toByteArray(Serialization.serialize(geoObject));
        arguments.putByteArray("key.geo.object", uri);
        fragment.setArguments(arguments);
        showFragment(fragment, ProfilePage.DETAILS.name());
    }

    /**
     * The title is stored as given, null included.
     */
    public void showOnMap(Point point, String title) {
        final Fragment fragment = new PlaceMapFragment();
        final Bundle arguments = new Bundle();
        byte[] geoPoint = Utils2.toByteArray(Serialization.serialize(point));
        arguments.putByteArray("key.geo.point", geoPoint);
        arguments.putString("key.geo.title", title);
        fragment.setArguments(arguments);
        showFragment(fragment, ProfilePage.ONLY_MAP.name());
    }
}

/*
 * Finds a headless AuthFragment in a FragmentManager by its class's canonical name, or creates and
 * adds one, then points it at a target fragment. Repeated calls return the same instance as long
 * as the manager still holds it.
 */
package com.yandex.auth.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.yandex.auth.base.AuthFragment;

public final class FragmentLoader {
    private FragmentManager fragmentManager;
    private Class fragmentClass;
    private Fragment targetFragment;

    public FragmentLoader(FragmentManager fragmentManager, Fragment targetFragment, Class fragmentClass) {
        this.fragmentManager = fragmentManager;
        this.targetFragment = targetFragment;
        this.fragmentClass = fragmentClass;
    }

    public final AuthFragment getOrCreateFragment() {
        String fragmentTag = fragmentClass.getCanonicalName();
        AuthFragment fragment = (AuthFragment) fragmentManager.findFragmentByTag(fragmentTag);

        if (fragment == null) {
            try {
                // newInstance needs an accessible no-argument constructor; its checked failures
                // are rethrown as RuntimeException.
                fragment = (AuthFragment) fragmentClass.newInstance();
                // commit is asynchronous, so a findFragmentByTag right after may still miss this
                // fragment until the transaction runs.
                fragmentManager.beginTransaction().add(fragment, fragmentTag).commit();
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e2) {
                throw new RuntimeException(e2);
            }
        }
        // Runs for reused fragments too, so the target is refreshed after recreation; the request
        // code is 0.
        fragment.setTargetFragment(targetFragment, 0);
        return fragment;
    }
}

// Stands in for the account library's compact-layout watcher: it hides the logo and footer while the
// sign-in content is shorter than the minimum height (keyboard shown).
package com.yandex.auth;

import android.view.View;
import android.view.ViewTreeObserver;

final class CredentialsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View contentRoot;
    private final View[] views;
    private final int minHeight;

    CredentialsLayoutListener(View contentRoot, View[] views, int minHeight) {
        this.contentRoot = contentRoot;
        this.views = views;
        this.minHeight = minHeight;
    }

    public void onGlobalLayout() {
        int visibility = contentRoot.getHeight() < minHeight ? View.GONE : View.VISIBLE;
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }
}

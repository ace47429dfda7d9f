/*
 * Hosts the what's-new screen: 500 ms after the view is built, and again when the walkthrough view
 * reports it has finished, finishWalkthrough consults the fragment's WhatIsNewStore. If a
 * walkthrough should be shown, the view gets its data and the content container fades out;
 * otherwise the host MainActivity handles its intent. Becoming invisible detaches the fragment.
 */
package ru.yandex.yandexcity.screens;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.yandex.yandexcity.MainActivity;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.ViewAnimator;
import ru.yandex.yandexcity.what_is_new_walkthrough.WhatIsNewWalkthroughView;
import ru.yandex.yandexcity.what_is_new_walkthrough.WhatIsNewStore;

public class WhatIsNewFragment extends BaseCardFragment {
    /**
     * One store per fragment instance; both the delayed start and the finish callback read it.
     */
    private final WhatIsNewStore walkthroughState = new WhatIsNewStore();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.what_is_new_fragment, container, false);

        walkthroughView = (WhatIsNewWalkthroughView) content.findViewById(R.id.walkthrough);
        walkthroughView.setOnFinishListener(new WalkthroughFinishListener(this));
        contentView = content.findViewById(R.id.what_is_new_content_container);
        // Posting on the view runs the first check on the UI thread after 500 ms rather than
        // during view creation.
        content.postDelayed(new WalkthroughStartRunnable(this), 500);

        ViewGroup baseView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        baseView.addView(content, 0);
        return baseView;
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (!visible) {
            final FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.detach(this);
            // commitAllowingStateLoss lets the detach go through even after the activity has saved
            // its state, where commit would throw.
            ft.commitAllowingStateLoss();
        }
    }

    final void finishWalkthrough() {
        if (walkthroughState.shouldShowWalkthrough()) {
            walkthroughView.setData(walkthroughState);
            ViewAnimator.startAnimation(contentView, ViewAnimator.createFadeOut(ViewAnimator.DEFAULT_DURATION), true);
        }
        else {
            // The null check covers a callback arriving after the fragment has left its activity;
            // the cast requires the host to be MainActivity.
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null)
                activity.handleIntent();
        }
    }

    private WhatIsNewWalkthroughView walkthroughView;
    private View contentView;
}

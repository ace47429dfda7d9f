/*
 * Hosts a paged walkthrough with skip, next and done buttons and a dot indicator. onFinishInflate
 * finds the children and wires their listeners. setData must run before any page change or button
 * update, because it installs the adapter that updateButtons reads. Skip and done both reach the
 * listener from setOnFinishListener.
 */
package ru.yandex.yandexcity.what_is_new_walkthrough;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import ru.yandex.yandexcity.R;

public class WhatIsNewWalkthroughView extends FrameLayout {

    /**
     * Package-visible so NextClickListener can advance it.
     */
    ViewPager pager;
    private PageIndicator pageIndicator;
    private View nextButton;
    private View doneButton;

    /**
     * May stay null, and then skip and done do nothing.
     */
    OnFinishListener finishListener;

    private final View.OnClickListener finishClickListener =
            new FinishClickListener(this);

    private final View.OnClickListener nextClickListener =
            new NextClickListener(this);

    public WhatIsNewWalkthroughView(Context context) {
        super(context);
    }

    public WhatIsNewWalkthroughView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhatIsNewWalkthroughView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        pager = (ViewPager) findViewById(R.id.what_is_new_walkthrough_pager);

        View skipButton = findViewById(R.id.what_is_new_walkthrough_skip);
        skipButton.setOnClickListener(finishClickListener);

        pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
        pageIndicator.setOnPageChangeListener(new PageChangeListener(this));

        nextButton = findViewById(R.id.what_is_new_walkthrough_next);
        nextButton.setOnClickListener(nextClickListener);

        doneButton = findViewById(R.id.what_is_new_walkthrough_done);
        doneButton.setOnClickListener(finishClickListener);
    }

    final void updateButtons() {
        // With three pages, index 2 shows done and hides next, and a single page shows done at
        // once. With an empty list the count minus one is -1, so next stays visible.
        if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
            nextButton.setVisibility(GONE);
            doneButton.setVisibility(VISIBLE);
        } else {
            nextButton.setVisibility(VISIBLE);
            doneButton.setVisibility(GONE);
        }
    }

    public void setData(WhatIsNewStore store) {
        List pageIds = store.getUnseenPages();
        // Pages are recorded as seen as soon as they reach the pager, even if the user skips
        // before viewing them.
        store.markAsShown(pageIds);

        pager.setAdapter(new WalkthroughPagerAdapter(getContext(), pageIds));
        pageIndicator.setViewPager(pager);
        updateButtons();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }
}

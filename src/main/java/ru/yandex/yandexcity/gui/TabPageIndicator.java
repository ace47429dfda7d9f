/*
 * Builds one tab per adapter page in a horizontal row and slides an underline view beneath the
 * selected tab by setting the underline's left and right margins. setViewPager installs a
 * TabPageChangeForwarder on the pager and a TabDataObserver on its adapter. populateTabs then
 * rebuilds the row and gives each tab a TabClickListener with its index. setCurrentTab moves the
 * ViewPager, or tabPager when no ViewPager is set, marks the chosen tab selected, and moves or
 * animates the underline.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.yandex.yandexcity.BasePagerAdapter;
import ru.yandex.yandexcity.R;

/**
 * Row of tabs for the pages of a ViewPager or TabPager, with an underline
 * marking the selected tab.
 */
public class TabPageIndicator extends FrameLayout {
	/**
	 * Holds the tab views; it is added first, so the underline added after it draws on top.
	 */
	private final LinearLayout tabContainer;
	/**
	 * Full-width bar at the bottom whose margins are set to the selected tab's edges; it starts
	 * invisible.
	 */
	final View selectedIndicator;

	ViewPager pager;

	private PagerAdapter adapter;

	ViewPager.OnPageChangeListener pageChangeListener;
	private final DataSetObserver adapterObserver;
	final OnLayoutChangeListener layoutChangeListener;

	public TabPageIndicator(Context context) {
		super(context);
		tabContainer = new LinearLayout(getContext());
		selectedIndicator = new View(getContext());

		adapterObserver = new TabDataObserver(this);
		layoutChangeListener = new TabLayoutChangeListener(this);

		initViews();
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabContainer = new LinearLayout(getContext());
		selectedIndicator = new View(getContext());

		adapterObserver = new TabDataObserver(this);
		layoutChangeListener = new TabLayoutChangeListener(this);

		initViews();
	}

	public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		tabContainer = new LinearLayout(getContext());
		selectedIndicator = new View(getContext());

		adapterObserver = new TabDataObserver(this);
		layoutChangeListener = new TabLayoutChangeListener(this);

		initViews();
	}

	private void initViews() {
		final LayoutParams containerParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		tabContainer.setLayoutParams(containerParams);

		addView(tabContainer);

		selectedIndicator.setBackgroundColor(getResources().getColor(
				R.color.tabSelectedBg));

		selectedIndicator.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.tabSelectedSize),
				Gravity.BOTTOM));
		selectedIndicator.setVisibility(INVISIBLE);
		addView(selectedIndicator);
	}

	/**
	 * Moves the page-change listener from the old pager to the new one and the data observer to
	 * the new adapter, then rebuilds the tabs. Passing the same pager does nothing; a pager
	 * without an adapter throws after its listener was already installed.
	 */
	public void setViewPager(ViewPager pager) {
		if (this.pager == pager) {
			return;
		}
		if (this.pager != null) {
			this.pager.setOnPageChangeListener(null);
		}
		this.pager = pager;
		this.pager.setOnPageChangeListener(new TabPageChangeForwarder(this));
		if (adapter != null) {
			adapter.unregisterDataSetObserver(adapterObserver);
		}
		adapter = pager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}
		adapter.registerDataSetObserver(adapterObserver);
		populateTabs();
	}

	final void populateTabs() {
		tabContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); ++i) {
			final View tabView = inflate(getContext(),
					R.layout.tab_page_indicator, null);

			final TextView textView = (TextView) tabView
					.findViewById(R.id.text_view);

			// Pages of a BasePagerAdapter also get a left drawable taken from getPageLayoutId.
			if (adapter instanceof BasePagerAdapter) {
				final BasePagerAdapter basePagerAdapter = (BasePagerAdapter) adapter;
				textView.setCompoundDrawablesWithIntrinsicBounds(
						basePagerAdapter.getPageLayoutId(i), 0, 0, 0);
			}

			textView.setText(adapter.getPageTitle(i));

			tabContainer.addView(tabView);

			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.MATCH_PARENT);

			// Weights share the row in proportion: titles 60px and 140px wide get 160 and 240, so
			// the wider tab takes 60% while a short title still keeps the 100 floor.
			params.weight = 100.0f
					+ textView.getPaint().measureText(
							textView.getText().toString());

			tabView.setLayoutParams(params);
			final int finalI = i;
			tabView.setOnClickListener(new TabClickListener(this, finalI));
		}
		addOnLayoutChangeListener(layoutChangeListener);
	}

	/**
	 * Selection state is set on every tab, so exactly one tab is selected when position is in
	 * range and none otherwise.
	 */
	final void setCurrentTab(int position, boolean animate) {
		if (pager != null) {
			pager.setCurrentItem(position);
		} else {
			tabPager.setCurrentItem(position);
		}
		for (int i = 0; i < tabContainer.getChildCount(); ++i) {
			tabContainer.getChildAt(i).setSelected(i == position);
		}

		// An out-of-range position leaves the underline where it was.
		final View view = tabContainer.getChildAt(position);
		if (view != null) {
			final LayoutParams params = (LayoutParams) selectedIndicator
					.getLayoutParams();

			final int left = view.getLeft();
			// Example: a container 600 wide and a tab spanning 200..400 give margins 200 and 200,
			// so the bar spans just that tab.
			final int right = tabContainer.getWidth() - view.getRight();

			if (animate) {
				final int currentLeft = params.leftMargin;
				final int currentRight = params.rightMargin;

				// Animates both margins from their current values to the new ones over 150 ms.
				final TabMarginAnimation animation = new TabMarginAnimation(
						this, params, currentLeft, left, currentRight, right);
				animation.setDuration(150);
				selectedIndicator.startAnimation(animation);
			} else {
				params.leftMargin = left;
				params.rightMargin = right;
				selectedIndicator.setLayoutParams(params);
			}

		}
	}

	/**
	 * Used by setCurrentTab only when pager is null.
	 */
	TabPager tabPager;

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}
}

/*
 * Vertical list that shows the first three added children and hides later ones behind a "more"
 * item. Children added past the limit are queued, and the item inflated when the fourth child
 * arrives gets an UnfoldClickListener, which calls showNextHidden to reveal a queued child with a
 * shared appear animation. On API 11 and later, draw adds a horizontal divider below each visible
 * child but the last.
 */
package ru.yandex.yandexcity.filters;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.Queue;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.GuiTextView;

public class FilterEnumView extends FilterContainer {
	
	Animation inAnimation;
	
	private int maxVisible = 3;
	View currentView;
	Queue<View> hiddenViews = new LinkedList<View>();
	Animation.AnimationListener animationListener = new AppearAnimationListener(this); 
	
	public FilterEnumView(Context context) {
		super(context);
		init();		
	}

	public FilterEnumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();	
	}
	
	private void init() {
		setWillNotDraw(false);
		
		setOrientation(LinearLayout.VERTICAL);

		inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.filter_appear);
	
		inAnimation.setAnimationListener(animationListener);

	}
	
	@Override
	public void addView(View child) {
		int viewCount = getChildCount();
		// getChildCount includes the "more" item: the first three children show, the fourth (count
		// 3) is hidden and preceded by "more", and from then on every child is hidden and queued.
		// Only this overload applies the rule.
		if (viewCount >= maxVisible) {
			child.setVisibility(View.GONE);
			hiddenViews.add(child);
		}
		
		if (viewCount == maxVisible){
			GuiTextView more = (GuiTextView)View.inflate(getContext(), R.layout.listelement_hiddenfilters, null);
			super.addView(more);	
			more.setOnClickListener(new UnfoldClickListener(this));
		}
			
		super.addView(child);

	}	

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if (Build.VERSION.SDK_INT >= 11) {
		final int childCount = getChildCount();
		int bottom = 0;
		// Stops before the last child, so no divider follows it.
		for (int i = 0; i < childCount - 1; i++) {

			View child = getChildAt(i);
			if ((child == null) || (child.getVisibility() == View.GONE)) {
				continue;
			}

			LayoutParams childParams = (LayoutParams) child.getLayoutParams();
			
			bottom = child.getBottom() + childParams.bottomMargin;
			
			divider.setBounds(0, bottom, child.getWidth(), bottom
					+ dividerHeight);
			divider.draw(canvas);
		}
		}

	}
	
	final void showNextHidden() {
		if (!hiddenViews.isEmpty()) {
			final View nextView = hiddenViews.poll();
			nextView.setVisibility(View.VISIBLE);
			nextView.startAnimation(inAnimation);
			if (currentView != null) {
				currentView.clearAnimation();
			}
			currentView = nextView;
		}

	}
	
}

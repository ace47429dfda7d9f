/*
 * Wraps the children declared in XML in a shared template. Once inflation ends, those children are
 * detached, the template layout is inflated into this view, and the children are re-added inside
 * the template's view tagged "content". The template id must come from the attribute or from
 * setLayoutId before inflation finishes.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ru.yandex.yandexcity.R.styleable;

/**
 * View group for views with common structure.
 * 
 * It loads views tree from certain resource and attaches child views to
 * content view with defined tag.
 * 
 */
public class TemplateView extends LinearLayout {

	private int layoutId;

	private ViewGroup contentView;

	public TemplateView(Context context) {
		super(context);

		readAttributes(context, null, 0);
	}

	public TemplateView(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs, 0);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
					styleable.TemplateView, defStyle, 0);

			// A missing attribute yields 0, which leaves any id already set untouched.
			int layoutId = a.getResourceId(
					0,
					0);
			if (layoutId != 0) {
				this.layoutId = layoutId;
			}
			
			a.recycle();
		}
	}

	protected void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	protected void onFinishInflate() {
		// The children must be taken out first, or they would stay direct children beside the
		// template instead of inside its content view.
		View[] children = detachChildren();
		this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				layoutId, this).findViewWithTag("content");
		for (View child: children) {
			addView(child);
		}
		super.onFinishInflate();
	}

	private View[] detachChildren() {
		View[] children = new View[getChildCount()];
		for (int i = 0; i < children.length; i++) {
			children[i] = getChildAt(i);
		}
		detachAllViewsFromParent();
		return children;
	}

	@Override
	public void addView(View child) {		
		// Sends single-argument adds, including the re-adds above, into contentView, which is null
		// until onFinishInflate assigns it.
		contentView.addView(child);	
	}

}

/*
 * Base LinearLayout for the filter views, holding the divider drawable and its thickness that
 * subclasses use when drawing and placing children.
 */
package ru.yandex.yandexcity.filters;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ru.yandex.yandexcity.R;

public class FilterContainer extends LinearLayout {
	
	protected Drawable divider;
	protected int dividerWidth;
	protected int dividerHeight;
	
	private final int minChildWidth = 1;
	private final int minChildHeight = 1;
	
	public FilterContainer(Context context) {
		super(context);
		final Resources resources = getContext().getResources();
		divider = resources.getDrawable(R.drawable.divider1);
		// Without attributes the divider is 1 pixel in each direction.
		dividerHeight = 1;
		dividerWidth = 1;
	}
	
	public FilterContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FilterView);

        // Null when the divider attribute is not set.
        divider = ta.getDrawable(R.styleable.FilterView_divider);
        // Falls back to 1 and truncates the scaled dimension to whole pixels.
        dividerHeight = (int) ta.getDimension(R.styleable.FilterView_divHeight, 1);
        dividerWidth = (int) ta.getDimension(R.styleable.FilterView_divWidth, 1);
        
        ta.recycle();
	}
}

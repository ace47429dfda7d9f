/*
 * Dot-style page indicator that keeps the behaviour of TitlePageIndicator but gives it a gray
 * drawable for unselected pages and a red one for the selected page. The three constructors only
 * pass through to the superclass, so the view can be created in code or inflated from XML.
 */
package ru.yandex.yandexcity.what_is_new_walkthrough;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.TitlePageIndicator;

public class PageIndicator extends TitlePageIndicator {
    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Drawable getUnselectedDrawable() {
        // Looked up through the view's context on every call rather than cached.
        return getContext().getResources().getDrawable(R.drawable.indicator_dot_gray);
    }

    @Override
    protected Drawable getSelectedDrawable() {
        return getContext().getResources().getDrawable(R.drawable.indicator_dot_red);
    }
}

package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Frame holding two text views that are fed the same text: a collapsed one limited to two lines
 * with an ending ellipsis, and a hidden one left without that limit. Text reaches both children
 * only through setText.
 */
public class ExpandableTextView extends FrameLayout {

    private TextView collapsedTextView;
    private TextView hiddenTextView;

    public ExpandableTextView(Context context) {
        super(context);
        initViews(context, null, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // Created with null attributes, so attributes set on this frame don't style the children;
        // only defStyleAttr is forwarded.
        hiddenTextView = new GuiTextView(context, null, defStyleAttr);
        collapsedTextView = new GuiTextView(context, null, defStyleAttr);

        // add views
        hiddenTextView.setVisibility(GONE);
        addView(hiddenTextView);
        collapsedTextView.setMaxLines(2);
        collapsedTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(collapsedTextView);
    }

    public void setText(CharSequence text) {
        hiddenTextView.setText(text);
        collapsedTextView.setText(text);
    }

}

// Stand-in for the pull-to-refresh library's list view (PullToRefreshListView, obfuscated members as called).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends d<ListView> {

    public PullToRefreshListView(Context context) { this(context, null); }

    public PullToRefreshListView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Ignores attrs and returns a plain ListView, while the library passes attrs to its own list
     * subclass.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) { return new ListView(context); }

    @Override
    protected boolean isReadyForPull() {
        return view.getFirstVisiblePosition() == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
    }

    /** setAdapter */
    public void a(ListAdapter adapter) { view.setAdapter(adapter); }
}

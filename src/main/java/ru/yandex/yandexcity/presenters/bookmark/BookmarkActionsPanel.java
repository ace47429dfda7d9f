/*
 * Wires the bookmark action buttons found under the content view to one shared
 * ActionClickListener, and switches between a primary and a secondary button panel. The
 * constructor looks up every view, then lays out the panels for the collapsed state without
 * animation. setExpanded later swaps the panels with animations, but only when the state actually
 * changes. Button presses go to the BookmarkActions passed in, and collapseIfExpanded also calls
 * back through that handler.
 */
package ru.yandex.yandexcity.presenters.bookmark;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.ViewAnimator;
import ru.yandex.yandexcity.presenters.AppComponent;

public class BookmarkActionsPanel {
    private boolean expanded = false;

    private View removeButton;
    private View editButton;
    private View shareButton;
    private View moveButton;
    private View infoButton;
    private View routeButton;

    private View primaryPanel;
    private View secondaryPanel;
    private View contentView;

    private Context context;
    private View view;
    private AppComponent presenter;


    protected final List items = new ArrayList();


    /**
     * Package-private so that ActionClickListener can read it on each click.
     */
    BookmarkActions actions;

    public BookmarkActionsPanel(View view, AppComponent presenter, BookmarkActions menu) {
        this.presenter = presenter;
        this.context = view.getContext();
        this.view = view;
        this.actions = menu;
        // Buttons and panels are looked up inside R.id.content, not the whole view. If one of
        // these ids is missing there, the setOnClickListener call on it throws a
        // NullPointerException.
        contentView = view.findViewById(R.id.content);
        infoButton = contentView.findViewById(R.id.action_info);
        // clickListener is declared near the end of the class, but instance field initializers run
        // before the constructor body, so it is already set here.
        infoButton.setOnClickListener(clickListener);
        removeButton = contentView.findViewById(R.id.action_remove);
        removeButton.setOnClickListener(clickListener);
        routeButton = contentView.findViewById(R.id.action_route);
        routeButton.setOnClickListener(clickListener);
        moveButton = contentView.findViewById(R.id.action_move);
        moveButton.setOnClickListener(clickListener);
        shareButton = contentView.findViewById(R.id.action_share);
        shareButton.setOnClickListener(clickListener);
        editButton = contentView.findViewById(R.id.action_edit);
        editButton.setOnClickListener(clickListener);
        primaryPanel = contentView.findViewById(R.id.primary_content);
        secondaryPanel = contentView.findViewById(R.id.secondary_content);
        updateLayout(expanded, false);
    }

    /**
     * The second flag chooses animation. Without it, only visibility is set: expanded true shows
     * the primary panel and hides the secondary one, and false does the reverse. With it, expanded
     * true zooms the route button out, slides the primary panel away and brings the secondary one
     * in; false plays the opposite set.
     */
    private void updateLayout(boolean expanded, boolean b) {
        if (b) {
            if (expanded) {
                ViewAnimator.animate(this.routeButton, R.anim.button_zoom_out_to_left);
                ViewAnimator.animate(primaryPanel, R.anim.disappear_from_left);
                ViewAnimator.animate(secondaryPanel, R.anim.appear_from_right, true);
            } else {
                ViewAnimator.animate(secondaryPanel, R.anim.disappear_from_left);
                ViewAnimator.animate(primaryPanel, R.anim.appear_from_right, true);
                ViewAnimator.animate(this.routeButton, R.anim.button_zoom_in_to_right);
            }
        } else {
            if (expanded) {
                primaryPanel.setVisibility(View.VISIBLE);
                secondaryPanel.setVisibility(View.GONE);
            } else {

                primaryPanel.setVisibility(View.GONE);
                secondaryPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMoveVisible(boolean visible) {
        moveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setRemoveVisible(boolean visible) {
        removeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Compares with the stored flag first, so repeated calls with the same value start no
     * animation.
     */
    public void setExpanded(boolean expanded) {
        if(this.expanded != expanded) {
            this.expanded = expanded;
            updateLayout(expanded, true);
        }

    }

    /**
     * Calls onOpenRoute on the actions and returns true only while expanded. It leaves the
     * expanded flag unchanged; that flag changes only through setExpanded.
     */
    public boolean collapseIfExpanded() {
        boolean collapsed = false;
        if(expanded) {
            actions.onOpenRoute();
            collapsed = true;
        }
        return collapsed;
    }


    View.OnClickListener clickListener = new ActionClickListener(this);


}

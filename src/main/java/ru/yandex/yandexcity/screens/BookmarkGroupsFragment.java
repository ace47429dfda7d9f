/*
 * Shows the user's bookmark lists in a drag-sort list and switches between a normal mode and an
 * edit mode, where lists can be reordered, removed, edited and saved. onCreateView builds the list
 * and wires up separate listener classes, each holding this fragment to reach its adapter and
 * presenter. It also registers for bookmark data and account changes, which onDestroyView undoes.
 * An auth choice dialog can appear whenever the view is created or shown again.
 */
package ru.yandex.yandexcity.screens;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import ru.yandex.yandexcity.Application;
import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.gui.bookmark.BookmarkChoiceDialog;
import ru.yandex.yandexcity.gui.bookmark.BookmarkGroupItemView;
import ru.yandex.yandexcity.gui.dragsortlist.DragEndListener;
import ru.yandex.yandexcity.gui.dragsortlist.DragMoveListener;
import ru.yandex.yandexcity.gui.dragsortlist.DragSortListView;
import ru.yandex.yandexcity.gui.dragsortlist.DragStartListener;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.bookmark.BookmarkGroupAdapter;
import ru.yandex.yandexcity.presenters.bookmark.DataChangeListener;
import ru.yandex.yandexcity.geo.ViewAnimator;

public class BookmarkGroupsFragment extends BaseCardFragment implements DataChangeListener{
    private DragSortListView listView;
    /**
     * Package-visible so the listener classes can read selection mode, items and bookmarks from
     * it.
     */
    BookmarkGroupAdapter adapter;
    /**
     * The host activity cast to AppComponent; it supplies the bookmark manager, the navigator and
     * the sync presenter.
     */
    AppComponent presenter;

    private View editButtons;
    private View doneButtons;
    private View cancelButton;
    private final AuthListener authListener = new AuthRefreshListener(this);

    /**
     * Holds the flag that enables the auth dialog; it is read through the application context, so
     * it is available before attachment.
     */
    final SharedPreferences selectCityPrefs = Application.getContext().getSharedPreferences("Yandex.Places.SelectCity", Context.MODE_PRIVATE);

    /**
     * Takes the presenter from the host activity the first time one is attached; the cast throws
     * if that activity is not an AppComponent.
     */
    private void ensurePresenter() {
        if (presenter == null) {
            Activity activity = getActivity();
            if (activity != null)
                presenter = (AppComponent) activity;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new BookmarkItemClickListener(this);

    private DragStartListener dragStartListener = new ItemMoveListener(this);

    private DragMoveListener dragMoveListener = new ItemRemoveListener(this);

    private DragEndListener dragEndListener = new ItemEditListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logged on every view creation; onHiddenChanged logs the same event when the fragment is
        // shown again.
        Analytics.INSTANCE.logEvent("lists.appear");

        Log.d("BookmarksGroupsFragment", "onCreateView");

        // Must run before the adapter is built and the bookmark manager is reached, because both
        // use presenter.
        ensurePresenter();

        View root = inflater.inflate(R.layout.bookmark_groups_fragment, container, false);

        listView = (DragSortListView) root.findViewById(R.id.list);

        adapter = new BookmarkGroupAdapter(getActivity(), presenter);

        // An empty header view that only adds top padding; its height is the dimension truncated
        // to whole pixels.
        final View listViewHeader = new View(getActivity());
        final float padding = getActivity().getResources().getDimension(R.dimen.bookmark_item_padding_top);
        listViewHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)padding));

        // Added before setAdapter, which older Android versions require for header views.
        listView.addHeaderView(listViewHeader);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        listView.setDragStartListener(dragStartListener);
        listView.setDragMoveListener(dragMoveListener);
        listView.setDragEndListener(dragEndListener);

        root.findViewById(R.id.sync).setOnClickListener(new SyncClickListener(this));

        root.findViewById(R.id.edit).setOnClickListener(new EditModeClickListener(this));
        root.findViewById(R.id.new_list).setOnClickListener(new AddListClickListener(this));

        root.findViewById(R.id.done).setOnClickListener(new DoneClickListener(this));
        cancelButton = root.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        editButtons = root.findViewById(R.id.new_list_edit);
        doneButtons = root.findViewById(R.id.sync_edit);

        // Paired with the removal in onDestroyView; until then, onDataChanged reloads the adapter
        // on bookmark changes.
        presenter.getBookmarkManager().addListener(this);

        AccountStore.addListener(authListener);
        return root;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showAuthDialog();
    }

    /**
     * Only rows currently laid out are expanded or collapsed, with animation; the header has no
     * R.id.item, so its lookup returns null and it is skipped.
     */
    final void setEditMode(boolean editMode) {
        final int itemsCount = listView.getChildCount();
        adapter.setSelectionMode(editMode);

        for (int i = 0; i < itemsCount; ++i) {
            final BookmarkGroupItemView itemView = (BookmarkGroupItemView)listView.getChildAt(i).findViewById(R.id.item);
            if (itemView != null)
                itemView.setExpanded(editMode, true);
        }

        // Edit mode fades doneButtons out and editButtons in and slides cancel in from the left;
        // leaving edit mode reverses all three.
        if (editMode) {
            ViewAnimator.fadeOut(doneButtons);
            ViewAnimator.fadeIn(editButtons);
            ViewAnimator.showFromLeft(cancelButton);
        } else {
            ViewAnimator.fadeOut(editButtons);
            ViewAnimator.fadeIn(doneButtons);
            ViewAnimator.hideToLeft(cancelButton);
            // Delayed by the animation duration, so it runs after the fades and the slide have had
            // their full time.
            listView.postDelayed(new ReloadRunnable(this), ViewAnimator.DEFAULT_DURATION);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again turns the adapter's selection mode off, reloads bookmarks and
        // may show the auth dialog again.
        if (!hidden) {
            Analytics.INSTANCE.logEvent("lists.appear");
            resetAdapter();
            showAuthDialog();
        }
    }

    private void showAuthDialog(){
        FragmentActivity activity = getActivity();
        // Shown only when the user is not logged in and enable_bookmark_list_auth_dialog, which
        // counts as true when absent, is set.
        if (!AuthManager.isLoggedIn(activity) && selectCityPrefs.getBoolean("enable_bookmark_list_auth_dialog", true)) {
            BookmarkChoiceDialog dialog = new BookmarkChoiceDialog();
            dialog.setSecondaryListener(new BookmarkAuthClickListener(this, activity));
            dialog.setPrimaryListener(new AuthDialogDismissListener(this));
            dialog.show(activity.getSupportFragmentManager(), "bookmark_list_auth_dialog");
        }
    }

    /**
     * Turns selection mode off without touching the button groups, then reloads the adapter's
     * bookmarks.
     */
    final void resetAdapter() {
        adapter.setSelectionMode(false);
        adapter.reloadBookmarks();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.INSTANCE.activityStarted(getActivity());
    }

    @Override
    public void onStop() {
        // Analytics is told before super.onStop, the reverse of onStart, where it is told after
        // super.onStart.
        Analytics.INSTANCE.activityStopped(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations made in onCreateView, so a recreated view does not register
        // twice.
        presenter.getBookmarkManager().removeListener(this);
        AccountStore.removeListener(authListener);
    }

    @Override
    public void onDataChanged(){
        adapter.reloadBookmarks();
    }
}

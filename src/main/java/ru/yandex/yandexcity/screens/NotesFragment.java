/*
 * Shows the notes list as a card. onAttach keeps the host activity as AppComponent, and
 * onCreateView hands it to the NoteListView and installs NotesActionBarListener on the action bar.
 * The screen logs notes.appear on creation and again each time it is shown.
 */
package ru.yandex.yandexcity.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.gui.ActionBarView;
import ru.yandex.yandexcity.gui.notes.NoteListView;
import ru.yandex.yandexcity.presenters.AppComponent;

public class NotesFragment extends BaseCardFragment {
    private AppComponent appComponent;

    /**
     * Runs before onCreateView in the fragment lifecycle, so appComponent is set by the time the
     * note list needs it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        appComponent = (AppComponent) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.INSTANCE.logEvent("notes.appear");

        View view = inflater.inflate(R.layout.fragment_notes, container, false);
        NoteListView noteListView = (NoteListView) view.findViewById(R.id.note_list_view);
        noteListView.setPresenter(appComponent);

        ActionBarView actionBarView = (ActionBarView) view.findViewById(R.id.action_bar);
        actionBarView.setIconExpanded(true);
        actionBarView.setListener(new NotesActionBarListener(this));

        // The screen content goes in at index 0 of the superclass card, so it sits beneath the
        // card's other children.
        final ViewGroup card = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        card.addView(view, 0);

        return card;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only the shown transition does anything: it calls onShown(false) and logs the appear event
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            onShown(false);
            Analytics.INSTANCE.logEvent("notes.appear");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.INSTANCE.activityStarted(getActivity());
    }

    @Override
    public void onStop() {
        Analytics.INSTANCE.activityStopped(getActivity());
        super.onStop();
    }
}

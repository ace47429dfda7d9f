/*
 * Shows the places the current user has noted, one search-result row with a note card per place,
 * or an empty view when there are none. setPresenter must come after inflation: it takes the note
 * storage and photo manager from the AppComponent, registers for storage changes and builds the
 * list. updateNotes rebuilds everything from scratch. It runs again on each storage change and
 * each auth result from AccountStore, and those listeners are held only while the view is
 * attached.
 */
package ru.yandex.yandexcity.gui.notes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yandex.mapkit.GeoObject;

import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.gui.SearchInfo;
import ru.yandex.yandexcity.presenters.AppComponent;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.presenters.notes.NoteChangeListener;
import ru.yandex.yandexcity.presenters.notes.NoteStorage;

public class NoteListView extends FrameLayout {

    /**
     * Package-visible so NoteOpenListener can reach the fragment navigator.
     */
    AppComponent presenter;

    /**
     * Handed to each SearchInfo row as its presenter.
     */
    private PhotosManagerWrapper resourceStrings;

    private View emptyView;
    private View notesView;
    private NoteStorage notesPresenter;
    private ViewGroup container;

    private NoteChangeListener presenterListener = new NoteListUpdateListener(this);
    private final AuthListener authListener = new NoteListLoginListener(this);

    public NoteListView(Context context) {
        super(context);
    }

    public NoteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        emptyView = findViewById(R.id.notes_empty);

        notesView = findViewById(R.id.notes);

        container = (ViewGroup) findViewById(R.id.notes_container);
    }

    public void setPresenter(AppComponent presenter) {
        this.presenter = presenter;
        this.notesPresenter = presenter.getNoteStorage();
        this.resourceStrings = presenter.getPhotosManager();

        this.notesPresenter.addListener(presenterListener);
        updateNotes();
    }

    final void updateNotes() {
        // Old rows are cleared first, and every call inflates fresh rows, so the work grows with
        // the number of notes.
        container.removeAllViews();

        // Only notes stored under the current login are listed.
        List<GeoObject> notes = notesPresenter.getNotes(AuthManager.getLogin(getContext()));
        for (GeoObject geoObject : notes) {
            View v = inflate(getContext(), R.layout.searchitem, null);
            ((SearchInfo) v.findViewById(R.id.searchinfo)).setPresenter(resourceStrings);
            ((SearchInfo) v.findViewById(R.id.searchinfo)).setGeoObject(geoObject);
            v.findViewById(R.id.searchinfo).setOnClickListener(new NoteOpenListener(this, geoObject));
            CardNoteView noteView = (CardNoteView) v.findViewById(R.id.profile_note);
            // Each row's CardNoteView registers on the same storage, so one change redraws every
            // card and also rebuilds this list.
            noteView.setPresenter(notesPresenter);
            noteView.setGeoObject(geoObject);
            container.addView(v);
        }

        // With no rows, the empty view takes the list's place.
        if (container.getChildCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            notesView.setVisibility(View.GONE);
        } else {
            notesView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // The whole view is hidden when nobody is logged in, whatever the note count.
        setVisibility(AuthManager.isLoggedIn(getContext()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The auth listener is added on each attach and removed on detach.
        AccountStore.addListener(authListener);
        if (notesPresenter != null) {
            notesPresenter.removeListener(presenterListener);
            notesPresenter.addListener(presenterListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        notesPresenter.removeListener(presenterListener);
        AccountStore.removeListener(authListener);
        super.onDetachedFromWindow();
    }

}

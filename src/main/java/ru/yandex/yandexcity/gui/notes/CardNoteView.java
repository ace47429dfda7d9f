/*
 * A card section that shows the signed-in user's note for one place, or an add-note button when
 * there is none. It needs both a NoteStorage and a GeoObject before it draws anything, and each
 * setter calls updateView, so they can be set in either order. It listens to the storage for
 * changes while attached to a window. Taps, long-press menus and storage callbacks go to small
 * helper classes that each hold a reference back to this view.
 */
package ru.yandex.yandexcity.gui.notes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;

import java.util.GregorianCalendar;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.data.AuthManager;
import ru.yandex.yandexcity.plurals.Plurals;
import ru.yandex.yandexcity.presenters.notes.NoteChangeListener;
import ru.yandex.yandexcity.presenters.notes.NoteRecord;
import ru.yandex.yandexcity.presenters.notes.NoteStorage;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.geo.Utils2;

public class CardNoteView extends FrameLayout {

    /**
     * Package-visible so AddNoteClickListener can pass it to the write dialog; null until
     * setPresenter runs.
     */
    NoteStorage notesPresenter;
    GeoObject geoObject;
    private OnCreateContextMenuListener mContextMenuListener = new CardNoteContextMenu(this);
    private OnClickListener mClickListener = new AddNoteClickListener(this);
    private NoteChangeListener presenterListener = new CardNoteUpdateListener(this);
    private View addNoteButton;
    private View noteContainer;
    private TextView dateView;
    /**
     * Package-visible so the clipboard menu item can copy its text.
     */
    TextView noteText;

    public CardNoteView(Context context) {
        super(context);
    }

    public CardNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardNoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPresenter(NoteStorage notesPresenter) {
        this.notesPresenter = notesPresenter;
        // Registers right away instead of waiting for attach, so the view follows changes even
        // when the storage is set after attaching.
        this.notesPresenter.addListener(presenterListener);
        updateView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        addNoteButton = findViewById(R.id.profile_note_add);
        // The add button and the shown note share one click handler, which opens the editor filled
        // with any saved note.
        addNoteButton.setOnClickListener(mClickListener);

        noteContainer = findViewById(R.id.profile_note_visible);
        noteContainer.setOnClickListener(mClickListener);
        noteContainer.setOnCreateContextMenuListener(mContextMenuListener);

        dateView = (TextView) findViewById(R.id.profile_note_time);
        noteText = (TextView) findViewById(R.id.profile_note_text);
    }

    public void setGeoObject(GeoObject geoObject) {
        this.geoObject = geoObject;

        // Visibility is reset first because the view may have been hidden for an earlier place; a
        // place with a toponym hides the note section.
        setVisibility(View.VISIBLE);
        if (GeoObjectUtils.hasToponym(geoObject)) {
            setVisibility(View.GONE);
        }

        updateView();
    }

    final void updateView() {
        // Returns quietly until both the storage and the place are set. The child views looked up
        // in onFinishInflate are used below, so inflation must already have finished.
        if (notesPresenter == null || geoObject == null) {
            return;
        }

        // The note is looked up by the current login together with the place.
        NoteRecord note = notesPresenter.getNote(AuthManager.getLogin(getContext()), geoObject);
        // A record whose text is null or empty counts as no note, so the add button shows instead.
        boolean displayExistingNote = note != null && note.note != null && !note.note.isEmpty();

        if (displayExistingNote) {
            noteText.setText(note.note);

            Plurals hourPlurals = Plurals.getInstance(getResources(), getResources().getString(R.string.phrases));
            GregorianCalendar now = new GregorianCalendar();
            GregorianCalendar d = new GregorianCalendar();
            d.setTime(note.date);
            // The label is relative to the moment of this call, with plural forms taken from
            // R.string.phrases; it changes only on the next redraw.
            String timeString = Utils2.formatRelativeTime(getContext(), hourPlurals, d, now);
            dateView.setText(timeString);

            noteContainer.setVisibility(View.VISIBLE);
            addNoteButton.setVisibility(View.GONE);
        } else {
            addNoteButton.setVisibility(View.VISIBLE);
            noteContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (notesPresenter != null) {
            // Removing before adding keeps the listener registered once even when setPresenter
            // already added it.
            notesPresenter.removeListener(presenterListener);
            notesPresenter.addListener(presenterListener);
            // Redraws because changes made while the view was detached were not heard.
            updateView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (notesPresenter != null) {
            // Unregisters so the storage stops calling into a view that is off screen.
            notesPresenter.removeListener(presenterListener);
        }
        super.onDetachedFromWindow();
    }
}

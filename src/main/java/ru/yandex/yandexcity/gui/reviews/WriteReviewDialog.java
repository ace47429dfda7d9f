package ru.yandex.yandexcity.gui.reviews;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.reviews.Vote;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.reviews.ReviewsFacade;
import ru.yandex.yandexcity.presenters.reviews.cache.UnsubmittedReviewsCache;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.Utils2;

/**
 * Окно добавления новго отзыва (dialog)
 */
public class WriteReviewDialog extends DialogFragment {
    private UnsubmittedReviewsCache draftPresenter;

    final ReviewsFacade presenter;

    private EditText textEdit;

    private Button cancelButton;

    private Button sendButton;

    final GeoObject geoObject;

    LikeDislikeButtonsView ratingButtons;

    final ReviewsEntry entry;

    /**
     * Dialog для написания нового отзыва.
     *
     * @param presenter ReviewsFacade
     * @param userReview Отзыв пользователя, или null, если отзыва нет.
     * @param geoObject GeoObject
     */
    public WriteReviewDialog(ReviewsFacade presenter, ReviewsEntry userReview, GeoObject geoObject) {
        this.presenter = presenter;
        this.entry = userReview;
        this.geoObject = geoObject;
    }

    /**
     * For the framework, which re-creates a shown dialog after a rotation or a process restore.
     */
    public WriteReviewDialog() {
        this(null, null, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullTransparentStyle);

        Window window = dialog.getWindow();
        // The window resizes when the keyboard opens instead of being covered by it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-created by the framework: the presenter and the place are not restored, so the dialog
        // closes without showing.
        if (presenter == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        //Cache - объект, который бы мы сохранят при закрытии диалога.
        draftPresenter = new UnsubmittedReviewsCache(getActivity());

        // Getting the user interface
        View view = inflater.inflate(R.layout.fragment_write_review1, container, false);

        cancelButton = (Button) view.findViewById(R.id.reviews_cancel_btn);
        sendButton = (Button) view.findViewById(R.id.reviews_send_btn);
        ratingButtons = (LikeDislikeButtonsView) view.findViewById(R.id.rate_buttons);
        // Same mapping as the card: no rating means no vote, and anything other than POSITIVE is a
        // dislike.
        if (entry == null || entry.getContent() == null || entry.getContent().getRating() == null) {
            ratingButtons.setVote(VoteState.None);
        } else {
            ratingButtons.setVote(Utils2.ratingToVote(entry.getContent().getRating()) == Vote.POSITIVE ? VoteState.Like : VoteState.Dislike);
        }

        textEdit = (EditText) view.findViewById(R.id.review_text);

        if (entry != null && entry.getContent() != null) {
            //Заполнил данными.
            textEdit.setText(entry.getContent().getDescriptionText());
            // Puts the cursor at the end of the existing review text.
            textEdit.setSelection(textEdit.length());
        }

        // The draft is used only when no text came from an existing review. An existing review
        // with empty text also falls back to the draft.
        if (textEdit.length() == 0) {
            //Мы только начали редактировать, выставим данные.
            textEdit.setText(draftPresenter.getText(geoObject));

            // The draft is selected whole, so typing replaces it.
            textEdit.selectAll();
        }

        cancelButton.setOnClickListener(new CancelClickListener(this));
        sendButton.setOnClickListener(new ReviewVoteClickListener(this, view));

        Analytics.INSTANCE.logEvent("add-review.appear");

        return view;
    }

    /**
     * Возвращает текст, ну или пустую строку.
     * @return текст, ну или пустую строку.
     */
    final String getInputText() {
        // Never returns null, so the draft cache always gets a string.
        String text = "";
        if (textEdit.getText() != null) {
            text = textEdit.getText().toString();
        }
        return text;
    }

    /**
     * Every dismissal, including cancel, saves the current text as the draft for this geo object.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        //Запомнить результат.
        draftPresenter.saveText(geoObject, getInputText());

        //Ушли.
        super.onDismiss(dialogInterface);
    }
}

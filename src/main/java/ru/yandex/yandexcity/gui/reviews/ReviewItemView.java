/*
 * Renders one review entry into an item layout. bindEntry fills in the text, author, relative
 * date, attribution, vote counts and moderation status, then installs a click listener built from
 * the entry. The attribution, count and userMarks children are looked up and skipped when absent,
 * so one class can serve several layouts. reviewText, reviewAuthor, reviewDate and reviewRoot are
 * used without null checks, so every layout must contain them. clickEnabled decides whether the
 * root takes the listener, and it can be changed before or after binding.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mapkit.reviews.ReviewsEntry;

import java.util.GregorianCalendar;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.plurals.Plurals;
import ru.yandex.yandexcity.geo.Utils2;

public class ReviewItemView extends LinearLayout {
    private boolean clickEnabled = true;
    private View.OnClickListener clickListener;

    public ReviewItemView(Context context) {
        super(context);
    }

    public ReviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Prefers the full description, falls back to the snippet, and returns an empty string when
     * both are null or empty, so setText never receives null.
     */
    private static String getReviewText(ReviewsEntry entry) {
        if (entry.getContent().getDescriptionText() != null && !entry.getContent().getDescriptionText().isEmpty()) {
            return entry.getContent().getDescriptionText();
        } else if (entry.getContent().getSnippet() != null && !entry.getContent().getSnippet().isEmpty()) {
            return entry.getContent().getSnippet();
        } else {
            return "";
        }
    }

    /**
     * Limits the review text to maxLines with an ellipsis at the end; does nothing when the layout
     * has no reviewText view.
     */
    public void setTextMaxLines(int maxLines) {
        TextView text = (TextView) findViewById(R.id.reviewText);
        if (text != null) {
            text.setMaxLines(maxLines);
            text.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Every field is set again on each call, so a reused view keeps nothing from the previous
     * entry: the attribution is hidden when not applicable, userMarks is hidden and the click
     * listener is replaced.
     */
    public void bindEntry(ReviewsEntry entry) {
        // The plural forms are needed only by the relative-time formatter below.
        Plurals plurals = Plurals.getInstance(getResources(), getResources().getString(R.string.plurals));

        TextView reviewText = (TextView) findViewById(R.id.reviewText);
        reviewText.setText(getReviewText(entry));

        TextView reviewAuthor = (TextView) findViewById(R.id.reviewAuthor);
        // A null or empty author name shows the anonymous label. Entities are removed, not
        // decoded: "A&amp;B" becomes "AB". Numeric ones such as "&#39;" stay, because '#' is not a
        // word character.
        if (entry.getAtomEntry().getAuthor().getName() != null && !entry.getAtomEntry().getAuthor().getName().isEmpty()) {
            // Strip HTML entities from the author name
            reviewAuthor.setText(entry.getAtomEntry().getAuthor().getName().replaceAll("&\\w+;", ""));
        } else {
            reviewAuthor.setText(getResources().getString(R.string.anonymous));
        }

        // The update time is wrapped in a calendar and compared with a fresh calendar for the
        // current moment; both use the device's default time zone.
        GregorianCalendar updated = new GregorianCalendar();
        updated.setTime(entry.getAtomEntry().getUpdateTime());
        String relativeDate = Utils2.formatRelativeTime(getContext(), plurals, updated, new GregorianCalendar());
        TextView reviewDate = (TextView) findViewById(R.id.reviewDate);
        reviewDate.setText(relativeDate);

        // The attribution line appears only when hasAuthor finds a non-empty attribution author
        // name, which fills the usersReview format string. Otherwise it is set to GONE so a reused
        // view does not keep an old name.
        TextView reviewOwn = (TextView) findViewById(R.id.reviewAttribution);
        if (reviewOwn != null) {
            if (hasAuthor(entry)) {
                reviewOwn.setText(getResources().getString(R.string.usersReview, entry.getAtomEntry().getAttribution().getAuthor().getName()));
                reviewOwn.setVisibility(View.VISIBLE);
            } else {
                reviewOwn.setVisibility(View.GONE);
            }
        }

        TextView positive = (TextView) findViewById(R.id.countPositive);
        if (positive != null) {
            // Null counts display as 0; for example, a positive count of null and a negative count
            // of 5 show "0" and "5".
            positive.setText(String.valueOf(entry.getContent().getPositive() == null ? 0 : entry.getContent().getPositive()));
        }

        TextView negative = (TextView) findViewById(R.id.countNegative);
        if (negative != null) {
            negative.setText(String.valueOf(entry.getContent().getNegative() == null ? 0 : entry.getContent().getNegative()));
        }

        // When present, userMarks is hidden on every bind.
        View trashCan = findViewById(R.id.userMarks);
        if (trashCan != null) {
            trashCan.setVisibility(View.GONE);
        }

        // A moderation status overrides the author line set above. DECLINED, ACCEPTED, IN_PROGRESS
        // and NEW show a status label in place of the name, while a null or any other status keeps
        // the name.
        if (entry.getContent().getStatus() != null) {
            switch (entry.getContent().getStatus()) {
                case DECLINED:
                    reviewAuthor.setText(R.string.declined);
                    break;
                case ACCEPTED:
                    reviewAuthor.setText(R.string.accepted);
                    break;
                case IN_PROGRESS:
                case NEW:
                    reviewAuthor.setText(R.string.inProgress);
                    break;
            }
        }
        // A new listener holding this entry replaces the previous one; updateClickListener then
        // applies it or leaves the root unclickable.
        clickListener = new EntryClickListener(this, entry);
        updateClickListener();
    }

    /**
     * Enabling sets the listener, which in Android also makes reviewRoot clickable. Disabling only
     * clears the clickable flag and leaves any earlier listener attached.
     */
    private void updateClickListener() {
        if (clickEnabled) {
            findViewById(R.id.reviewRoot).setOnClickListener(clickListener);
        } else {
            findViewById(R.id.reviewRoot).setClickable(false);
        }
    }

    /**
     * Takes effect at once and is applied again by every later bindEntry.
     */
    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
        updateClickListener();
    }

    /**
     * With an attribution author, the link href is used first and the author URI second. Only an
     * http or https URI starts a view activity, so a null, empty or other-scheme URI does nothing.
     * Without an attribution author, a non-empty description replaces whatever reviewText shows.
     */
    final void openAttribution(ReviewsEntry entry) {
        if (hasAuthor(entry)) {
            String uri = null;
            if (entry.getAtomEntry().getAttribution().getLink() != null && entry.getAtomEntry().getAttribution().getLink().getHref() != null) {
                uri = entry.getAtomEntry().getAttribution().getLink().getHref();
            }
            if (uri == null) {
                uri = entry.getAtomEntry().getAttribution().getAuthor().getUri();
            }
            if (uri != null && uri.length() > 0 && (URLUtil.isHttpUrl(uri) || URLUtil.isHttpsUrl(uri))) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            }
        } else if (entry.getContent().getDescriptionText() != null && entry.getContent().getDescriptionText().length() > 0) {
            ((TextView) findViewById(R.id.reviewText)).setText(entry.getContent().getDescriptionText());
        }
    }

    /**
     * True only when the attribution, its author and a non-empty author name are all present; it
     * guards the attribution author accesses in bindEntry and openAttribution against null.
     */
    private static boolean hasAuthor(ReviewsEntry entry) {
        return entry.getAtomEntry().getAttribution() != null && entry.getAtomEntry().getAttribution().getAuthor() != null && entry.getAtomEntry().getAttribution().getAuthor().getName() != null && entry.getAtomEntry().getAttribution().getAuthor().getName().length() > 0;
    }
}

/*
 * Wraps a MapKit suggest Element as a Suggest and precomputes the styled texts for the list.
 * updateSpans builds the display text with its highlight ranges in bold. It also builds a
 * description from the search text and a colored distance. The getters return these cached texts,
 * while the type and search text are read straight from the element.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.yandex.mapkit.suggest.Element;
import com.yandex.mapkit.suggest.Highlight;

import java.util.List;

import ru.yandex.yandexcity.geo.DistanceUnits;

final class ElementSuggest implements Suggest {
    private final Element element;
    private SpannableString displayText;
    private SpannableString description;

    public ElementSuggest(Element element, Resources res) {
        this.element = element;

        updateSpans(res);
    }

    /**
     * Rebuilds both cached texts from the element. The constructor calls it once, and it can be
     * called again with other Resources, because the distance string is formatted from them.
     */
    public void updateSpans(Resources res) {
        displayText = new SpannableString(element.getDisplayText());
        for (Highlight highlight : (List<Highlight>) element.getHighlights()) {
            displayText.setSpan(new StyleSpan(Typeface.BOLD), highlight.getStart(), highlight.getEnd(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // With a distance, the description is the search text followed by a space and an invisible
        // separator, then the distance in color; the search text part is added only when it
        // differs from the display text. For example, display "Park" and search "Park Avenue" give
        // "Park Avenue " followed by the distance.
        if (element.getDistance() != null) {
            final SpannableStringBuilder combinedDescription = new SpannableStringBuilder();
            final boolean addSearchText = !element.getDisplayText().equals(element.getSearchText());
            if (addSearchText) {
                combinedDescription.append(getSearchText());
                combinedDescription.append(" ");
                combinedDescription.append('\u2063' /* invisible separator */);
            }

            final SpannableString distance = new SpannableString(DistanceUnits.formatDistance(element.getDistance(), res));
            distance.setSpan(new ForegroundColorSpan(0xff5099ff), 0, distance.length(), 0);
            combinedDescription.append(distance);
            description = new SpannableString(combinedDescription);

        } else if (!element.getDisplayText().equals(element.getSearchText())) {
            // Without a distance, the description is the search text alone, and only when it
            // differs from the display text; otherwise it is null.
            description = new SpannableString(getSearchText());
        } else {
            description = null;
        }
    }

    @Override
    public CharSequence getDisplayText() {
        return displayText;
    }

    @Override
    public String getSearchText() {
        return element.getSearchText();
    }

    @Override
    public SuggestType getType() {
        // Only TOPONYM and BUSINESS map to their own types; any other element type gives
        // UNDEFINED.
        switch (element.getType()) {
            case TOPONYM:
                return SuggestType.TOPONYM;

            case BUSINESS:
                return SuggestType.BUSINESS;
        }

        return SuggestType.UNDEFINED;
    }

    @Override
    public String getTypeName() {
        // BUSINESS is named "organization". Other types use their enum name in lower case, so
        // TOPONYM gives "toponym".
        return element.getType() == Element.Type.BUSINESS
                ? "organization"
                : element.getType().name().toLowerCase();
    }

    @Override
    public CharSequence getDescription() {
        return this.description;
    }
}

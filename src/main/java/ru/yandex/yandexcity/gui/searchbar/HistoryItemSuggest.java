/*
 * Adapts a MapKit HistoryItem to Suggest, with its single highlight range in bold and no
 * description.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.yandex.mapkit.suggest.Highlight;
import com.yandex.mapkit.suggest.HistoryItem;

final class HistoryItemSuggest implements Suggest {
    private final HistoryItem item;
    private SpannableString displayText;

    public HistoryItemSuggest(HistoryItem item) {
        this.item = item;

        // The item must carry a highlight whose start and end lie within its text, because the
        // bold span is applied without any check.
        displayText = new SpannableString(item.getText());
        final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        final Highlight highlight = item.getHighlight();
        displayText.setSpan(boldSpan, highlight.getStart(), highlight.getEnd(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public CharSequence getDisplayText() {
        return displayText;
    }

    /**
     * The search text is the display text with its spans dropped, so selecting this entry repeats
     * the stored text.
     */
    @Override
    public String getSearchText() {
        return displayText.toString();
    }

    @Override
    public SuggestType getType() {
        return SuggestType.HISTORY;
    }

    @Override
    public String getTypeName() {
        return "history";
    }

    @Override
    public CharSequence getDescription() {
        return null;
    }
}

/*
 * Holds one history entry, a text and its Highlight, and moves both through an Archive with a
 * single serialize method that serves for both reading and writing.
 */
package com.yandex.mapkit.suggest;

import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

public final class HistoryItem implements Serializable {
    private String text;
    private Highlight highlight;

    public static String getNativeName() {
        return "yandex::maps::mapkit::suggest::HistoryItem";
    }

    /**
     * Both fields are required. text is checked first, so a call with both arguments null reports
     * text.
     */
    public HistoryItem(String text, Highlight highlight) {
        if (text == null) {
            throw new IllegalArgumentException("Required field \"text\" cannot be null");
        } else if (highlight == null) {
            throw new IllegalArgumentException("Required field \"highlight\" cannot be null");
        } else {
            this.text = text;
            this.highlight = highlight;
        }
    }

    public HistoryItem() {
    }

    public String getText() {
        return this.text;
    }

    public Highlight getHighlight() {
        return this.highlight;
    }

    @Override
    public void serialize(Archive archive) {
        // Each archive call returns the value to keep, and the result is assigned back, so a
        // reading archive fills the fields and a writing one leaves them as they were. Reads and
        // writes both use the same order, text then highlight.
        this.text = archive.add(this.text, false);
        this.highlight = archive.add(this.highlight, false, Highlight.class);
    }
}

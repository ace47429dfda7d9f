/*
 * One rotating search hint, kept as resource ids and turned into text through the owning rotator's
 * context.
 */
package ru.yandex.yandexcity.gui.searchbar;

public class HintItem {
    final SearchHintRotator owner;
    private final int textResId;
    private final int iconRes;
    private final int descriptionRes;

    public HintItem(SearchHintRotator hintRotator, int textResId, int iconRes, int descrRes) {
        owner = hintRotator;
        this.textResId = textResId;
        this.iconRes = iconRes;
        this.descriptionRes = descrRes;
    }

    /**
     * Puts the hint's text resource into a format string resource, so the text is resolved afresh
     * on each call.
     */
    public String getHintText() {
        return String.format(owner.context.getString(2131165695),
                owner.context.getString(textResId));
    }
}

/*
 * Abstract frame for a search list item: the constructor sets a background, adds an inner
 * LinearLayout and puts the subclass's createContent result inside it. Because createContent runs
 * inside this constructor, it can use container, but subclass fields are not yet initialized at
 * that point.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ru.yandex.yandexcity.R;

public abstract class SearchItemBaseView extends FrameLayout {
    static String TAG_NAME = "SearchItemView";

    protected ViewGroup container;
    private View contentView;

    public SearchItemBaseView(Context context, ViewGroup container) {
        super(context);
        this.container = container;
        setBackgroundResource(R.color.list_selector_starred);
        LinearLayout linearLayout = new LinearLayout(getContext());
        addView(linearLayout);
        contentView = createContent();
        linearLayout.addView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    /** Строит содержимое элемента поиска. */
    public abstract View createContent();

}

/*
 * A TextView that applies a typeface through Utils2 from its XML attributes. The context-only
 * constructor skips this step, and so does the layout editor, where isInEditMode returns true.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.yandex.yandexcity.geo.Utils2;

public class GuiTextView extends TextView {

    public GuiTextView(Context context) {
        super(context);
    }

    public GuiTextView(Context context, AttributeSet attributes) {
        super(context, attributes);
        if (!isInEditMode()) {
            Utils2.applyTypefaceAttribute(attributes, this);
        }
    }

    public GuiTextView(Context context, AttributeSet attributes,
            int defStyle) {
        super(context, attributes, defStyle);
        if (!isInEditMode()) {
            Utils2.applyTypefaceAttribute(attributes, this);
        }
    }
}

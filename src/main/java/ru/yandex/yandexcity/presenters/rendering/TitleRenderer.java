/*
 * Renders a list of search features as one title in a single styled TextView, marking each
 * non-empty name with an icon span and separating names with two spaces. When no feature has a
 * name, createView returns null and nothing is inflated.
 */
package ru.yandex.yandexcity.presenters.rendering;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.IconTextSpan;
import ru.yandex.yandexcity.gui.TypefaceTextAppearanceSpan;

/**
 * Title item renderer. Returns null when there is no title text.
 */
public class TitleRenderer implements ItemRenderer {

    private final List titles;
    private final int padding;
    private final Context context;

    public TitleRenderer(Context context, List titles) {
        this.context = context;
        this.titles = titles;

        this.padding = (int) (
                context.getResources().getDisplayMetrics().density * 4);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = null;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Each element is cast to a MapKit Feature, so the list must hold only features.
        for (Object title : titles) {
            String name = ((com.yandex.mapkit.search.Feature) title).getName();
            if (name == null || name.isEmpty()) {
                continue;
            }
            // The icon span covers only the name, not the separator. For example, names "A" and
            // "BC" give "A  BC  " with spans over 0 to 1 and 3 to 5.
            int start = ssb.length();
            ssb.append(name).append("  ");
            ssb.setSpan(new IconTextSpan(context, R.drawable.icn_yes), start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (ssb.length() > 0) {
            // Set font to all text
            final TypefaceTextAppearanceSpan tas =
                    new TypefaceTextAppearanceSpan(context,
                            R.style.AtomTitle);
            // Inclusive flags make the font span cover the whole text.
            ssb.setSpan(tas, 0, ssb.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            view = inflater.inflate(R.layout.item_title, parent, false);

            TextView tv = (TextView) (view.findViewById(R.id.title));
            tv.setText(ssb);

            tv.setLineSpacing(0, 2f);

            // With at most one icon span, center text
            if (ssb.getSpans(0, ssb.length(), IconTextSpan.class).length <= 1) {
                // The builder is non-empty here, so this means exactly one named feature.
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // The top padding is always cleared. On Lollipop and later its former value moves to
            // the bottom; older versions get no bottom padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tv.setPadding(tv.getPaddingLeft(), 0, tv.getPaddingRight(),
                        tv.getPaddingTop());
            } else {
                tv.setPadding(tv.getPaddingLeft(), 0, tv.getPaddingRight(), 0);
            }
        }

        return view;
    }

    @Override
    public ItemListener getListener() {
        return null;
    }

    @Override
    public Object getItem() {
        return null;
    }
}

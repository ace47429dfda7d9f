/*
 * Builds a list of rated facet rows for a search result, where each facet with a score becomes one
 * inflated row showing its formatted rating and styled name. The container layout is inflated only
 * when the first scored facet is found, so createView returns null if no facet has a score. No
 * listener or item is exposed.
 */
package ru.yandex.yandexcity.presenters.rendering;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yandex.mapkit.search.Facet;

import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.TypefaceTextAppearanceSpan;
import ru.yandex.yandexcity.geo.Utils2;

/**
 * Generates a view which displays a list of facets. Only facets with a score
 * are shown, at most four of them.
 */
public class FacetListRenderer implements ItemRenderer {

    private final List facets;
    private final Context context;

    public FacetListRenderer(Context context, List facets) {
        this.context = context;
        this.facets = facets;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // facetList stays null until a scored facet arrives; count tracks only rows actually
        // added.
        ViewGroup facetList = null;
        int count = 0;

        for (Facet f : (List<Facet>)facets) {
            // Only facets with a score are supported
            if (f.getScore() != null) {
                View view = inflater.inflate(R.layout.facet_item, parent, false);
                TextView rating = (TextView) view.findViewById(R.id.rating);
                TextView name = (TextView) view.findViewById(R.id.name);

                // The rating text, background and text color are all derived from the same score
                // via Utils2.
                rating.setText(Utils2.formatRating((double) f.getScore().floatValue()));
                rating.setBackgroundDrawable(Utils2.getRatingDrawable(
                        context.getResources(), f.getScore().floatValue()));
                rating.setTextColor(Utils2.getRatingColor(f.getScore().floatValue()));


                SpannableString s = new SpannableString(f.getName());
                final TypefaceTextAppearanceSpan tas =
                        new TypefaceTextAppearanceSpan(context,
                                R.style.AtomPlacemarkReviews);
                s.setSpan(tas, 0, s.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                name.setText(s);

                if (facetList == null) {
                    facetList = (ViewGroup)inflater.inflate(R.layout.facet_list,
                            parent, false);
                }

                // Rows are inflated without attaching and added to the container here; the
                // returned container itself is not attached to parent.
                facetList.addView(view);
                count++;
            }

            // Checked after each facet, so the loop ends as soon as the fourth row is added.
            // Unscored facets are skipped without counting.
            if (count >= 4)
                break;
        }

        return facetList;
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

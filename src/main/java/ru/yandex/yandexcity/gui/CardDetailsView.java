/*
 * Fills a place card's details from a GeoObject: title, working hours, nearby transit stops,
 * categories, own and social links, attributions, text features and yes-only features. bind stores
 * the object in a field, and each private show/add method then reads that field and rebuilds one
 * section. A section is hidden first and made visible only when there is something to show. Most
 * sections read BusinessObjectMetadata from the object's metadata container; stops read
 * MassTransitObjectMetadata instead. Link rows share one click listener and carry their full href
 * as the view tag.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mapkit.Attribution;
import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.search.Availability;
import com.yandex.mapkit.search.BusinessObjectMetadata;
import com.yandex.mapkit.search.Category;
import com.yandex.mapkit.search.DayGroup;
import com.yandex.mapkit.search.Feature;
import com.yandex.mapkit.search.LinkType;
import com.yandex.mapkit.search.MassTransitObjectMetadata;
import com.yandex.mapkit.search.SearchLink;
import com.yandex.mapkit.search.Stop;
import com.yandex.mapkit.search.TimeRange;
import com.yandex.mapkit.search.WorkingHours;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.DistanceUnits;
import ru.yandex.yandexcity.geo.Utils2;

/**
 * Expects its child views (action bar, headers, containers, text views) to come from a layout,
 * since every section looks them up by id with findViewById and casts them without null checks.
 */
public class CardDetailsView extends LinearLayout {
    /** Feature ids that are not listed among the boolean features. */
    public static final List excludedFeatureIds = Arrays.asList("yandex_booking", "yandex_discounts");

    /**
     * Set by bind and read by every section method, so bind must run before any of them.
     */
    GeoObject geoObject;

    /**
     * Pixel size from R.dimen.padding, cut to an int; used as row padding, as the gap beside
     * compound icons, and as the width and height of the stop colour dot.
     */
    private final int padding;

    /**
     * Created once per view and attached to every self and social link row.
     */
    private final View.OnClickListener linkClickListener = new OpenSiteClickListener(this);

    public CardDetailsView(Context context) {
        super(context);
        // getDimension returns a float already scaled for the screen, and the cast drops the
        // fraction.
        padding = (int) getResources().getDimension(R.dimen.padding);
    }

    public CardDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same padding lookup as the one-argument constructor, so both inflation paths give the
        // field a value.
        padding = (int) getResources().getDimension(R.dimen.padding);
    }

    /**
     * Stores the object first, because every show method reads the field rather than taking a
     * parameter. Each section clears or hides its own views before filling them, so bind can be
     * called again for another object.
     */
    public void bind(GeoObject geoObject) {
        this.geoObject = geoObject;
        ActionBarView actionBarView = ((ActionBarView) findViewById(R.id.actionbar));
        actionBarView.setTitle(geoObject.getName());
        showWorkingHours();
        showStops();
        showCategories();
        showSelfLinks();
        showSocialLinks();
        showAttributions();
        showAttributionLinks();
        addFeatureRows();
        showBooleanFeatures();
    }

    /**
     * Adds one name/value row for each feature that has a name, is not in the local exclusion
     * array, and carries text or enum values. A feature with neither, such as a boolean one, gets
     * no row here.
     */
    private void addFeatureRows() {
        // Local list that shadows the static field; these ids are left out of the text rows only.
        String[] excludedFeatureIds = { "average_check", "average_bill2", "type_public_catering" };
        ViewGroup featureRowsContainer = (ViewGroup) findViewById(R.id.feature_rows_container);
        // Clears rows from an earlier bind before the business metadata check, so an object
        // without metadata leaves the container empty.
        featureRowsContainer.removeAllViews();
        BusinessObjectMetadata business = geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        if (business != null) {
            List<Feature> features = business.getFeatures();
            if (features != null) {
                for (Feature feature : features) {
                    if (feature.getName() != null) {
                        boolean excluded = false;
                        for (String excludedId : excludedFeatureIds) {
                            // The id is compared with equals from the literal side, so a null
                            // feature id cannot throw here and simply counts as not excluded.
                            if (excludedId.equals(feature.getId())) {
                                excluded = true;
                                break;
                            }
                        }
                        if (!excluded) {
                            Feature.VariantValue value = feature.getValue();
                            // Text values take priority; enum values are looked at only when there
                            // is no text value.
                            if (value.getTextValue() != null) {
                                featureRowsContainer.addView(createFeatureRow(feature.getName(), value.getTextValue()));
                            } else if (value.getEnumValue() != null) {
                                // Collects only the display names of the enum entries, so
                                // createFeatureRow can join them like text values.
                                List<String> enumValue = new ArrayList<String>();
                                for (Feature.FeatureEnumValue featureEnumValue : value.getEnumValue()) {
                                    enumValue.add(featureEnumValue.getName());
                                }
                                featureRowsContainer.addView(createFeatureRow(feature.getName(), enumValue));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The name is shown upper-cased and the value parts are joined with ", ". For example, parts
     * "wifi" and "parking" give "wifi, parking". An empty list leaves valueText null, so the value
     * view shows no text.
     */
    private View createFeatureRow(String name, List<String> value) {
        View result = inflate(getContext(), R.layout.details_feature_text_row, null);
        TextView nameTextView = (TextView) result.findViewById(R.id.name);
        TextView valueTextView = (TextView) result.findViewById(R.id.value);
        nameTextView.setText(name.toUpperCase());
        String valueText = null;
        for (String valuePart : value) {
            // The first part starts the string and each later part is added after a comma and
            // space, so there is no leading separator.
            valueText = (valueText != null) ? valueText + ", " + valuePart : valuePart;
        }
        valueTextView.setText(valueText);
        return result;
    }

    /**
     * Gathers every feature whose boolean value is true into one spanned string. Each name is
     * capitalised and marked with an icon span, and the text view is hidden when no feature
     * qualifies.
     */
    private void showBooleanFeatures() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        BusinessObjectMetadata business = geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        if (business != null) {
            List<Feature> features = business.getFeatures();
            if (features != null) {
                for (Feature feature : features) {
                    // Uses the static exclusion list, which differs from the one addFeatureRows
                    // uses.
                    if (!excludedFeatureIds.contains(feature.getId())) {
                        Feature.VariantValue value = feature.getValue();
                        // The null check comes first because comparing the Boolean with true
                        // unboxes it, and unboxing null would throw.
                        if (value.getBooleanValue() != null && value.getBooleanValue() == true
                                && !TextUtils.isEmpty(feature.getName())) {
                            String text = feature.getName();
                            // Upper-cases only the first character. The isEmpty check above
                            // ensures there is at least one character for substring(0, 1).
                            text = text.substring(0, 1).toUpperCase() + text.substring(1);
                            int start = sb.length();
                            // The two spaces separate one entry from the next. They are appended
                            // before setSpan but sit outside the span range.
                            sb.append(text).append("  ");
                            IconTextSpan span = new IconTextSpan(getContext(), R.drawable.icn_yes);
                            // The span covers only the name text, from start to start plus its
                            // length. For example, with 10 characters already in sb and the name
                            // "Parking", it covers positions 10 to 17.
                            sb.setSpan(span, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        TextView features = (TextView) findViewById(R.id.features);
        // A multiplier of 2 with no extra spacing doubles the line height of the wrapped list.
        features.setLineSpacing(0, 2);
        if (sb.length() > 0) {
            features.setText(sb);
            features.setVisibility(View.VISIBLE);
        } else {
            features.setVisibility(View.GONE);
        }
    }

    /**
     * Joins each attribution author's name, wrapped in a UrlSpan for the author's uri, with ", ".
     * The label is put in front only when the text is not empty.
     */
    private void showAttributions() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Map<String, Attribution> attributions = geoObject.getAttributionMap();
        if (attributions != null && !attributions.isEmpty()) {
            for (Map.Entry<String, Attribution> attributionEntry : attributions.entrySet()) {
                Attribution attribution = attributionEntry.getValue();
                // The separator goes in only when something is already there, so the list starts
                // without a leading comma.
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                Utils2.appendSpan(sb, attribution.getAuthor().getName(),
                        new UrlSpan(attribution.getAuthor().getUri(), true, "place.open-provider"));
            }
        }
        TextView attributionsText = (TextView) findViewById(R.id.attributions);
        if (sb.length() > 0) {
            // The label is inserted after the loop so the length check above looks at the names
            // alone. Inserting at position 0 moves the existing spans along with their text.
            sb.insert(0, getResources().getString(R.string.attribution_list_label) + " ");
            attributionsText.setText(sb);
            attributionsText.setVisibility(View.VISIBLE);
            // A LinkMovementMethod is what lets taps on the URL spans reach them. Without it the
            // text would show but not respond.
            attributionsText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            attributionsText.setVisibility(View.GONE);
        }
    }

    /**
     * Lists the business's ATTRIBUTION links. Each is shown by its host name and wrapped in a
     * UrlSpan for its href, and the whole list is prefixed with the info-sources label.
     */
    private void showAttributionLinks() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        BusinessObjectMetadata business = geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        if (business != null) {
            List<SearchLink> links = business.getLinks();
            if (links != null) {
                for (SearchLink link : links) {
                    if (link.getType() == LinkType.ATTRIBUTION) {
                        if (sb.length() > 0) {
                            sb.append(", ");
                        }
                        // The visible text is the host from getLinkHost, while the span gets the
                        // full href.
                        Utils2.appendSpan(sb, getLinkHost(link), new UrlSpan(link.getLink().getHref(), true));
                    }
                }
            }
        }
        TextView linksText = (TextView) findViewById(R.id.attribution_links);
        if (sb.length() > 0) {
            sb.insert(0, getResources().getString(R.string.info_sources) + " ");
            linksText.setText(sb);
            linksText.setVisibility(View.VISIBLE);
            linksText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            linksText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the host part of the link's href. If the href cannot be parsed as a URL, it falls
     * back to the link's aref, which may be null.
     */
    private static String getLinkHost(SearchLink link) {
        String url = null;
        try {
            url = new URL(link.getLink().getHref()).getHost();
        } catch (MalformedURLException e) {
            url = link.getAref();
        }
        return url;
    }

    private void showSelfLinks() {
        View headerView = findViewById(R.id.links_header);
        // Both views are hidden up front and shown only when at least one SELF link produces a
        // row.
        headerView.setVisibility(View.GONE);
        ViewGroup linksContainer = (ViewGroup) findViewById(R.id.links);
        linksContainer.setVisibility(View.GONE);
        BusinessObjectMetadata business = geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        if (business != null) {
            List<SearchLink> links = business.getLinks();
            if (links != null) {
                // Old rows are cleared only once a link list exists. Without one, the container
                // stays hidden with whatever it held before.
                linksContainer.removeAllViews();
                for (SearchLink link : links) {
                    if (link.getType() == LinkType.SELF) {
                        TextView linkText = new TextView(getContext());
                        linkText.setTextAppearance(getContext(), R.style.ListText);
                        linkText.setSingleLine();
                        linkText.setEllipsize(TextUtils.TruncateAt.END);
                        linkText.setBackgroundResource(R.drawable.list_item_secondary_background);
                        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Each row gets a 1 pixel left, right and bottom margin. The last row's
                        // bottom margin is set to 0 after the loop.
                        lp.setMargins(1, 0, 1, 1);
                        linkText.setLayoutParams(lp);
                        linkText.setPadding(padding, padding, padding, padding);
                        // The row shows only a display form of the host from Utils2, while the tag
                        // keeps the full href.
                        linkText.setText(Utils2.toDisplayHost(link.getLink().getHref()));
                        linkText.setTag(link.getLink().getHref());
                        linkText.setOnClickListener(linkClickListener);
                        linksContainer.addView(linkText);
                    }
                }
                // itemCount counts only the SELF rows added by this loop, because the container
                // was cleared first.
                int itemCount = linksContainer.getChildCount();
                if (itemCount > 0) {
                    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(1, 0, 1, 0);
                    // Replaces the last row's layout params so it has no bottom margin; the other
                    // rows keep their 1 pixel bottom gap.
                    linksContainer.getChildAt(itemCount - 1).setLayoutParams(lp);
                    headerView.setVisibility(View.VISIBLE);
                    linksContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds rows only for SOCIAL links whose aref is one of the three recognised network tags,
     * each with its own icon. Any other aref, or a null one, is skipped, and row layout and header
     * handling follow showSelfLinks.
     */
    private void showSocialLinks() {
        View headerView = findViewById(R.id.social_links_header);
        headerView.setVisibility(View.GONE);
        ViewGroup linksContainer = (ViewGroup) findViewById(R.id.social_links);
        linksContainer.setVisibility(View.GONE);
        BusinessObjectMetadata business = geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        if (business != null) {
            List<SearchLink> links = business.getLinks();
            if (links != null) {
                linksContainer.removeAllViews();
                for (SearchLink link : links) {
                    if (link.getType() != LinkType.SOCIAL) {
                        continue;
                    }
                    // The null check must come before the equals calls below, which are made on
                    // the aref itself.
                    if (link.getAref() == null) {
                        continue;
                    }

                    TextView linkText = new TextView(getContext());
                    linkText.setTextAppearance(getContext(), R.style.ListText);
                    linkText.setSingleLine();
                    linkText.setEllipsize(TextUtils.TruncateAt.END);
                    linkText.setCompoundDrawablePadding(padding);
                    if (link.getAref().equals("#facebook")) {
                        linkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_facebook, 0, 0, 0);
                    } else if (link.getAref().equals("#vkontakte")) {
                        linkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_vkontakte, 0, 0, 0);
                    } else if (link.getAref().equals("#twitter")) {
                        linkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_twitter, 0, 0, 0);
                    } else {
                        // An unrecognised network is skipped before any layout or listener is set,
                        // so it never reaches the container.
                        continue;
                    }
                    linkText.setBackgroundResource(R.drawable.list_item_secondary_background);
                    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(1, 0, 1, 1);
                    linkText.setLayoutParams(lp);
                    linkText.setPadding(padding, padding, padding, padding);
                    linkText.setText(Utils2.toDisplayHost(link.getLink().getHref()));
                    linkText.setTag(link.getLink().getHref());
                    linkText.setOnClickListener(linkClickListener);
                    linksContainer.addView(linkText);
                }
                // As in showSelfLinks, the last row's bottom margin is removed and the header is
                // shown only if a row was added.
                int itemCount = linksContainer.getChildCount();
                if (itemCount > 0) {
                    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(1, 0, 1, 0);
                    linksContainer.getChildAt(itemCount - 1).setLayoutParams(lp);
                    headerView.setVisibility(View.VISIBLE);
                    linksContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Turns each availability's day bitmask into timetable rows. A mask that covers the whole week
     * gives one every-day row. Otherwise weekdays give either one working-days row or one row per
     * day, and weekends give either one weekend row or one row per day. Each row's times come from
     * fillTimeRanges.
     */
    private void showWorkingHours() {
        View workingHoursHeader = findViewById(R.id.working_hours_header);
        workingHoursHeader.setVisibility(View.GONE);
        ViewGroup workingHoursContainer = (ViewGroup) findViewById(R.id.working_hours);
        workingHoursContainer.setVisibility(View.GONE);
        BusinessObjectMetadata business = geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        if (business != null) {
            WorkingHours workingHours = business.getWorkingHours();
            if (workingHours != null) {
                workingHoursContainer.removeAllViews();
                for (Availability availability : workingHours.getAvailabilities()) {
                    int days = availability.getDays();
                    // A mask test is passed only when all bits of the group are set, not just
                    // some. So a mask with Monday to Friday plus Saturday fails EVERYDAY and
                    // WEEKEND but passes WEEKDAYS, giving a working-days row and a Saturday row.
                    if ((days & DayGroup.EVERYDAY.value) == DayGroup.EVERYDAY.value) {
                        // Builds the same row that createAvailabilityRow would, with the every-day
                        // string as its header.
                        View everydayRow = inflate(getContext(), R.layout.details_timetable_row, null);
                        ((TextView) everydayRow.findViewById(R.id.header)).setText(getResources().getString(R.string.everyday));
                        fillTimeRanges(everydayRow, availability.getTimeRanges());
                        workingHoursContainer.addView(everydayRow);
                    } else {
                        if ((days & DayGroup.WEEKDAYS.value) == DayGroup.WEEKDAYS.value) {
                            View weekdays = createAvailabilityRow(availability, getResources().getString(R.string.working_days));
                            workingHoursContainer.addView(weekdays);
                        } else {
                            if ((days & DayGroup.MONDAY.value) == DayGroup.MONDAY.value) {
                                // The short day-name array is indexed with Sunday at 0, Monday at
                                // 1 and so on through Saturday at 6, as the indices in this method
                                // show.
                                View monday = createAvailabilityRow(availability, getResources().getStringArray(R.array.week_days_short)[1]);
                                workingHoursContainer.addView(monday);
                            }
                            if ((days & DayGroup.TUESDAY.value) == DayGroup.TUESDAY.value) {
                                View tuesday = createAvailabilityRow(availability, getResources().getStringArray(R.array.week_days_short)[2]);
                                workingHoursContainer.addView(tuesday);
                            }
                            if ((days & DayGroup.WEDNESDAY.value) == DayGroup.WEDNESDAY.value) {
                                View wednesday = createAvailabilityRow(availability, getResources().getStringArray(R.array.week_days_short)[3]);
                                workingHoursContainer.addView(wednesday);
                            }
                            if ((days & DayGroup.THURSDAY.value) == DayGroup.THURSDAY.value) {
                                View thursday = createAvailabilityRow(availability, getResources().getStringArray(R.array.week_days_short)[4]);
                                workingHoursContainer.addView(thursday);
                            }
                            if ((days & DayGroup.FRIDAY.value) == DayGroup.FRIDAY.value) {
                                View friday = createAvailabilityRow(availability, getResources().getStringArray(R.array.week_days_short)[5]);
                                workingHoursContainer.addView(friday);
                            }
                        }
                        // The weekend check runs whether or not the weekday branch matched, so one
                        // availability can yield both weekday and weekend rows.
                        if ((days & DayGroup.WEEKEND.value) == DayGroup.WEEKEND.value) {
                            View weekend = createAvailabilityRow(availability, getResources().getString(R.string.weekends));
                            workingHoursContainer.addView(weekend);
                        } else {
                            if ((days & DayGroup.SATURDAY.value) == DayGroup.SATURDAY.value) {
                                View saturday = createAvailabilityRow(availability, getResources().getStringArray(R.array.week_days_short)[6]);
                                workingHoursContainer.addView(saturday);
                            }
                            if ((days & DayGroup.SUNDAY.value) == DayGroup.SUNDAY.value) {
                                View sunday = createAvailabilityRow(availability, getResources().getStringArray(R.array.week_days_short)[0]);
                                workingHoursContainer.addView(sunday);
                            }
                        }
                    }
                }
                // The header and container are shown only if at least one availability matched a
                // day group.
                if (workingHoursContainer.getChildCount() > 0) {
                    workingHoursHeader.setVisibility(View.VISIBLE);
                    workingHoursContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Inflates a timetable row, sets its day header, and fills its time text from the
     * availability's ranges.
     */
    private View createAvailabilityRow(Availability availability, String header) {
        View row = inflate(getContext(), R.layout.details_timetable_row, null);
        ((TextView) row.findViewById(R.id.header)).setText(header);
        fillTimeRanges(row, availability.getTimeRanges());
        return row;
    }

    /**
     * Shows "closed" for a null or empty list, and "round the clock" when the first range is
     * marked 24 hours. Otherwise it shows the span from the first range's start to the last
     * range's end, plus the gaps between consecutive ranges as breaks. For example, ranges 9–13
     * and 14–18 show 9–18 with a break of 13–14.
     */
    private void fillTimeRanges(View row, List<TimeRange> timeRanges) {
        if (timeRanges == null || timeRanges.isEmpty()) {
            ((TextView) row.findViewById(R.id.from_to)).setText(getContext().getString(R.string.closed));
        } else {
            TimeRange first = timeRanges.get(0);
            // Only the first range is checked for the 24-hour flag, and the flag is null-checked
            // before it is unboxed.
            if (first != null && first.getIsTwentyFourHours() != null && first.getIsTwentyFourHours() == true) {
                ((TextView) row.findViewById(R.id.from_to)).setText(getContext().getString(R.string.round_the_clock));
            } else {
                // This assumes the ranges are in time order, since the overall span takes the
                // first start and the last end.
                TimeRange last = timeRanges.get(timeRanges.size() - 1);
                ((TextView) row.findViewById(R.id.from_to)).setText(Utils2.formatTimeRange(getContext(), first.getFrom(), last.getTo()));
                // Gaps between consecutive ranges are shown as breaks
                String breaks = "";
                // Starting at index 1 pairs each range with the one before it. A single range
                // leaves breaks empty, and the breaks view is not touched.
                for (int i = 1; i < timeRanges.size(); i++) {
                    if (!breaks.equals("")) {
                        breaks += ", ";
                    }
                    breaks += Utils2.formatTimeRange(getContext(), timeRanges.get(i - 1).getTo(), timeRanges.get(i).getFrom());
                }
                // The breaks view is made visible only here; otherwise it keeps the visibility
                // from the row layout.
                if (!breaks.equals("")) {
                    ((TextView) row.findViewById(R.id.breaks)).setText(getContext().getString(R.string.breaks_prefix) + breaks);
                    row.findViewById(R.id.breaks).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Adds one horizontal row per stop: the stop name with a round dot in the stop's style colour,
     * then the formatted distance aligned right. The section becomes visible whenever the transit
     * metadata has a stop list.
     */
    private void showStops() {
        View header = findViewById(R.id.stops_header);
        header.setVisibility(View.GONE);
        ViewGroup stops = (ViewGroup) findViewById(R.id.stops);
        stops.setVisibility(View.GONE);
        MassTransitObjectMetadata transit = geoObject.getMetadataContainer().getItem(MassTransitObjectMetadata.class);
        if (transit != null) {
            List<Stop> stopList = transit.getStops();
            if (stopList != null) {
                stops.removeAllViews();
                for (Stop stop : stopList) {
                    LinearLayout stopLayout = new LinearLayout(getContext());
                    stopLayout.setOrientation(LinearLayout.HORIZONTAL);
                    stopLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    TextView text = new TextView(getContext());
                    text.setTextAppearance(getContext(), R.style.ListText);
                    ShapeDrawable icon = new ShapeDrawable(new OvalShape());
                    // The style color has no alpha channel, so make it opaque
                    icon.getPaint().setColor(0xff000000 | stop.getStyle().getColor());
                    // The dot is padding pixels wide and high, so its size follows the same
                    // dimension resource as the spacing.
                    icon.setIntrinsicWidth(padding);
                    icon.setIntrinsicHeight(padding);
                    LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The name and the distance share the row's width according to these layout
                    // weights, 0.1 here and 0.35 for the distance.
                    lp.weight = 0.1f;
                    text.setLayoutParams(lp);
                    text.setCompoundDrawablePadding(padding);
                    text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    text.setText(stop.getName());
                    text.setGravity(Gravity.LEFT);
                    text.setEllipsize(TextUtils.TruncateAt.END);
                    text.setSingleLine(true);

                    TextView text2 = new TextView(getContext());
                    text2.setTextAppearance(getContext(), R.style.ListText);
                    lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.weight = 0.35f;
                    text2.setLayoutParams(lp);
                    // The distance is formatted by DistanceUnits using the app resources.
                    text2.setText(DistanceUnits.formatDistance(stop.getDistance(), getResources()));
                    text2.setGravity(Gravity.RIGHT);
                    text2.setSingleLine(true);

                    stopLayout.addView(text);
                    stopLayout.addView(text2);

                    stops.addView(stopLayout);
                }
                // This runs whenever the stop list is non-null.
                header.setVisibility(View.VISIBLE);
                stops.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Joins the business category names with ", ". The first name keeps its case and the rest are
     * lower-cased, so "Cafe" and "Bar" give "Cafe, bar".
     */
    private void showCategories() {
        View header = findViewById(R.id.app_categories_header);
        header.setVisibility(View.GONE);
        TextView categoriesView = (TextView) findViewById(R.id.app_categories);
        categoriesView.setVisibility(View.GONE);
        BusinessObjectMetadata businessObjectMeta = geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);
        if (businessObjectMeta != null) {
            List<Category> categoryList = businessObjectMeta.getCategories();
            if (categoryList != null) {
                String description = null;
                for (Category category : categoryList) {
                    // A null description marks the first pass, so no separator is added before the
                    // first category.
                    description = (description == null) ? category.getName() : description + ", " + category.getName().toLowerCase();
                }
                categoriesView.setText(description);
                header.setVisibility(View.VISIBLE);
                categoriesView.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Fills a place card view from a MapKit GeoObject: title, address with the saved city stripped
 * off, category, working hours, average bill with a currency symbol, Wi-Fi badge, rating and
 * review count, plus the first photo. setPresenter() must be called before setGeoObject(), because
 * it looks up every child view that setGeoObject() then writes to. setGeoObject() resets all rows
 * to hidden and starts a new photo load through the presenter. It then fills the business and
 * rating fields and ends with updateViews(), which adds the description, the category and a
 * trailing bullet. Photo results come back through the PhotoLoadCallback methods. After a
 * non-service load error the more button becomes a retry trigger.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.search.Address;
import com.yandex.mapkit.search.BusinessObjectMetadata;
import com.yandex.mapkit.search.BusinessRatingObjectMetadata;
import com.yandex.mapkit.search.Category;
import com.yandex.mapkit.search.ToponymObjectMetadata;
import com.yandex.mapkit.search.WorkingHours;

import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.geo.ErrorMapper;
import ru.yandex.yandexcity.geo.ErrorType;
import ru.yandex.yandexcity.geo.GeoObjectUtils;
import ru.yandex.yandexcity.geo.Utils2;
import ru.yandex.yandexcity.plurals.Plurals;
import ru.yandex.yandexcity.presenters.PhotoLoadCallback;
import ru.yandex.yandexcity.presenters.PhotoPresenter;
import ru.yandex.yandexcity.presenters.PhotosLoader;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;
import ru.yandex.yandexcity.presenters.searchpanel.CityStorage;

public class SearchInfo extends LinearLayout implements PhotoLoadCallback {

    private PhotosManagerWrapper presenter;

    private ExpandableTextView titleView;
    private TextView descriptionView;
    private TextView categoryView;
    ImageView statusIcon;
    View moreButton;

    private ImageView photoView;
    private TextView ratingView;
    private TextView hoursView;
    private TextView linkView;
    private TextView reviewsView;
    private View badgeView;
    private View hoursRow;
    private View linkRow;
    /**
     * Static, so the font asset is loaded once and then shared by every instance; it renders the
     * currency symbol in formatPrice().
     */
    private static Typeface typeface;

    private GeoObject geoObject;

    /**
     * Only the more button is handled. It becomes clickable in onLoadError for non-service errors,
     * and a click retries the photo load. The button is made unclickable first so a second click
     * cannot start another load while this one runs.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.info_more_button) {
                view.setClickable(false);
                statusIcon.setVisibility(INVISIBLE);
                // Any load still running is cancelled before the new loader replaces it, so only
                // the newest request can deliver to this callback.
                if (imageRequest != null) {
                    imageRequest.cancelLoading();
                    imageRequest = null;
                }
                imageRequest = presenter.createLoader(geoObject, null);

                imageRequest.loadFirstPhoto(Utils2.getImageSize(densityDpi), SearchInfo.this);
            }
        }
    };
    final int densityDpi;

    private final Plurals textFormatter;

    public SearchInfo(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read once here and used to pick the photo size for every load.
        densityDpi = getResources().getDisplayMetrics().densityDpi;
        textFormatter = Plurals.getInstance(getResources(),
                getResources().getString(R.string.locale));

        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/PT_Sans-Regular.ttf");
        }
    }

    public void setPresenter(PhotosManagerWrapper presenter) {
        this.presenter = presenter;
        findViews();
    }

    private void findViews() {
        titleView = (ExpandableTextView) findViewById(R.id.info_title);
        descriptionView = (TextView) findViewById(R.id.info_distance);
        categoryView = (TextView) findViewById(R.id.info_description);
        moreButton = findViewById(R.id.info_more_button);
        moreButton.setOnClickListener(clickListener);
        // Hidden until resetViews() learns that the object has photos.
        moreButton.setVisibility(View.GONE);
        statusIcon = (ImageView) findViewById(R.id.info_callout_statusicon);
        photoView = (ImageView) findViewById(R.id.info_callout_photo);
        ratingView = (TextView) findViewById(R.id.info_rating_text);
        hoursView = (TextView) findViewById(R.id.info_time_text);
        linkView = (TextView) findViewById(R.id.info_link);
        reviewsView = (TextView) findViewById(R.id.info_reviews);
        badgeView = findViewById(R.id.info_free_wifi_badge);
        hoursRow = findViewById(R.id.info_times_row);
        linkRow = findViewById(R.id.info_link_row);
    }

    public void updateViews() {

        // The description row is shown only for non-empty text; for toponyms or businesses the
        // part up to the saved city is removed.
        if (!TextUtils.isEmpty(geoObject.getDescriptionText())) {
            String description = geoObject.getDescriptionText();

            final ToponymObjectMetadata toponym =
                    geoObject.getMetadataContainer().getItem(ToponymObjectMetadata.class);
            final BusinessObjectMetadata business =
                    geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);

            if (toponym != null) {
                description = stripLocality(toponym.getAddress(), description);
            } else if (business != null) {
                description = stripLocality(business.getAddress(), description);
            }
            descriptionView.setText(description);
            descriptionView.setVisibility(VISIBLE);
        } else {
            descriptionView.setVisibility(GONE);
        }
        BusinessObjectMetadata meta =
                        geoObject.getMetadataContainer().getItem(BusinessObjectMetadata.class);

        if (meta != null) {
            final List<Category> categories = meta.getCategories();
            // Only the first category is shown. If there are no categories, the row stays GONE
            // from setGeoObject().
            if (categories != null && !categories.isEmpty()) {
                categoryView.setText(categories.get(0).getName());
                categoryView.setVisibility(VISIBLE);
            }
        }
        // Must run after the category visibility is decided, since appendBullet() picks its target
        // view by that visibility.
        appendBullet();
    }

    /**
     * Returns the description unchanged unless the saved country and city are both set and the
     * address agrees with them. Each component is judged by its first kind. A COUNTRY component
     * must equal the saved country exactly after trimming. At the LOCALITY component, its name
     * must contain the saved city, and the method returns at once with the trimmed parts that come
     * after the first comma part containing the city.
     */
    private String stripLocality(Address address, String description) {
        final SharedPreferences sharedPreferences = getContext()
                .getSharedPreferences(CityStorage.PREFS_NAME, Context.MODE_PRIVATE);

        final String cityName = sharedPreferences
                .getString(Address.Component.Kind.LOCALITY.name(), "1");
        final String countryName = sharedPreferences
                .getString(Address.Component.Kind.COUNTRY.name(), "");

        final String[] targetStringParts = description.split(",");
        // An empty saved country or city turns stripping off.
        if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(cityName)) {
            return description;
        }

        List<Address.Component> components = address.getComponents();
        for (int i = 0; i < components.size(); i++) {
            final Address.Component component = components.get(i);
            if (component.getKinds() == null || component.getKinds().size() <= 0) {
                continue;
            }

            Address.Component.Kind kind = component.getKinds().get(0);

            if (kind.equals(Address.Component.Kind.COUNTRY)) {
                if (!countryName.equals(component.getName().trim())) {
                    return description;
                }
            }

            if (kind.equals(Address.Component.Kind.LOCALITY)) {
                if (!containsText(cityName, component.getName())) {
                    return description;
                }

                // Keep only the parts that follow the city name
                final StringBuilder newDescription = new StringBuilder();
                // While this is true nothing is copied; it turns false at the part containing the
                // city, so only the later parts are kept.
                boolean commaWasAdded = true;

                // Example: "Russia, Moscow, Tverskaya St, 7" with city "Moscow" splits into four
                // parts. Parts 0 and 1 are skipped, and the result is "Tverskaya St, 7". If the
                // city is in the last part or in no part, the result is empty.
                for (int j = 0; j < targetStringParts.length; j++) {
                    if (!commaWasAdded) {
                        newDescription.append(targetStringParts[j]);
                        if (j != targetStringParts.length - 1) {
                            newDescription.append(",");
                        }
                    }
                    if (containsText(cityName, targetStringParts[j])) {
                        commaWasAdded = false;
                    }
                }
                return newDescription.toString().trim();
            }
        }

        return description;
    }



    /**
     * True when the trimmed text contains cityName anywhere, not only when it equals it.
     */
    private boolean containsText(String cityName, String text) {
        text = text.trim();
        return text.indexOf(cityName) != -1;
    }

    public void setGeoObject(GeoObject object) {
        geoObject = object;

        titleView.setText(geoObject.getName());
        // Cancels the old photo load and starts one for the new object before the text rows are
        // rebuilt.
        resetViews();
        hoursRow.setVisibility(GONE);
        categoryView.setVisibility(GONE);
        hoursView.setVisibility(GONE);
        linkView.setVisibility(GONE);
        badgeView.setVisibility(GONE);
        linkRow.setVisibility(GONE);
        // Each row is hidden and the rating is reset to its gray look, so nothing from the
        // previous object stays visible.
        ratingView.setText("");
        ratingView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rating_gray));
        ratingView.setVisibility(GONE);
        reviewsView.setVisibility(GONE);

        BusinessObjectMetadata businessObjectMetadata =
                geoObject.getMetadataContainer().
                        getItem(BusinessObjectMetadata.class);
        if (businessObjectMetadata != null) {
            WorkingHours info = businessObjectMetadata.getWorkingHours();

            if (info != null) {
                // Element 0 is the status text and element 1 says whether the place is open now,
                // which picks the open or closed icon.
                Object[] result = Utils2.getWorkingStatus(getContext(), info);
                hoursView.setCompoundDrawablesWithIntrinsicBounds(
                        ((Boolean)result[1])? R.drawable.ic_info_open_large : R.drawable.ic_info_closed_large,
                        0, 0, 0);
                hoursView.setText((String) result[0]);
                hoursView.setVisibility(VISIBLE);
                hoursRow.setVisibility(VISIBLE);
            }

            String averageBill = GeoObjectUtils.getAverageBill(geoObject);
            if (averageBill != null) {
                linkView.setText(formatPrice(averageBill, businessObjectMetadata));
                linkView.setVisibility(VISIBLE);
                linkRow.setVisibility(VISIBLE);
            }
            if (GeoObjectUtils.hasWifi(geoObject)) {
                badgeView.setVisibility(VISIBLE);
                linkRow.setVisibility(VISIBLE);
            }
            // The hours row is shown for any business, even without working hours, because it also
            // holds the review count.
            hoursRow.setVisibility(VISIBLE);

            // The business default is the zero-comments plural; a rating block below replaces it.
            reviewsView.setText(textFormatter.getQuantityString(R.plurals.comment_plurals, 0));
            reviewsView.setVisibility(VISIBLE);
        }

        BusinessRatingObjectMetadata ratingObjectMeta =
                geoObject.getMetadataContainer().
                        getItem(BusinessRatingObjectMetadata.class);
        if (ratingObjectMeta != null) {
            // Only a positive score is shown, and it also sets the badge drawable and text color.
            // The review count is shown whatever the score.
            if (ratingObjectMeta.getScore() != null && ratingObjectMeta.getScore() > 0) {
                ratingView.setText(Utils2.formatRating(ratingObjectMeta.getScore()));
                ratingView.setVisibility(VISIBLE);
                ratingView.setBackgroundDrawable(Utils2.getRatingDrawable(getResources(),
                        ratingObjectMeta.getScore()));
                ratingView.setTextColor(Utils2.getRatingColor(ratingObjectMeta.getScore()));
            }

            reviewsView.setText(textFormatter.formatQuantityString(R.plurals.rating_plurals,
                    ratingObjectMeta.getRatings(), ratingObjectMeta.getRatings()));
            reviewsView.setVisibility(VISIBLE);
        }

        // Runs last, because updateViews() needs the category visibility reset above and then
        // appends the bullet.
        updateViews();
    }

    public GeoObject getGeoObject() {
        return geoObject;
    }

    /**
     * Replaces a trailing currency word with a symbol drawn in the custom typeface. A spaced en
     * dash becomes an em dash first. Suffixes are then tried in a fixed order, and each runs only
     * if the ones before it changed nothing. If none matches, the price is shown as is with no
     * symbol.
     */
    private CharSequence formatPrice(String price, BusinessObjectMetadata metadata) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        price = price.replaceAll("\\s*–\\s*", "—");

        String currency = null;

        String result = price;
        if (result.equals(price)) {
            result = price.replaceAll("\\s*бел[\\w\\.]*$", "");
            if (!result.equals(price)) {
                currency = "Br";
            }
        }

        if (result.equals(price)) {
            result = price.replaceAll("\\s*руб[\\w\\.]*$", "").replaceAll("\\s*ruble[\\w\\.]*$", "");
            if (!result.equals(price)) {
                // A ruble suffix is read as Belarusian when the first address component is Belarus
                // in English or Russian; otherwise, or with no address, the other symbol is used.
                if (metadata != null && metadata.getAddress() != null &&
                        metadata.getAddress().getComponents() != null &&
                        !metadata.getAddress().getComponents().isEmpty() &&
                        metadata.getAddress().getComponents().get(0) != null) {

                    final String componentName =
                            metadata.getAddress().getComponents().get(0).getName();

                    if ("Belarus".equals(componentName) || "Беларусь".equals(componentName)) {
                        currency = "Br";
                    } else {
                        currency = "₶";
                    }
                } else {
                    currency = "₶";
                }
            }
        }

        if (result.equals(price)) {
            result = price.replaceAll("\\s*гр[\\w\\.]*$", "");
            if (!result.equals(price)) {
                currency = "₴";
            }
        }

        if (result.equals(price)) {
            result = price.replaceAll("\\s*евро\\.*$", "");
            if (!result.equals(price)) {
                currency = "€";
            }
        }

        // Example: "500 – 1000 руб." outside Belarus becomes "500—1000" followed by a space and
        // the symbol.
        builder.append(result);

        if (currency != null) {
            builder.append(" ");
            Utils2.appendSpan(builder, currency, new CustomTypefaceSpan("regular", typeface));
        }
        return builder;
    }

    private void appendBullet() {

        TextView addToView;
        // The bullet goes after the category when it is shown, otherwise after the description.
        if (categoryView.getVisibility() == VISIBLE) {
            addToView = categoryView;
        } else {
            addToView = descriptionView;
        }
        String str = "";
        if (addToView.getText() != null) {
            str = addToView.getText().toString();
        }

        final String bullet = "\u2022";
        // Empty text gets no bullet, only the trailing no-break space.
        if (str.length() > 0) {
            str += "\u00a0" + bullet;
        }
        Spannable span;
        if (addToView instanceof EllipsizingTextView) {
            // Ellipsizing views get an extra invisible separator before the final no-break space.
            span = new SpannableString(str + "\u2063\u00a0");
        } else {
            span = new SpannableString(str + "\u00a0");
        }
        // The color span starts after the bullet, so it covers only the trailing characters that
        // were appended.
        final int idx = str.length();
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.info_description_gray)),
                idx, span.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addToView.setText(span);
    }

    PhotosLoader imageRequest;

    private void resetViews() {
        // The retry button is unclickable until a load fails with a non-service error.
        moreButton.setClickable(false);
        statusIcon.setVisibility(INVISIBLE);
        photoView.setImageDrawable(null);
        if (imageRequest != null) {
            imageRequest.cancelLoading();
            imageRequest = null;
        }

        moreButton.setVisibility(GONE);

        if (presenter != null) {
            imageRequest = presenter.createLoader(geoObject, null);
            // loadFirstPhoto() tells synchronously whether the object has photos at all; the
            // bitmap arrives later through onPhotoLoaded().
            final boolean hasPhotos = imageRequest.loadFirstPhoto(
                    Utils2.getImageSize(densityDpi), this);
            if (hasPhotos) {
                moreButton.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach keeps a finished load from writing into a view that is no longer
        // shown.
        if (presenter != null && imageRequest != null) {
            imageRequest.cancelLoading();
            imageRequest = null;
        }
    }

    @Override
    public void onPhotoLoaded(Bitmap photo, PhotoPresenter params) {
        // A null bitmap means no photo, shown with the unavailable icon instead.
        if (photo != null) {
            photoView.setImageBitmap(photo);
            // Only photos fetched from the network fade in; cached ones appear at once.
            if (!params.isFromCache()) {
                photoView.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.photo_fade_in));
            }
        } else {
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.photo_unavailable));
            statusIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onLoadError(com.yandex.runtime.Error error) {
        // Service errors are final, so only the unavailable icon is shown. Other errors show the
        // reload icon and make the more button clickable, so it can retry through clickListener.
        if (ErrorMapper.toErrorType(error) == ErrorType.SERVICE) {
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.photo_unavailable));
        } else {
            moreButton.setClickable(true);
            statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.reload_icon));
        }
        statusIcon.setVisibility(VISIBLE);
    }

}

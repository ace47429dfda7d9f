/*
 * Action bar view that inflates its layout through TemplateView and wires the icon, indicator and
 * four action buttons to three click listeners, each built around this view. Rotation and title
 * come from XML attributes in the constructor but only take effect in onFinishInflate, once the
 * child views exist. setAlpha and setTitle store their values first, so calls made before
 * inflation are replayed then. The current geo object decides whether the action buttons are
 * shown.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.R;

public class ActionBarView extends TemplateView {
    private ImageView iconView;
    private View indicatorView;
    private View infoButton;
    private View primaryButton;
    private View secondaryButton;
    private View routeButton;
    private View buttonContainer;
    GeoObject geoObject;
    /**
     * Kept so onFinishInflate can apply it; it defaults to 0, so unless setAlpha is called
     * earlier, inflation ends with the button container GONE.
     */
    private float alpha;
    private float rotation;
    private String title;
    BackPressHandler listener;
    ViewFilter menuListener;

    /**
     * The icon and the indicator share one listener, the info and route buttons share another, and
     * the primary and secondary buttons share the third.
     */
    private final View.OnClickListener primaryClickListener =
            new ActionBarClickListener(this);

    private final View.OnClickListener indicatorClickListener =
            new BackClickListener(this);

    private final View.OnClickListener routeClickListener =
            new ShareClickListener(this);

    public ActionBarView(Context context) {
        super(context);
        // With no attributes, rotation stays 0 and title stays null, so only the layout id is set.
        initAttributes(context, null);
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setLayoutId(R.layout.actionbar);
        if(attrs != null) {
            // Default style attribute and resource are both 0, so values come only from the given
            // attributes and the theme; the array must be recycled after reading.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ActionBarView, 0, 0);
            rotation = typedArray.getFloat(R.styleable.ActionBarView_rotation, 0);
            // Null when the attribute is absent, which makes onFinishInflate skip setTitle.
            title = typedArray.getString(R.styleable.ActionBarView_title);
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) findViewById(R.id.menuIcon);
        indicatorView = findViewById(R.id.indicator);
        iconView.setOnClickListener(indicatorClickListener);
        indicatorView.setOnClickListener(indicatorClickListener);
        // Rotation is applied here because the icon views do not exist yet when the constructor
        // reads the attribute.
        setIconRotation(rotation); // применяем запомненный параметр

        infoButton = findViewById(R.id.info_button);
        infoButton.setOnClickListener(routeClickListener);

        routeButton = findViewById(R.id.route_button);
        routeButton.setOnClickListener(routeClickListener);

        primaryButton = findViewById(R.id.primary_button);
        primaryButton.setOnClickListener(primaryClickListener);

        secondaryButton = findViewById(R.id.secondary_button);
        secondaryButton.setOnClickListener(primaryClickListener);
        // The secondary button starts hidden; setButtonsEnabled is the only method here that shows
        // it.
        secondaryButton.setVisibility(GONE);

        // Starts with no geo object, so all four buttons are hidden until setGeoObject gets a
        // non-null value.
        setGeoObject((GeoObject) null);
        buttonContainer = findViewById(R.id.button_container);
        // The container must be looked up first, otherwise setAlpha would only store the value
        // again without applying it.
        setAlpha(alpha);

        // Covers a title from the XML attribute as well as one passed to setTitle before
        // inflation.
        if(title != null) { // установка отложенного заголовка
            setTitle(title);
        }
    }

    /**
     * A non-null object shows the info, route and primary buttons but leaves the secondary
     * button's visibility unchanged.
     */
    public void setGeoObject(GeoObject geoObject) {
        this.geoObject = geoObject;
        if (this.geoObject == null) {
            infoButton.setVisibility(View.GONE);
            routeButton.setVisibility(View.GONE);
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(GONE);
        } else {
            infoButton.setVisibility(View.VISIBLE);
            routeButton.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title is always stored; if the title view cannot be found yet, onFinishInflate sets the
     * text later from this field.
     */
    public void setTitle(String title) {
        this.title = title;
        TextView titleView = (TextView) findViewById(R.id.title);
        if(titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public float getAlpha() {
        // View alpha only exists from Honeycomb on, so older versions always report fully opaque.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return buttonContainer.getAlpha();
        } else {
            return 1f;
        }
    }

    /**
     * @param alpha 0 = прозрачность, 1 = непрозрачность
     */
    @Override
    public void setAlpha(float alpha) {
        // For example, setAlpha(0.5f) on Honeycomb or newer fades the container and keeps it
        // VISIBLE, while setAlpha(0) makes it GONE; on older versions only the visibility changes.
        this.alpha = alpha;
        if(buttonContainer != null) { // иначе вызвали до инициализации, используем отложенное выполнение
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                buttonContainer.setAlpha(alpha);
            }
            buttonContainer.setVisibility(alpha <= 0? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Does nothing below Honeycomb; otherwise it rotates both the icon and the indicator, so it
     * needs the inflated views.
     */
    public void setIconRotation(float rotation) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            iconView.setRotation(rotation);
            indicatorView.setRotation(rotation);
        }
    }

    public View getPrimaryButton() {
        return primaryButton;
    }

    public View getSecondaryButton() {
        return secondaryButton;
    }

    /**
     * Both buttons become visible whatever the enabled value, overriding the hidden state set by
     * setGeoObject(null).
     */
    public void setButtonsEnabled(boolean enabled) {
        primaryButton.setEnabled(enabled);
        primaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setEnabled(enabled);
        secondaryButton.setVisibility(View.VISIBLE);
    }

    public void setIconExpanded(boolean expanded) {
        if(expanded == true) {
            iconView.setImageResource(R.drawable.ic_navbar_actionbar_expanded);
        } else {
            iconView.setImageResource(R.drawable.ic_navbar_actionbar_collapsed);
        }
    }

    /**
     * Stored in a package-visible field so code outside this class can read it.
     */
    public void setListener(BackPressHandler listener) {
        this.listener = listener;
    }

    public void setMenuListener(ViewFilter menuListener) {
        this.menuListener = menuListener;
    }

}

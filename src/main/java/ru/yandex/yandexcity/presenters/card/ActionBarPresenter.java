/*
 * Drives an ActionBarView for one GeoObject at a time. setGeoObject shows the object and its name
 * and binds its photo to the upload presenter; refresh reapplies it, and reset clears it and
 * collapses the bar. After setActive(true), setSlideOffset fades the bar in above the offset from
 * setOffset and reports the view's height to the card listener. collapse instead hides the bar and
 * reports a reset.
 */
package ru.yandex.yandexcity.presenters.card;

import android.os.Build;
import android.view.View;

import com.yandex.mapkit.GeoObject;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.ActionBarView;
import ru.yandex.yandexcity.presenters.PhotoUploadPresenter;
import ru.yandex.yandexcity.presenters.PhotosManagerWrapper;

/**
 * The card's top bar: the object's title and buttons, the upload of its photo, a fade that follows
 * the card's slide, and the bar height for the card listener.
 */
public class ActionBarPresenter {
    private final View view;
    private final ActionBarView actionBar;
    private final PhotoUploadPresenter uploadPresenter;
    private CardListener cardListener;
    private GeoObject geoObject;
    /**
     * Slide fraction at which the bar starts to appear; a value of 1 or more means the bar is
     * fully shown at any slide.
     */
    private float offset = 0f;
    private boolean active = false;

    public ActionBarPresenter(View view, ActionBarView actionBar, PhotoUploadPresenter uploadPresenter,
                              PhotosManagerWrapper photosManager) {
        this.view = view;
        this.actionBar = actionBar;
        this.uploadPresenter = uploadPresenter;
    }

    public void setCardListener(CardListener cardListener) {
        this.cardListener = cardListener;
    }

    public void setGeoObject(GeoObject geoObject) {
        this.geoObject = geoObject;
        actionBar.setGeoObject(geoObject);
        // A null object clears the title and skips the photo binding.
        actionBar.setTitle(geoObject == null ? null : geoObject.getName());
        if (geoObject != null) {
            uploadPresenter.bindPhoto(geoObject);
        }
    }

    public View getView() {
        return view;
    }

    public void reset() {
        setGeoObject(null);
        collapse();
    }

    public void collapse() {
        actionBar.setIconExpanded(false);
        actionBar.setAlpha(0f);
        if (cardListener != null) {
            cardListener.onHeightReset();
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Below the offset the bar is transparent; from there to the top it fades in.
     */
    public void setSlideOffset(float slideOffset) {
        if (!active) {
            return;
        }
        // With offset 0.5 and slide 0.75, alpha is (0.75 - 0.5) / 0.5 = 0.5, and slides below 0.5
        // clamp to 0. The check on offset avoids dividing by zero at 1.
        float alpha = offset >= 1f ? 1f : Math.max(0f, (slideOffset - offset) / (1f - offset));
        actionBar.setAlpha(alpha);
        actionBar.setIconExpanded(alpha > 0f);
        if (cardListener != null) {
            // The height is reported on every slide step, even when it has not changed.
            cardListener.onHeightChanged(view.getHeight());
        }
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setShadowVisible(boolean visible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 4dp in pixels, for example 12 at density 3; elevation needs Lollipop, so older
            // versions are left as they are.
            view.setElevation(visible ? 4 * view.getResources().getDisplayMetrics().density : 0f);
        }
    }

    public void setButtonsEnabled(boolean enabled) {
        actionBar.setButtonsEnabled(enabled);
    }

    public void showUploadButton() {
        actionBar.getPrimaryButton().setVisibility(View.VISIBLE);
    }

    public void hideUploadButton() {
        actionBar.getPrimaryButton().setVisibility(View.GONE);
    }

    public void showProgress() {
        actionBar.setTitle(view.getContext().getString(R.string.card_loading));
    }

    public void hideProgress() {
        // Restores the title that showProgress replaced, or clears it when there is no object.
        actionBar.setTitle(geoObject == null ? null : geoObject.getName());
    }

    public void refresh() {
        setGeoObject(geoObject);
    }
}

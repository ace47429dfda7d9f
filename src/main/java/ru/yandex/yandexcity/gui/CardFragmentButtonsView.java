/*
 * Inflates card_fragment_buttons into a row of call, route and add-to-list buttons. Their clicks
 * go to separate listener classes, which call back into the package-visible fields and methods
 * here. refresh sets the add button's selected state from dismissable and the routesFirst flag
 * from the route sheet, and runs after either setter. Both dropdown popups come from the shared
 * choice helper: phones under the call button through showApps, and route apps under the route
 * button through showRouteApps, which a long press also opens.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yandex.mapkit.search.Phone;

import java.util.Arrays;

import ru.yandex.yandexcity.R;

/**
 * The place card's button row: call (the phone, or a choice of several), route (the default app; a long press picks
 * a route app) and add to a list.
 */
public class CardFragmentButtonsView extends LinearLayout {

    /**
     * These are package-visible so the separate listener classes can use them; dismissable and
     * routeSheet may stay null, and refresh allows for that.
     */
    Dismissable dismissable;
    AppPickerListener appPickerListener;
    RouteSheet routeSheet;
    boolean routesFirst;
    boolean appsShown;
    PopupWindow appPopup;
    PopupWindow phonePopup;

    private View callButton;
    private View routeButton;
    private View actionButton;

    public CardFragmentButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.card_fragment_buttons, this);
        callButton = findViewById(R.id.call_button);
        routeButton = findViewById(R.id.route_button);
        actionButton = findViewById(R.id.add_to_list_button);
        // The call button gets RouteClickListener and the route button ToggleClickListener; what
        // each click does lives in those classes.
        callButton.setOnClickListener(new RouteClickListener(this));
        routeButton.setOnClickListener(new ToggleClickListener(this));
        actionButton.setOnClickListener(new ActionClickListener(this));
        // Returning true consumes the long press, so no click follows it.
        routeButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showRouteApps();
                return true;
            }
        });
    }

    public void setDismissable(Dismissable dismissable) {
        this.dismissable = dismissable;
        refresh();
    }

    public void setRouteSheet(RouteSheet routeSheet) {
        this.routeSheet = routeSheet;
        refresh();
    }

    public void setAppPickerListener(AppPickerListener appPickerListener) {
        this.appPickerListener = appPickerListener;
    }

    /**
     * This and setRoutesEnabled act on the call button only.
     */
    public void setRoutesVisibility(int visibility) {
        callButton.setVisibility(visibility);
    }

    public void setRoutesEnabled(boolean enabled) {
        callButton.setEnabled(enabled);
    }

    public void setActionsVisibility(int visibility) {
        actionButton.setVisibility(visibility);
    }

    public void setActionsEnabled(boolean enabled) {
        actionButton.setEnabled(enabled);
    }

    /** The add button shows whether the place is already in a list; with several phones the call button offers a choice. */
    public void refresh() {
        actionButton.setSelected(dismissable != null && dismissable.canDismiss());
        // Two routes give true; one route, no routes or a null list give false.
        routesFirst = routeSheet != null && routeSheet.getRoutes() != null && routeSheet.getRoutes().size() > 1;
    }

    /** The call button's choice of phones. */
    void showApps() {
        // Needs a non-null routeSheet; each call builds a new popup.
        phonePopup = choice(routeSheet.getRoutes(), new PhoneClickListener(this), new DismissClickListener(this));
        phonePopup.showAsDropDown(callButton);
    }

    void showRouteApps() {
        appPopup = choice(Arrays.asList(RouteApp.values()), new AppClickListener(this), new CancelClickListener(this));
        // The flag is cleared on any dismissal, so it tracks whether the list is open.
        appPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                appsShown = false;
            }
        });
        appsShown = true;
        appPopup.showAsDropDown(routeButton);
    }

    /** A popup listing the items (a phone by its number, a route app by its name), each row tagged with its item. */
    private PopupWindow choice(Iterable<?> items, OnClickListener pick, OnClickListener cancel) {
        LinearLayout list = (LinearLayout) View.inflate(getContext(), R.layout.card_route_apps, null);
        for (Object item : items) {
            TextView row = (TextView) View.inflate(getContext(), R.layout.card_route_app_item, null);
            // Anything that is not a Phone is cast to RouteApp, so any other type throws
            // ClassCastException.
            row.setText(item instanceof Phone ? ((Phone) item).getFormattedNumber() : ((RouteApp) item).name());
            row.setTag(item);
            row.setOnClickListener(pick);
            // Inserting before the last child keeps the rows in order and leaves that last child
            // at the end.
            list.addView(row, list.getChildCount() - 1);
        }
        list.findViewById(R.id.route_apps_cancel).setOnClickListener(cancel);
        return new PopupWindow(list, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
    }

    void hideApps() {
        // appPopup is set only by showRouteApps, which must run first.
        appPopup.dismiss();
    }
}

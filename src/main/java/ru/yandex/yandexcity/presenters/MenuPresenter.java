/*
 * Drives the navigation drawer. It finds the drawer's views, wires their clicks to three
 * listeners, shows either the signed-in account or a login button, and lists saved places as
 * clickable rows. The listener classes read and change package-private fields such as
 * selectedItem, menuSearch and the account panels directly, moving a single highlight between
 * rows. The profile and the place list are built in the constructor and rebuilt when AccountStore
 * reports an auth result or the bookmark manager reports a data change.
 */
package ru.yandex.yandexcity.presenters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.auth.data.AccountInfo;
import ru.yandex.yandexcity.auth.data.AccountStore;
import ru.yandex.yandexcity.auth.data.AuthListener;
import ru.yandex.yandexcity.place.PlaceInfo;
import ru.yandex.yandexcity.presenters.bookmark.DataChangeListener;

public class MenuPresenter {

    /**
     * Field initialisers run before the constructor body, so each of these listeners already
     * exists when the constructor registers it; each holds a reference back to this presenter.
     */
    private View.OnClickListener mainClickListener = new MenuItemClickListener(this);
    private View.OnClickListener accountClickListener = new ProfileClickListener(this);
    private View.OnClickListener placeClickListener = new PlaceItemClickListener(this);
    private DataChangeListener updateCallback = new MenuUpdateListener(this);
    private AuthListener authListener = new AuthChangeListener(this);
    private DrawerLayout.DrawerListener drawerListener = new DrawerEventListener(this);

    private View addListRow;
    private View accountRow;
    private View loginButton;
    private View logoutButton;
    View loginToggle;
    View noteButton;
    Activity activity;
    DrawerLayout drawer;
    AppComponent mainScreen;
    /**
     * The row currently shown as selected. It starts as menuSearch and is replaced by the click
     * listeners.
     */
    View selectedItem;
    View menuSearch;
    View menuAddList;
    private TextView nameText;
    private TextView subtitleText;
    private ImageView avatarImage;
    View menuSettings;
    View collapsedPanel;
    View expandedPanel;
    private LinearLayout listContainer;
    InputMethodManager inputMethodManager;
    View drawerContent;

    /**
     * rootView's context must be an Activity, and rootView must contain every id looked up below.
     * The refresh calls come after all lookups because they touch accountRow, loginButton and both
     * account panels.
     */
    public MenuPresenter(AppComponent mainScreen,View rootView) {
        activity = (Activity) rootView.getContext();
        drawer = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        drawerContent = rootView.findViewById(R.id.left_drawer);
        this.mainScreen = mainScreen;
        // setDrawerListener replaces any listener set on the drawer before.
        drawer.setDrawerListener(drawerListener);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        nameText = (TextView) rootView.findViewById(R.id.drawer_account_name);
        subtitleText = (TextView) rootView.findViewById(R.id.drawer_account_email);
        avatarImage = (ImageView) rootView.findViewById(R.id.drawer_account_image);
        menuSearch = rootView.findViewById(R.id.drawer_search);
        menuAddList = rootView.findViewById(R.id.drawer_place);
        menuSettings = rootView.findViewById(R.id.drawer_settings);
        addListRow = rootView.findViewById(R.id.drawer_add_place_view);
        loginToggle = rootView.findViewById(R.id.drawer_account_page);
        loginButton = rootView.findViewById(R.id.drawer_account_login);
        logoutButton = rootView.findViewById(R.id.drawer_logout_page);
        noteButton = rootView.findViewById(R.id.drawer_notice_page);
        accountRow = rootView.findViewById(R.id.drawer_account_info);
        collapsedPanel = rootView.findViewById(R.id.drawer_account_page_collapsed);
        expandedPanel = rootView.findViewById(R.id.drawer_account_page_expanded);
        listContainer = (LinearLayout) rootView.findViewById(R.id.drawer_list);
        menuSearch.setOnClickListener(mainClickListener);
        menuAddList.setOnClickListener(mainClickListener);
        menuSettings.setOnClickListener(mainClickListener);
        addListRow.setOnClickListener(mainClickListener);
        accountRow.setOnClickListener(accountClickListener);
        loginButton.setOnClickListener(accountClickListener);
        logoutButton.setOnClickListener(accountClickListener);
        noteButton.setOnClickListener(accountClickListener);
        refreshProfile();
        refreshPlaceList();
        menuSearch.setSelected(true);
        selectedItem = menuSearch;
        // The two registrations come last, so their callbacks reach a presenter whose views are
        // all bound.
        AccountStore.addListener(authListener);
        mainScreen.getBookmarkManager().addListener(updateCallback);
    }

    public void refreshPlaceList() {
        // The whole list is rebuilt on each call: old rows are removed and one inflated row per
        // PlaceInfo is added. A null list leaves the container empty.
        List<PlaceInfo> places = mainScreen.getBookmarkManager().getBookmarks();
        listContainer.removeAllViews();
        if (places != null) {
            for (PlaceInfo p : places) {
                View v = View.inflate(activity, R.layout.drawer_menu_item, null);
                TextView letter = (TextView) v.findViewById(R.id.drawer_menu_item_icon);
                TextView title = (TextView) v.findViewById(R.id.drawer_menu_item_title);
                title.setText(p.getTitle());
                // The tag carries the PlaceInfo that PlaceItemClickListener reads back on click.
                v.setTag(p);
                v.setOnClickListener(placeClickListener);
                listContainer.addView(v);
            }
        }
    }

    public void refreshProfile() {
        // With a stored account, the MapKit account is synced and the header shows the name, the
        // optional email and the avatar. Without one, only the login button is shown.
        AccountInfo account = AccountStore.readAccount(activity);
        if (account != null) {
            AccountStore.syncMapKitAccount(activity, account);
            // Falls back to the login when no display name is set.
            String startText = account.displayName != null ? account.displayName : account.login;
            SpannableStringBuilder spanTxt = new SpannableStringBuilder(startText);
            // Paints only the first character, index 0 up to 1, in the opaque red 0xFFF10000.
            spanTxt.setSpan(new ForegroundColorSpan(0xFFF10000), 0, 1, 0);
            nameText.setText(spanTxt);
            if (account.email != null) {
                subtitleText.setText(account.email);
                subtitleText.setVisibility(View.VISIBLE);
            } else {
                subtitleText.setVisibility(View.GONE);
            }
            if (account.avatar != null) {
                avatarImage.setImageBitmap(makeCircle(account.avatar));
            } else {
                avatarImage.setImageResource(R.drawable.avatar);
            }
            accountRow.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            // Both branches reset the account panels to expanded. Only the signed-out branch sets
            // loginToggle to enabled, the state that ProfileClickListener pairs with the expanded
            // panel.
            collapsedPanel.setVisibility(View.GONE);
            expandedPanel.setVisibility(View.VISIBLE);
        } else {
            accountRow.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            collapsedPanel.setVisibility(View.GONE);
            expandedPanel.setVisibility(View.VISIBLE);
            loginToggle.setEnabled(true);
        }
    }

    /**
     * Draws an opaque circle, then draws the bitmap with SRC_IN, so only pixels inside the circle
     * are kept. Example: a 100 by 100 avatar gives a circle of radius 50 centred at (50, 50) with
     * transparent corners. The radius comes from the width alone.
     */
    private Bitmap makeCircle(Bitmap bitmap) {
        final Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Rect destRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Bitmap dest = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(dest);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Fills the canvas with fully transparent pixels so the area outside the circle stays
        // empty.
        canvas.drawARGB(0, 0, 0, 0);
        final int radius = bitmap.getWidth() / 2;
        canvas.drawCircle(destRect.centerX(), destRect.centerY(), radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, srcRect, destRect, paint);
        return dest;
    }

    public void openDrawer() {
        drawer.openDrawer(drawerContent);
    }

    /**
     * Posting defers the close until the drawer's queue reaches it, after the current click has
     * been handled.
     */
    public void closeDrawerLater() {
        drawer.post(new DrawerCloseTask(this));
    }

    public boolean isDrawerOpen() {
        return drawer.isDrawerOpen(drawerContent);
    }

    /**
     * Simulates a tap on the search row so the normal listener path runs; returns whether a switch
     * was made.
     */
    public boolean returnToSearch() {
        if (selectedItem != menuSearch) {
            menuSearch.performClick();
            return true;
        }
        return false;
    }

    /**
     * Cancels any list edit in the bookmark sync manager. Every click listener calls it first,
     * except on the add-list row.
     */
    final void clearPlaceSelection() {
    	mainScreen.getBookmarkManager().getSyncManager().cancelEditing();
    }
}

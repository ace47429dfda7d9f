/*
 * Horizontal bar with a home button and a menu button that owns a drop-down overflow menu with
 * settings and feedback items. It draws an optional background strip along its bottom edge and
 * opens the menu from the menu button or the hardware menu key. Home taps go to an
 * OnCloseListener. Menu item clicks are handled by MenuItemClickListener, which reads the location
 * presenter set here to build the feedback link.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.LocationPresenter;

public class TopActionBar extends LinearLayout {

    View homeButton;
    View menuButton;

    /**
     * Drawn as a strip elevation pixels tall at the bottom of the bar; its bounds are set in
     * onSizeChanged.
     */
    private Drawable background;

    private float elevation = 0;

    private boolean showBackground = true;

    private DropDownPopup menu;
    private List menuItems;

    LocationPresenter presenter;

    /**
     * Set on the first menu key down and cleared on key up, so auto-repeated key downs while the
     * key is held toggle the menu only once.
     */
    private boolean menuKeyHeld = false;

    private View.OnClickListener clickListener = new TopActionBarClickListener(this);
    OnCloseListener closeListener;

    public TopActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // LinearLayout skips onDraw by default; this turns drawing on so the background strip is
        // painted.
        setWillNotDraw(false);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopActionBar);

        // Reads the styleable's attributes by index: index 0 is the drawable and index 1 is a
        // dimension that defaults to 0.
        background = a.getDrawable(0);
        elevation = a.getDimension(1, 0);

        a.recycle();

        // The bar must be focusable to receive the menu key in onKeyDown.
        setFocusable(true);
        setFocusableInTouchMode(true);

        initMenu();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain both ids: a missing one leaves the field null, and
        // setOnClickListener then throws.
        homeButton = findViewById(R.id.home_button);
        menuButton = findViewById(R.id.menu_button);
        homeButton.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (background != null) {
            // The strip spans the full width and covers the last elevation pixels up to
            // getBottom().
            background.setBounds(0, (int) (getBottom() - elevation), w, getBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showBackground && background != null) {
            background.draw(canvas);
        }
    }

    private void toggleMenu() {
        if (isMenuShown()) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        if (keyCode == KeyEvent.KEYCODE_MENU && !menuKeyHeld) {
            toggleMenu();
            menuKeyHeld = true;
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            menuKeyHeld = false;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void initMenu() {
        menu = new DropDownPopup(getContext());
        menuItems = new ArrayList();
        menuItems.add(new LabeledItem(getContext().getString(R.string.phs_settings), 0));
        menuItems.add(new LabeledItem(getContext().getString(R.string.menu_send_feedback_title), 1));

        // Item values 0 and 1 are the cases MenuItemClickListener switches on, so a new item needs
        // a matching case there.
        setMenuItems(menuItems, new MenuItemClickListener(this));
    }

    public void setMenuItems(List items, AdapterView.OnItemClickListener listener) {
        menu.setItems(items, listener);
    }

    public void showMenu() {
        // Before inflation finishes, menuButton is null and the request is ignored.
        if (menuButton != null) {
            menu.show(menuButton);
        }
    }

    public void hideMenu() {
        menu.dismiss();
    }

    public boolean isMenuShown() {
        return menu.isShowing();
    }

    public void setPresenter(LocationPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }
}

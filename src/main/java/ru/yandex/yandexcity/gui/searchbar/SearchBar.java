/*
 * Runs the search bar: an edit field with clear, back, mic, show-suggest and hide-suggest buttons,
 * above a suggest list and a categories view. Text changes, editor actions, clicks and list events
 * arrive through small listener objects, and the static bridge methods give other classes in the
 * package access to the private handlers. The handlers forward queries to the SearchBarListener
 * and the SuggestAdapter2 and switch the visible views. Among the mic, show-suggest and
 * hide-suggest buttons, showView keeps one current and remembers the one before it, and
 * setSuggestShown restores that one when the suggest closes. onFinishInflate must run first, and
 * init supplies the suggest controller.
 */
package ru.yandex.yandexcity.gui.searchbar;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.suggest.HistoryManager;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.analytics.Analytics;
import ru.yandex.yandexcity.geo.ViewAnimator;
import ru.yandex.yandexcity.gui.TopActionBar;
import ru.yandex.yandexcity.rate.ActionLogger;

public class SearchBar extends TopActionBar {
    private EditText editText;
    private View editContainer;
    View clearButton;
    ImageView backButton;
    private View micButton;
    View showSuggestButton;
    View hideSuggestButton;
    /**
     * The button among mic, show-suggest and hide-suggest that showView made current last;
     * resetViews sets it to null.
     */
    private View currentView;
    /**
     * The button that was current before the last switch. setSuggestShown(false) shows it again
     * and then forgets it.
     */
    private View previousView = null;
    private View bottomContainer;
    private View extraView;
    private ListView suggestList;
    private SearchBarSuggestCategoriesView categoriesView;
    private View footerView;
    /**
     * Null until init runs, so the handlers check it before they send queries or refresh items.
     */
    SuggestAdapter2 suggestController;

    static void handleAction(SearchBar bar, int actionId) {
        bar.handleAction(actionId);
    }

    static void onQueryChanged(SearchBar bar, String query) {
        bar.onQueryChanged(query);
    }

    static void notifySuggestSelected(SearchBar bar, String query) {
        bar.notifySuggestSelected(query);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void notifySuggestSelected(String query) {
        if (listener != null) {
            listener.onSuggestSelected(query);
        }
    }

    private SearchBarListener listener;

    private SearchBarView searchBarView;

    private final TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * Reports a started search and submits the current text, which is empty right after a clear.
     * Without a listener nothing happens, not even the suggest query.
     */
    final void notifyTextChanged() {
        if (listener != null) {
            listener.onSearchStarted();

            if (suggestController != null) {
                suggestController.submitQuery(editText.getText().toString());
            }
        }
    }

    /**
     * The focus listener the edit field had before attach, kept so onDetachedFromWindow can put it
     * back.
     */
    View.OnFocusChangeListener focusListener;
    private final View.OnFocusChangeListener searchFocusListener = new SearchFocusListener(this);
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
    private final View.OnClickListener clickListener = new SearchButtonClickListener(this);
    private final AbsListView.OnScrollListener scrollListener = new SuggestScrollListener(this);

    /**
     * Suggest queries are sent only when a listener is set. While the suggest is open, a non-empty
     * query shows the list, and an empty or null one shows the categories.
     */
    private void onQueryChanged(String query) {
        if (listener != null) {
            listener.onSearchQuery(query);

            if (suggestController != null) {
                suggestController.submitQuery(query);
            }
        }

        if (isSuggestShown()) {
            if (query != null && !query.isEmpty()) {
                suggestList.setVisibility(VISIBLE);
                categoriesView.setVisibility(GONE);
            } else {
                suggestList.setVisibility(GONE);
                categoriesView.setVisibility(VISIBLE);
            }
        }
    }

    private void onBackClicked() {
        if (searchBarView != null) {
            searchBarView.onMenuClosed();
        }
    }

    private void onVoiceClicked() {
            if (searchBarView != null) {
                searchBarView.showSearch();
            }
            ActionLogger.logEvent("mic");
    }

    private void onShowSuggestClicked() {
        if (searchBarView != null) {
            searchBarView.showSuggest();
        }
    }

    private void onHideSuggestClicked() {
        if (searchBarView != null) {
            searchBarView.hideSuggest();
        }
    }

    /**
     * Dispatches a clicked button by its view id; an unknown id still reaches the lockout below.
     */
    private void handleAction(int actionId) {
        switch (actionId) {
            case R.id.back:
                onBackClicked();
                break;

            case R.id.clear:
                editText.setText("");
                notifyTextChanged();
                break;

            case R.id.btn_show_suggest:
                // ignore if animation is still active
                if ((showSuggestButton.getAnimation() == null ||
                        showSuggestButton.getAnimation().hasEnded()) &&
                        (hideSuggestButton.getAnimation() == null ||
                                hideSuggestButton.getAnimation().hasEnded())) {
                    onShowSuggestClicked();
                }
                break;

            case R.id.btn_hide_suggest:
                // ignore if animation is still active
                if ((showSuggestButton.getAnimation() == null ||
                        showSuggestButton.getAnimation().hasEnded()) &&
                        (hideSuggestButton.getAnimation() == null ||
                                hideSuggestButton.getAnimation().hasEnded())) {
                    onHideSuggestClicked();
                }
                break;

            case R.id.btn_mic:
                onVoiceClicked();
                break;
        }

        // After any action, the back button and both suggest buttons are disabled and a
        // SearchButtonEnabler is posted to run 500 ms later, so these buttons ignore taps until it
        // runs.
        backButton.setEnabled(false);
        showSuggestButton.setEnabled(false);
        hideSuggestButton.setEnabled(false);
        postDelayed(new SearchButtonEnabler(this), 500);

    }


    /**
     * Cancels any running animation first, then hides the back, mic and both suggest buttons and
     * forgets the current button; previousView is left unchanged.
     */
    private void resetViews() {
        backButton.clearAnimation();
        backButton.setVisibility(GONE);

        micButton.clearAnimation();
        micButton.setVisibility(GONE);

        showSuggestButton.clearAnimation();
        showSuggestButton.setVisibility(GONE);

        hideSuggestButton.clearAnimation();
        hideSuggestButton.setVisibility(GONE);

        currentView = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bottomContainer = findViewById(R.id.bottom_container);

        editContainer = findViewById(R.id.edit_container);
        editText = (EditText) editContainer.findViewById(R.id.edit_text);
        clearButton = findViewById(R.id.clear);
        backButton = (ImageView) findViewById(R.id.back);
        micButton = findViewById(R.id.btn_mic);
        showSuggestButton = findViewById(R.id.btn_show_suggest);
        hideSuggestButton = findViewById(R.id.btn_hide_suggest);
        extraView = findViewById(R.id.overlay_view);
        suggestList = (ListView) findViewById(R.id.suggest_list);

        categoriesView = (SearchBarSuggestCategoriesView) findViewById(R.id.category_view);
        categoriesView.setItemClickListener(new SearchTagClickListener(this));
        categoriesView.setOnTouchListener(new SearchTouchListener(this));

        footerView = findViewById(R.id.footer_container);

        // The manager is cached here for setKeyboardVisible. The resetViews call then starts the
        // bar with back, mic and both suggest buttons hidden.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        resetViews();
    }

    /**
     * Creates the suggest controller and binds it to the list. It must follow inflation, since it
     * uses suggestList.
     */
    public void init(MapKit mapKit, HistoryManager historyManager) {
        suggestController = new SuggestAdapter2(getContext(), mapKit, historyManager);
        suggestList.setAdapter(suggestController);
        suggestList.setOnScrollListener(scrollListener);

        suggestList.setOnItemClickListener(new SuggestItemClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Listeners are set only while the bar is attached and are removed in
        // onDetachedFromWindow, so these two methods must stay paired.
        editText.addTextChangedListener(textWatcher);
        // The existing focus listener is saved before it is replaced, so it can be restored on
        // detach.
        focusListener = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(searchFocusListener);
        editText.setOnEditorActionListener(editorActionListener);
        clearButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        micButton.setOnClickListener(clickListener);
        showSuggestButton.setOnClickListener(clickListener);
        hideSuggestButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        editText.removeTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(focusListener);
        editText.setOnEditorActionListener(null);
        clearButton.setOnClickListener(null);
        backButton.setOnClickListener(null);
        micButton.setOnClickListener(null);
        showSuggestButton.setOnClickListener(null);
        hideSuggestButton.setOnClickListener(null);

        super.onDetachedFromWindow();
    }

    public void setListener(SearchBarListener listener) {
        this.listener = listener;
    }

    public void setSearchBarView(SearchBarView searchBarView) {
        this.searchBarView = searchBarView;
        setCloseListener(searchBarView);
    }

    /**
     * The flag only selects animation: the mic button becomes the current button either way, and
     * the previous current button is hidden.
     */
    public void setSuggestVisible(boolean visible) {
        showView(micButton, visible);
    }

    /**
     * Same as setSuggestVisible, for the show-suggest button.
     */
    public void setHistoryVisible(boolean visible) {
        showView(showSuggestButton, visible);
    }

    /**
     * Same as setSuggestVisible, for the hide-suggest button.
     */
    public void setToponymVisible(boolean visible) {
        showView(hideSuggestButton, visible);
    }

    /**
     * Only reports whether the hide-suggest button is visible; it changes no state.
     */
    public boolean toggleMenu() {
        return hideSuggestButton.getVisibility() == VISIBLE;
    }

    public void initMenu() {
        resetViews();
    }

    /**
     * Shows the back button only if it is hidden, either animated or at once. Unlike showView, it
     * leaves currentView unchanged.
     */
    public void setBackVisible(boolean animate) {
        if (backButton.getVisibility() != VISIBLE) {
            if(animate) {
                backButton.clearAnimation();
                ViewAnimator.animate(backButton, 2130968599);
            } else {
                backButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Makes v the current button. It stores the old current button in previousView and hides it
     * with animation, then shows v if v is hidden and makes it clickable. Calling it again with
     * the current button does nothing, and v must not be null.
     */
    private void showView(View v, boolean animate) {
        if (!v.equals(currentView)) {
            previousView = currentView;
            hideView(currentView, true);
            currentView = v;

            if(v.getVisibility() != VISIBLE) {
                if(animate) {
                    ViewAnimator.animate(v, 2130968599);
                } else {
                    v.setVisibility(VISIBLE);
                }
                v.setClickable(true);
            }
        }
    }

    /**
     * A null view is ignored. The view stops being clickable at once, even while an animated hide
     * is still running.
     */
    private void hideView(View v, boolean animate) {
        if (v != null) {
            if(animate) {
                ViewAnimator.animate(v, 2130968600, true);
            } else {
                v.setVisibility(GONE);
            }
            v.setClickable(false);
        }
    }

    /**
     * Records the query in history when a controller exists, shows the query with the cursor at
     * the start, and then tells the listener.
     */
    void onSearchSubmit(String query) {
        if (suggestController != null) {
            suggestController.addToHistory(query);
        }
        setQuery(query, true);
        notifySuggestSelected(query);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * With collapse the cursor goes to the start; otherwise it goes to the end, so "cafe" puts it
     * at index 4, and query must not be null in that case. The clear button is shown only for
     * non-empty text.
     */
    public void setQuery(String query, boolean collapse) {
        editText.setText(query);
        if(collapse) {
            editText.setSelection(0);
        } else {
            editText.setSelection(query.length());
        }

        if (!TextUtils.isEmpty(query)) {
            clearButton.setVisibility(VISIBLE);
        } else {
            clearButton.setVisibility(GONE);
        }

    }

    public SuggestAdapter2 getSuggestController() {
        return suggestController;
    }

    InputMethodManager inputMethodManager;
    /**
     * True when either the suggest list or the categories view is visible.
     */
    public boolean isSuggestShown() {
        return suggestList.getVisibility() == VISIBLE || categoriesView.getVisibility() == VISIBLE;
    }

    /**
     * Uses the input manager obtained in onFinishInflate and targets the edit field.
     */
    private void setKeyboardVisible(boolean visible) {
        if(visible) {
            inputMethodManager.showSoftInput(this.getEditText(), InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMethodManager.hideSoftInputFromWindow(this.getEditText().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Closing restores the previously current button and hides both the list and the categories.
     * Opening makes the mic button current and shows the list when there is typed text or the
     * categories when the field is empty; for example, "caf" shows the list. Both paths then
     * refresh suggestions and history and set the keyboard to match.
     */
    public void setSuggestShown(boolean suggestShown) {
        if (!suggestShown) {
            if (previousView != null) {
                showView(previousView, true);
                previousView = null;
            }
            suggestList.setVisibility(GONE);
            categoriesView.setVisibility(GONE);
        } else {
            setSuggestVisible(true);
            if (editText.getText().length() > 0) {
                suggestList.setVisibility(VISIBLE);
                categoriesView.setVisibility(GONE);
            } else {
                suggestList.setVisibility(GONE);
                categoriesView.setVisibility(VISIBLE);
            }
        }

        // Closing drops focus from the bar; only opening is logged.
        if (!suggestShown) {
            clearFocus();
        } else {
            Analytics.INSTANCE.logEvent("suggest.appear");
        }

        if (suggestController != null) {
            suggestController.refreshItems();
        }

        categoriesView.refreshHistory();

        setKeyboardVisible(suggestShown);
    }

    /**
     * Editing and searching both mean the suggest is open, as in SearchBarCallbacks.
     */
    public void setEditing(boolean editing) {
        setSuggestShown(editing);
    }

    public void setSearching(boolean searching) {
        setSuggestShown(searching);
    }

    /**
     * Nothing in the bar depends on whether the panel around it is expanded.
     */
    public void setExpanded(boolean expanded) {
    }

    public void setFooterVisible(boolean visible) {
        footerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The first value becomes the bottom container's left margin, and the second becomes its top
     * and bottom padding, so (16, 8) gives a margin of 16 and padding of 8 above and below. Its
     * parent must use LinearLayout.LayoutParams, or the cast fails.
     */
    public void setBottomPadding(int padding, int padding2) {
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)bottomContainer.getLayoutParams();
        layout.setMargins(padding, 0, 0, 0);
        bottomContainer.setLayoutParams(layout);
        bottomContainer.setPadding(0, padding2, 0, padding2);

    }
}

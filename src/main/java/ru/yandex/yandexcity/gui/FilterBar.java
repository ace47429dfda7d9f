/*
 * A search bar whose child views come from its inflated layout. onFinishInflate looks up those
 * views by id and gets the input method service. Listeners are attached to the edit text and the
 * buttons only while the bar is attached to a window, and they are removed on detach. The helper
 * watcher and listeners are given this bar, so they can reach its package-private views and
 * dispatch methods. Those methods send a query to the SuggestListener's onSelected, a clear to its
 * onCleared and a cancel to the ActionListener's onAction. Each does nothing if no listener is
 * set.
 */
package ru.yandex.yandexcity.gui;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import ru.yandex.yandexcity.R;

public class FilterBar extends FrameLayout {
    private View iconView;
    EditText editText;
    View clearButton;
    View closeButton;
    View actionView;
    View extraView;
    
    private SuggestListener queryListener;
    private ActionListener cancelListener;
    private InputMethodManager inputMethodManager;
    
    public FilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    final void dispatchClear() {
        if (queryListener != null) {
            queryListener.onCleared();
        }
    }

    /**
     * The changed text is passed to onSelected, so every edit is treated as a selection.
     */
    void handleTextChanged(String query) {
        if (queryListener != null) {
            queryListener.onSelected(query);
        }
    }

    final void dispatchCancel() {
        if (cancelListener != null) {
            cancelListener.onAction();
        }
    }

    /**
     * The layout must contain views with these ids, because attaching to a window dereferences
     * editText, clearButton and closeButton.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.filter_bar_search_icon);
        editText = (EditText) findViewById(R.id.filter_bar_edit_text);
        clearButton = findViewById(R.id.filter_bar_clear_button);
        closeButton = findViewById(R.id.filter_bar_action_cancel);
        actionView = findViewById(R.id.filter_bar_extra_button);
        extraView = findViewById(R.id.filter_bar_left_extra);
        
        inputMethodManager = 
            (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(focusListener);
        clearButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Removing on detach keeps repeated attach cycles from stacking a second copy of the same
        // text watcher.
        editText.removeTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(null);
        clearButton.setOnClickListener(null);
        closeButton.setOnClickListener(null);
        super.onDetachedFromWindow();
    }
    
    public void setQueryListener(SuggestListener queryListener) {
        this.queryListener = queryListener;
    }
    
    public void setCancelListener(ActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    
    public EditText getEditText() {
        return editText;
    }
    
    /**
     * With ensureVisible the whole text is selected; otherwise the cursor goes to the end, for
     * example position 4 for "cafe", and text must not be null.
     */
    public void setText(String text, boolean ensureVisible) {
        editText.setText(text);
        if (ensureVisible) {
            editText.selectAll();
        } else {
            editText.setSelection(text.length());
        }
    }
    
    /**
     * Hiding first clears focus from the bar and then asks for the keyboard to be hidden with
     * HIDE_NOT_ALWAYS. Showing does not request focus for the edit text.
     */
    public void setKeyboardVisible(boolean visible) {
        if (!visible) clearFocus();
        if (visible) {
            inputMethodManager.showSoftInput(getEditText(), InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMethodManager.hideSoftInputFromWindow(
                    getEditText().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * The cast requires the icon's layout params to be FrameLayout params. The top, right and
     * bottom margins are reset to 0.
     */
    public void setIconLeftMargin(int margin) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)iconView.getLayoutParams();
        lp.setMargins(margin, 0, 0, 0);
        iconView.setLayoutParams(lp);
    }
    
    /**
     * Created once per bar, so the same objects are added on attach and removed on detach.
     */
    private final TextWatcher textWatcher = new FilterTextWatcher(this);
    
    private final OnFocusChangeListener focusListener = new FilterFocusListener(this);
    
    private final OnClickListener clickListener = new FilterClickListener(this);
}

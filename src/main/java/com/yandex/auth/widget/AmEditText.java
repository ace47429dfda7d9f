/*
 * EditText that can show an extra valid or error drawable state, so its background can restyle
 * itself. setState records 0, 1 or 2 and calls refreshDrawableState, which makes the framework
 * call onCreateDrawableState again to merge in the matching attribute.
 */
package com.yandex.auth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.yandex.auth.R;

public class AmEditText extends EditText {
  
  private static final int[] VALID_STATE_SET = {R.attr.state_valid};
  private static final int[] ERROR_STATE_SET = {R.attr.state_error};
  
  private int state;
  
  public AmEditText(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }
  
  @Override
  protected int[] onCreateDrawableState(final int extraSpace) {
    // Extra slots are reserved so that mergeDrawableStates has room to add the valid or error
    // attribute to the base states.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
    // State 0, and any value other than 1 or 2, adds nothing and leaves the default drawable
    // states.
    if (state != 0) {
      switch (state) {
        case 1:
          mergeDrawableStates(drawableState, VALID_STATE_SET);
          break;
        case 2:
          mergeDrawableStates(drawableState, ERROR_STATE_SET);
          break;
      }
    }

    return drawableState;
  }
  
  /**
   * Устанавливает состояние отображения виджета.
   * 
   * @param state 0 — обычное состояние, 1 — корректное значение, 2 — ошибка
   */
  public void setState(final int state) {
    this.state = state;
    refreshDrawableState();
  }
  
  /**
   * Устанавливает состояние отображения виджета в корректное.
   */
  public void setValidState() {
    setState(1);
  }
  
  /**
   * Устанавливает состояние отображения виджета в ошибочное.
   */
  public void setErrorState() {
    setState(2);
  }
  
}

/*
 * Progress bar whose progress drawable follows a password strength level, and which keeps that
 * level when the view state is saved. setPasswordStrength stores the level and swaps the drawable.
 * onSaveInstanceState packs the level into a SavedState, and onRestoreInstanceState maps it back
 * through PasswordStrengthLevel before applying it again.
 */
package com.yandex.auth.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.yandex.auth.R;

public class PasswordStrengthBar extends ProgressBar {

  // состояния пароля: 2, 3 и 4 — слабый, средний и надёжный
  private int strength = 1;

  public PasswordStrengthBar(Context context) {
    super(context);
  }

  public PasswordStrengthBar(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public PasswordStrengthBar(final Context context, final AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setPasswordStrength(final int strength) {
    this.strength = strength;
    // Any level outside 2 to 4, including the default 1, stores the value but leaves the current
    // drawable in place.
    switch (strength) {
      case 3:
        setProgressDrawable(getResources().getDrawable(R.drawable.ui_kit_medium_password));
        break;
      case 4:
        setProgressDrawable(getResources().getDrawable(R.drawable.ui_kit_strong_password));
        break;
      case 2:
        setProgressDrawable(getResources().getDrawable(R.drawable.ui_kit_weak_password));
        break;
    }
  }
  
  @Override
  public Parcelable onSaveInstanceState() {
    final Parcelable superState = super.onSaveInstanceState();
    SavedState state = new SavedState(superState);
    // Saved as a zero-based index into PasswordStrengthLevel's {1, 2, 3, 4}: strength 3 saves 2,
    // and getStrengthLevel(2) returns 3 on restore; an index at or past the array end restores 1.
    state.strength = strength - 1;
    return state;
  }

  @Override
  public void onRestoreInstanceState(final Parcelable state) {
    // The cast needs a SavedState, as produced by onSaveInstanceState.
    final SavedState myState = (SavedState) state;
    super.onRestoreInstanceState(myState.getSuperState());
    setPasswordStrength(PasswordStrengthLevel.getStrengthLevel(myState.strength));
  }
  
}

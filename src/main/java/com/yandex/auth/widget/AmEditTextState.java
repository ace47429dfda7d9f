/*
 * Holds the two non-default AmEditText states, 1 and 2; getValues returns a copy.
 */
package com.yandex.auth.widget;

final class AmEditTextState {
  
  private static final int[] VALUES =
      new int[] {1, 2};
  
  public static int[] getValues() {
    return VALUES.clone();
  }
  
  protected AmEditTextState() {
    // utility class
  }
  
}

package com.yandex.auth.widget;

public final class PasswordStrengthLevel {
  
  private static final int[] VALUES =
      new int[] {1, 2, 3, 4};

  private static int[] strengths = getValues();
  
  public static int[] getValues() {
    return VALUES.clone();
  }

  /**
   * Возвращает уровень надёжности по его порядковому номеру.
   * @param index элемент массива
   * @return 1, если index >= strengths.length
   */
  public static int getStrengthLevel(final int index) {
    // Only indices past the end fall back to 1. A negative index throws
    // ArrayIndexOutOfBoundsException.
    if (index < strengths.length) {
      return strengths[index];
    }
    return 1;
  }

  protected PasswordStrengthLevel() {
    // utility class
  }
}

/*
 * Holds attribute ID arrays for Context.obtainStyledAttributes and the index of each attribute
 * inside its array, so code reads a value with TypedArray calls such as
 * getResourceId(R$styleable.uiKitLightTheme_uiKitBar, 0). Each array must stay sorted ascending,
 * and each index must match its attribute's position. For example, uiKitLightTheme_uiKitBar is 7,
 * and element 7 of uiKitLightTheme is 2130772132, the value of R$attr.uiKitBar. The returned
 * TypedArray is to be recycled after reading.
 */
package com.yandex.maps.auth;

public final class R$styleable
{
    /**
     * The amLightThemeNew indices run from 0 to 6 over its seven entries. amRegHorizontalSeparator
     * is 0 because its ID, 2130772093, is the smallest.
     */
    public static final int amLightThemeNew_amBarBtn = 6;
    public static final int amLightThemeNew_amCheckedText = 5;
    public static final int amLightThemeNew_amRegDescription = 1;
    public static final int amLightThemeNew_amRegHorizontalSeparator = 0;
    public static final int amLightThemeNew_amRegInputWrapper = 3;
    public static final int amLightThemeNew_amRegWrapperNew = 4;
    public static final int amLightThemeNew_amRegWrapperOuter = 2;
    /**
     * am_states_state_valid is 0 and am_states_state_error is 1, matching 2130772100 and
     * 2130772101 in am_states.
     */
    public static final int am_states_state_error = 1;
    public static final int am_states_state_valid = 0;
    public static final int uiKitLightTheme_uiKitActionBar = 16;
    public static final int uiKitLightTheme_uiKitBar = 7;
    public static final int uiKitLightTheme_uiKitBarBtn = 8;
    public static final int uiKitLightTheme_uiKitBarBtnSeparator = 9;
    public static final int uiKitLightTheme_uiKitBlock = 15;
    public static final int uiKitLightTheme_uiKitBtn = 2;
    public static final int uiKitLightTheme_uiKitDialog = 19;
    public static final int uiKitLightTheme_uiKitDialogHeader = 20;
    public static final int uiKitLightTheme_uiKitDialogList = 21;
    public static final int uiKitLightTheme_uiKitDialogListItem = 22;
    public static final int uiKitLightTheme_uiKitEditText = 3;
    public static final int uiKitLightTheme_uiKitEditTextValidate = 4;
    public static final int uiKitLightTheme_uiKitError = 14;
    public static final int uiKitLightTheme_uiKitEyeCheckbox = 12;
    public static final int uiKitLightTheme_uiKitHeader = 17;
    public static final int uiKitLightTheme_uiKitLogo = 10;
    public static final int uiKitLightTheme_uiKitName = 11;
    public static final int uiKitLightTheme_uiKitPasswordProgress = 18;
    public static final int uiKitLightTheme_uiKitProgress = 13;
    public static final int uiKitLightTheme_uiKitRefreshBtn = 23;
    public static final int uiKitLightTheme_uiKitRootView = 6;
    public static final int uiKitLightTheme_uiKitSecondaryText = 1;
    public static final int uiKitLightTheme_uiKitSpinner = 5;
    public static final int uiKitLightTheme_uiKitText = 0;
    /**
     * The array values repeat the R$attr IDs literally. If R$attr changes without the same change
     * here, obtainStyledAttributes looks up the wrong attribute or none.
     */
    public static final int[] amLightThemeNew = new int[] {
        2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099
    };
    public static final int[] am_states = {
        2130772100, 2130772101
    };
    /**
     * The array has 24 entries, 2130772125 through 2130772148 with no gaps, which match the
     * indices 0 to 23 declared above.
     */
    public static final int[] uiKitLightTheme = {
        2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131,
        2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138,
        2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145,
        2130772146, 2130772147, 2130772148
    };
}

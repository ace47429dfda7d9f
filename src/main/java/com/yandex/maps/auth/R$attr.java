/*
 * Maps theme attribute names to the integer IDs the Android resource system assigns, so code and
 * the R$styleable arrays can refer to attributes by constant. Every value that appears in an
 * R$styleable array must equal the matching field here, because obtainStyledAttributes matches
 * attributes by value. These fields are compile-time constants, so Java copies them into each
 * class that reads them, and a changed value reaches those classes only after they are recompiled.
 */
package com.yandex.maps.auth;

public final class R$attr
{
    /**
     * The am_ attributes take consecutive values in listing order, from 2130771968 for
     * am_activity_style up to 2130771990 for am_useragreement_bg, so none of their values is
     * skipped.
     */
    public static final int am_activity_style = 2130771968;
    public static final int am_activity_style_no_space = 2130771969;
    public static final int am_button_style = 2130771970;
    public static final int am_captcha = 2130771971;
    public static final int am_dialog_background = 2130771972;
    public static final int am_dialog_item_style = 2130771973;
    public static final int am_dialog_list_style = 2130771974;
    public static final int am_dialog_title_style = 2130771975;
    public static final int am_domain_login_style = 2130771976;
    public static final int am_edit_text_style = 2130771977;
    public static final int am_islands_layout = 2130771978;
    public static final int am_next_button_style = 2130771979;
    public static final int am_next_wrapper_style = 2130771980;
    public static final int am_prev_button_style = 2130771981;
    public static final int am_prev_wrapper_style = 2130771982;
    public static final int am_spinner_style = 2130771983;
    public static final int am_spinner_text_color = 2130771984;
    public static final int am_text_desc_style = 2130771985;
    public static final int am_title_header_layout_style = 2130771986;
    public static final int am_title_header_style = 2130771987;
    public static final int am_title_header_with_progress_style = 2130771988;
    public static final int am_title_progress_style = 2130771989;
    public static final int am_useragreement_bg = 2130771990;
    /**
     * These camel-case names are listed alphabetically, but their values 2130772093 to 2130772099
     * follow another order; R$styleable.amLightThemeNew holds them sorted by value, so
     * amRegHorizontalSeparator (2130772093) comes first there.
     */
    public static final int amBarBtn = 2130772099;
    public static final int amCheckedText = 2130772098;
    public static final int amRegDescription = 2130772094;
    public static final int amRegHorizontalSeparator = 2130772093;
    public static final int amRegInputWrapper = 2130772096;
    public static final int amRegWrapperNew = 2130772097;
    public static final int amRegWrapperOuter = 2130772095;
    /**
     * The value of movable is not an element of any array in R$styleable.
     */
    public static final int movable = 2130772054;
    /**
     * state_valid (2130772100) and state_error (2130772101) form R$styleable.am_states, with valid
     * at index 0 because its value is the smaller one.
     */
    public static final int state_error = 2130772101;
    public static final int state_valid = 2130772100;
    /**
     * Each uiKit attribute with a value from 2130772125 to 2130772148 is an element of
     * R$styleable.uiKitLightTheme. uiKitActionButtonTopOffset, uiKitInputOffset,
     * uiKitRegItemSpacing and uiKitSpinnerIcon (2130771992 to 2130771995) fall outside that range
     * and are not in the array.
     */
    public static final int uiKitActionBar = 2130772141;
    public static final int uiKitActionButtonTopOffset = 2130771992;
    public static final int uiKitBar = 2130772132;
    public static final int uiKitBarBtn = 2130772133;
    public static final int uiKitBarBtnSeparator = 2130772134;
    public static final int uiKitBlock = 2130772140;
    public static final int uiKitBtn = 2130772127;
    public static final int uiKitDialog = 2130772144;
    public static final int uiKitDialogHeader = 2130772145;
    public static final int uiKitDialogList = 2130772146;
    public static final int uiKitDialogListItem = 2130772147;
    public static final int uiKitEditText = 2130772128;
    public static final int uiKitEditTextValidate = 2130772129;
    public static final int uiKitError = 2130772139;
    public static final int uiKitEyeCheckbox = 2130772137;
    public static final int uiKitHeader = 2130772142;
    public static final int uiKitInputOffset = 2130771993;
    public static final int uiKitLogo = 2130772135;
    public static final int uiKitName = 2130772136;
    public static final int uiKitPasswordProgress = 2130772143;
    public static final int uiKitProgress = 2130772138;
    public static final int uiKitRefreshBtn = 2130772148;
    public static final int uiKitRegItemSpacing = 2130771994;
    public static final int uiKitRootView = 2130772131;
    public static final int uiKitSecondaryText = 2130772126;
    public static final int uiKitSpinner = 2130772130;
    public static final int uiKitSpinnerIcon = 2130771995;
    public static final int uiKitText = 2130772125;
}

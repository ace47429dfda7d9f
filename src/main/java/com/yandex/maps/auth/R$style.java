/*
 * Maps style and theme names to IDs applied through Context.setTheme, ContextThemeWrapper or a
 * view's default style argument. setTheme must run before views are inflated for the theme to take
 * effect. The am and uiKit themes are separate from the many ui_kit_ widget styles, most of which
 * come in _dark, _light, _erika, _fe and _kit variants. Style parents and attribute values are set
 * in resource XML, so these IDs carry no inheritance of their own.
 */
package com.yandex.maps.auth;

public final class R$style
{
    /**
     * SslPinningDialog_Window, Theme_Transparent and Theme_Transparent_Dialog come before the
     * lower-case names because the list follows character-code order, in which capital letters
     * sort first.
     */
    public static final int SslPinningDialog_Window = 2131689532;
    public static final int Theme_Transparent = 2131689539;
    public static final int Theme_Transparent_Dialog = 2131689540;
    /**
     * amDarkTheme, amErikaLightTheme, amFETheme, amKitTheme and amLightTheme have the consecutive
     * IDs 2131689546 to 2131689550. R$styleable.amLightThemeNew is an attribute array, not one of
     * these styles.
     */
    public static final int amDarkTheme = 2131689546;
    public static final int amErikaLightTheme = 2131689547;
    public static final int amFETheme = 2131689548;
    public static final int amKitTheme = 2131689549;
    public static final int amLightTheme = 2131689550;
    public static final int am_bar_bth_kit = 2131689552;
    public static final int am_captcha = 2131689554;
    public static final int am_checked_text = 2131689555;
    /**
     * am_checked_text has _dark and _light forms. am_reg_description exists only as _dark and
     * _light, with no plain form.
     */
    public static final int am_checked_text_dark = 2131689556;
    public static final int am_checked_text_light = 2131689557;
    /**
     * am_content_wrapper, am_credentials_root and am_reg_wrapper_outer each have a _base companion
     * with the next ID up, for example 2131689558 and 2131689559; any parent link between them is
     * set in the style XML.
     */
    public static final int am_content_wrapper = 2131689558;
    public static final int am_content_wrapper_base = 2131689559;
    public static final int am_credentials_root = 2131689560;
    public static final int am_credentials_root_base = 2131689561;
    public static final int am_credentials_wrapper = 2131689562;
    public static final int am_domain_login = 2131689563;
    public static final int am_reg_description_dark = 2131689564;
    public static final int am_reg_description_light = 2131689565;
    public static final int am_reg_horizontal_separator = 2131689566;
    public static final int am_reg_horizontal_separator_erika = 2131689567;
    public static final int am_reg_wrapper = 2131689568;
    public static final int am_reg_wrapper_outer = 2131689569;
    public static final int am_reg_wrapper_outer_base = 2131689570;
    public static final int am_social_button_global = 2131689571;
    public static final int am_social_image_button = 2131689572;
    public static final int islands_button = 2131689575;
    public static final int islands_domain_login = 2131689576;
    public static final int islands_prev_next_wrapper = 2131689577;
    public static final int islands_text_appearance = 2131689578;
    public static final int islands_text_desc = 2131689579;
    public static final int prev_next_button_layout = 2131689580;
    public static final int ssl_pinning_dialog = 2131689581;
    public static final int ssl_pinning_dialog_btn = 2131689582;
    public static final int ssl_pinning_dialog_btn_negative = 2131689583;
    public static final int ssl_pinning_dialog_text = 2131689584;
    /**
     * uiKitBaseTheme and the five uiKit themes take IDs 2131689586 to 2131689591. The style
     * uiKitLightTheme (2131689591) is a different thing from the attribute index array
     * R$styleable.uiKitLightTheme.
     */
    public static final int uiKitBaseTheme = 2131689586;
    public static final int uiKitDarkTheme = 2131689587;
    public static final int uiKitErikaTheme = 2131689588;
    public static final int uiKitFETheme = 2131689589;
    public static final int uiKitKitTheme = 2131689590;
    public static final int uiKitLightTheme = 2131689591;
    public static final int ui_kit_actionbar = 2131689592;
    public static final int ui_kit_actionbar_dark = 2131689593;
    public static final int ui_kit_actionbar_light = 2131689594;
    public static final int ui_kit_bar = 2131689595;
    public static final int ui_kit_bar_btn = 2131689596;
    public static final int ui_kit_bar_btn_dark = 2131689597;
    public static final int ui_kit_bar_btn_erika = 2131689598;
    public static final int ui_kit_bar_btn_fe = 2131689599;
    public static final int ui_kit_bar_btn_kit = 2131689600;
    public static final int ui_kit_bar_btn_light = 2131689601;
    public static final int ui_kit_bar_btn_separator = 2131689602;
    public static final int ui_kit_bar_btn_separator_dark = 2131689603;
    public static final int ui_kit_bar_btn_separator_light = 2131689604;
    /**
     * ui_kit_block has only a plain form and an _erika form, and ui_kit_check_box_eye has a plain
     * form plus _dark, _fe and _light.
     */
    public static final int ui_kit_block = 2131689605;
    public static final int ui_kit_block_erika = 2131689606;
    public static final int ui_kit_check_box_eye = 2131689607;
    public static final int ui_kit_check_box_eye_dark = 2131689608;
    public static final int ui_kit_check_box_eye_fe = 2131689609;
    public static final int ui_kit_check_box_eye_light = 2131689610;
    /**
     * ui_kit_dialog has only a plain form, _dark and _light. The dialog header, list and list item
     * styles each have a plain form plus _erika, _fe and _light.
     */
    public static final int ui_kit_dialog = 2131689611;
    public static final int ui_kit_dialog_dark = 2131689612;
    public static final int ui_kit_dialog_header = 2131689613;
    public static final int ui_kit_dialog_header_erika = 2131689614;
    public static final int ui_kit_dialog_header_fe = 2131689615;
    public static final int ui_kit_dialog_header_light = 2131689616;
    public static final int ui_kit_dialog_light = 2131689617;
    public static final int ui_kit_dialog_list = 2131689618;
    public static final int ui_kit_dialog_list_erika = 2131689619;
    public static final int ui_kit_dialog_list_fe = 2131689620;
    public static final int ui_kit_dialog_list_item = 2131689621;
    public static final int ui_kit_dialog_list_item_erika = 2131689622;
    public static final int ui_kit_dialog_list_item_fe = 2131689623;
    public static final int ui_kit_dialog_list_item_light = 2131689624;
    public static final int ui_kit_dialog_list_light = 2131689625;
    /**
     * ui_kit_edittext has a plain form and all five suffixes, but ui_kit_edittext_validate has no
     * plain form, only the five suffixed styles.
     */
    public static final int ui_kit_edittext = 2131689626;
    public static final int ui_kit_edittext_dark = 2131689627;
    public static final int ui_kit_edittext_erika = 2131689628;
    public static final int ui_kit_edittext_fe = 2131689629;
    public static final int ui_kit_edittext_kit = 2131689630;
    public static final int ui_kit_edittext_light = 2131689631;
    public static final int ui_kit_edittext_validate_dark = 2131689632;
    public static final int ui_kit_edittext_validate_erika = 2131689633;
    public static final int ui_kit_edittext_validate_fe = 2131689634;
    public static final int ui_kit_edittext_validate_kit = 2131689635;
    public static final int ui_kit_edittext_validate_light = 2131689636;
    /**
     * ui_kit_error exists only as a plain form, _erika and _fe, and ui_kit_password_progress only
     * as a plain form.
     */
    public static final int ui_kit_error = 2131689637;
    public static final int ui_kit_error_erika = 2131689638;
    public static final int ui_kit_error_fe = 2131689639;
    public static final int ui_kit_header = 2131689640;
    public static final int ui_kit_header_dark = 2131689641;
    public static final int ui_kit_header_erika = 2131689642;
    public static final int ui_kit_header_fe = 2131689643;
    public static final int ui_kit_header_light = 2131689644;
    public static final int ui_kit_password_progress = 2131689645;
    public static final int ui_kit_primary_btn = 2131689646;
    public static final int ui_kit_primary_btn_dark = 2131689647;
    public static final int ui_kit_primary_btn_erika = 2131689648;
    public static final int ui_kit_primary_btn_fe = 2131689649;
    public static final int ui_kit_primary_btn_light = 2131689650;
    /**
     * ui_kit_progress has a plain form, _dark and _light. The ui_kit_secondary_text styles have no
     * plain form and no _kit form.
     */
    public static final int ui_kit_progress = 2131689651;
    public static final int ui_kit_progress_dark = 2131689652;
    public static final int ui_kit_progress_light = 2131689653;
    public static final int ui_kit_root_view = 2131689654;
    public static final int ui_kit_root_view_dark = 2131689655;
    public static final int ui_kit_root_view_erika = 2131689656;
    public static final int ui_kit_root_view_fe = 2131689657;
    public static final int ui_kit_root_view_kit = 2131689658;
    public static final int ui_kit_root_view_light = 2131689659;
    public static final int ui_kit_secondary_text_dark = 2131689660;
    public static final int ui_kit_secondary_text_erika = 2131689661;
    public static final int ui_kit_secondary_text_fe = 2131689662;
    public static final int ui_kit_secondary_text_light = 2131689663;
    /**
     * ui_kit_spinner has a plain form plus all five suffixes, while ui_kit_text has no _kit form.
     */
    public static final int ui_kit_spinner = 2131689664;
    public static final int ui_kit_spinner_dark = 2131689665;
    public static final int ui_kit_spinner_erika = 2131689666;
    public static final int ui_kit_spinner_fe = 2131689667;
    public static final int ui_kit_spinner_kit = 2131689668;
    public static final int ui_kit_spinner_light = 2131689669;
    public static final int ui_kit_text = 2131689670;
    public static final int ui_kit_text_dark = 2131689671;
    public static final int ui_kit_text_erika = 2131689672;
    public static final int ui_kit_text_fe = 2131689673;
    public static final int ui_kit_text_light = 2131689674;
}

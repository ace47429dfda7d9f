/*
 * Gives each drawable resource an integer ID. Code hands the ID to calls such as
 * Resources.getDrawable, ImageView.setImageResource or View.setBackgroundResource. The ui_kit_
 * drawables mostly come in theme families (_dark, _light, _erika, _fe, _kit) and state families
 * (normal, pressed, selected, disabled, error), and many stems lack some members. The values are
 * compile-time constants copied into callers.
 */
package com.yandex.maps.auth;

public final class R$drawable
{
    /**
     * The three ssl_pinning_dialog_btn_bg IDs are consecutive, 2130837941 to 2130837943. The
     * numbering then jumps to 2130837959 for the first ui_kit_ entry, so nothing in between is
     * declared here.
     */
    public static final int ssl_pinning_dialog_btn_bg = 2130837941;
    public static final int ssl_pinning_dialog_btn_bg_normal = 2130837942;
    public static final int ssl_pinning_dialog_btn_bg_pressed = 2130837943;
    /**
     * The ui_kit_ drawables take consecutive values in list order, from 2130837959 up to
     * 2130838077 for ui_kit_weak_password, so adding a name shifts the IDs of every name after it
     * once the resources are regenerated.
     */
    public static final int ui_kit_actionbar_bg_dark = 2130837959;
    public static final int ui_kit_actionbar_bg_light = 2130837960;
    public static final int ui_kit_bg_mask_fe = 2130837961;
    public static final int ui_kit_bg_mask_kit = 2130837962;
    /**
     * The radio images come as on and off, each with _pressed and _selected states. Only the off
     * images have _dark copies. ui_kit_btn_radio_dark and ui_kit_btn_radio_light are separate
     * entries beside them.
     */
    public static final int ui_kit_btn_radio_dark = 2130837963;
    public static final int ui_kit_btn_radio_light = 2130837964;
    public static final int ui_kit_btn_radio_off = 2130837965;
    public static final int ui_kit_btn_radio_off_dark = 2130837966;
    public static final int ui_kit_btn_radio_off_pressed = 2130837967;
    public static final int ui_kit_btn_radio_off_pressed_dark = 2130837968;
    public static final int ui_kit_btn_radio_off_selected = 2130837969;
    public static final int ui_kit_btn_radio_off_selected_dark = 2130837970;
    public static final int ui_kit_btn_radio_on = 2130837971;
    public static final int ui_kit_btn_radio_on_pressed = 2130837972;
    public static final int ui_kit_btn_radio_on_selected = 2130837973;
    /**
     * The check_eye, eye_checked and eye_unchecked images each exist only as _dark, _fe and
     * _light, so no _erika or _kit eye drawable is declared.
     */
    public static final int ui_kit_check_eye_dark = 2130837974;
    public static final int ui_kit_check_eye_fe = 2130837975;
    public static final int ui_kit_check_eye_light = 2130837976;
    public static final int ui_kit_dialog_header_bg_light = 2130837977;
    public static final int ui_kit_dialog_item_pressed_light = 2130837978;
    public static final int ui_kit_dialog_item_sel_erika = 2130837979;
    public static final int ui_kit_dialog_item_sel_light = 2130837980;
    /**
     * ui_kit_edittext_ and its _error_, _normal_ and _selected_ variants each have all five theme
     * suffixes. ui_kit_edittext_validate exists only as a plain form, _erika, _fe and
     * _placeholder.
     */
    public static final int ui_kit_edittext_dark = 2130837981;
    public static final int ui_kit_edittext_erika = 2130837982;
    public static final int ui_kit_edittext_error_dark = 2130837983;
    public static final int ui_kit_edittext_error_erika = 2130837984;
    public static final int ui_kit_edittext_error_fe = 2130837985;
    public static final int ui_kit_edittext_error_kit = 2130837986;
    public static final int ui_kit_edittext_error_light = 2130837987;
    public static final int ui_kit_edittext_fe = 2130837988;
    public static final int ui_kit_edittext_kit = 2130837989;
    public static final int ui_kit_edittext_light = 2130837990;
    public static final int ui_kit_edittext_normal_dark = 2130837991;
    public static final int ui_kit_edittext_normal_erika = 2130837992;
    public static final int ui_kit_edittext_normal_fe = 2130837993;
    public static final int ui_kit_edittext_normal_kit = 2130837994;
    public static final int ui_kit_edittext_normal_light = 2130837995;
    public static final int ui_kit_edittext_selected_dark = 2130837996;
    public static final int ui_kit_edittext_selected_erika = 2130837997;
    public static final int ui_kit_edittext_selected_fe = 2130837998;
    public static final int ui_kit_edittext_selected_kit = 2130837999;
    public static final int ui_kit_edittext_selected_light = 2130838000;
    public static final int ui_kit_edittext_validate = 2130838001;
    public static final int ui_kit_edittext_validate_erika = 2130838002;
    public static final int ui_kit_edittext_validate_fe = 2130838003;
    public static final int ui_kit_edittext_validate_placeholder = 2130838004;
    public static final int ui_kit_error = 2130838005;
    public static final int ui_kit_eye_checked_dark = 2130838006;
    public static final int ui_kit_eye_checked_fe = 2130838007;
    public static final int ui_kit_eye_checked_light = 2130838008;
    public static final int ui_kit_eye_unchecked_dark = 2130838009;
    public static final int ui_kit_eye_unchecked_fe = 2130838010;
    public static final int ui_kit_eye_unchecked_light = 2130838011;
    /**
     * The auth icon has en and ru forms, each with a _debug twin. R$string.uikit_icon_auth and
     * uikit_icon_auth_debug are strings with their own IDs, not these drawables.
     */
    public static final int ui_kit_icon_auth_en = 2130838012;
    public static final int ui_kit_icon_auth_en_debug = 2130838013;
    public static final int ui_kit_icon_auth_ru = 2130838014;
    public static final int ui_kit_icon_auth_ru_debug = 2130838015;
    public static final int ui_kit_list_dialog_divider = 2130838016;
    public static final int ui_kit_list_dialog_divider_erika = 2130838017;
    public static final int ui_kit_list_dialog_divider_fe = 2130838018;
    /**
     * The logos exist as _dark and _light in en and ru, but the _fe logo exists only in ru, so no
     * ui_kit_logo_fe_en is declared.
     */
    public static final int ui_kit_logo_dark_en = 2130838019;
    public static final int ui_kit_logo_dark_ru = 2130838020;
    public static final int ui_kit_logo_fe_ru = 2130838021;
    public static final int ui_kit_logo_light_en = 2130838022;
    public static final int ui_kit_logo_light_ru = 2130838023;
    /**
     * ui_kit_medium_password (2130838024), ui_kit_strong_password (2130838073) and
     * ui_kit_weak_password (2130838077) sit far apart in value because the IDs follow alphabetical
     * order, not strength.
     */
    public static final int ui_kit_medium_password = 2130838024;
    public static final int ui_kit_no_valid_image_erika = 2130838025;
    public static final int ui_kit_no_valid_image_fe = 2130838026;
    /**
     * ui_kit_primary_btn_bg_ and ui_kit_primary_btn_disabled_ have an _fe form, while the _normal_
     * and _pressed_ images stop at _dark, _erika and _light.
     */
    public static final int ui_kit_primary_btn_bg_dark = 2130838027;
    public static final int ui_kit_primary_btn_bg_erika = 2130838028;
    public static final int ui_kit_primary_btn_bg_fe = 2130838029;
    public static final int ui_kit_primary_btn_bg_light = 2130838030;
    public static final int ui_kit_primary_btn_disabled_dark = 2130838031;
    public static final int ui_kit_primary_btn_disabled_erika = 2130838032;
    public static final int ui_kit_primary_btn_disabled_fe = 2130838033;
    public static final int ui_kit_primary_btn_disabled_light = 2130838034;
    public static final int ui_kit_primary_btn_normal_dark = 2130838035;
    public static final int ui_kit_primary_btn_normal_erika = 2130838036;
    public static final int ui_kit_primary_btn_normal_light = 2130838037;
    public static final int ui_kit_primary_btn_pressed_dark = 2130838038;
    public static final int ui_kit_primary_btn_pressed_erika = 2130838039;
    public static final int ui_kit_primary_btn_pressed_light = 2130838040;
    public static final int ui_kit_progress = 2130838041;
    public static final int ui_kit_progress_image = 2130838042;
    /**
     * The refresh images exist only as _dark and _light.
     */
    public static final int ui_kit_refresh_dark = 2130838043;
    public static final int ui_kit_refresh_light = 2130838044;
    /**
     * ui_kit_secondary_btn_bg_ covers all five suffixes. The _normal_ and _pressed_ secondary
     * backgrounds exist only for _kit.
     */
    public static final int ui_kit_secondary_btn_bg_dark = 2130838045;
    public static final int ui_kit_secondary_btn_bg_erika = 2130838046;
    public static final int ui_kit_secondary_btn_bg_fe = 2130838047;
    public static final int ui_kit_secondary_btn_bg_kit = 2130838048;
    public static final int ui_kit_secondary_btn_bg_light = 2130838049;
    public static final int ui_kit_secondary_btn_bg_normal_kit = 2130838050;
    public static final int ui_kit_secondary_btn_bg_pressed_kit = 2130838051;
    /**
     * The spinner backgrounds, including the _error_ and _normal_ ones, have _dark, _erika, _kit
     * and _light forms but no _fe. The spinner_image_ drawables have only _dark, _fe and _light.
     */
    public static final int ui_kit_spinner_dark = 2130838052;
    public static final int ui_kit_spinner_erika = 2130838053;
    public static final int ui_kit_spinner_error_dark = 2130838054;
    public static final int ui_kit_spinner_error_erika = 2130838055;
    public static final int ui_kit_spinner_error_kit = 2130838056;
    public static final int ui_kit_spinner_error_light = 2130838057;
    public static final int ui_kit_spinner_image_dark = 2130838058;
    public static final int ui_kit_spinner_image_disabled_dark = 2130838059;
    public static final int ui_kit_spinner_image_disabled_fe = 2130838060;
    public static final int ui_kit_spinner_image_disabled_light = 2130838061;
    public static final int ui_kit_spinner_image_fe = 2130838062;
    public static final int ui_kit_spinner_image_light = 2130838063;
    public static final int ui_kit_spinner_image_normal_dark = 2130838064;
    public static final int ui_kit_spinner_image_normal_fe = 2130838065;
    public static final int ui_kit_spinner_image_normal_light = 2130838066;
    public static final int ui_kit_spinner_kit = 2130838067;
    public static final int ui_kit_spinner_light = 2130838068;
    public static final int ui_kit_spinner_normal_dark = 2130838069;
    public static final int ui_kit_spinner_normal_erika = 2130838070;
    public static final int ui_kit_spinner_normal_kit = 2130838071;
    public static final int ui_kit_spinner_normal_light = 2130838072;
    public static final int ui_kit_strong_password = 2130838073;
    /**
     * ui_kit_valid_image has a plain form, _erika and _fe, while the no_valid images exist only as
     * _erika and _fe.
     */
    public static final int ui_kit_valid_image = 2130838074;
    public static final int ui_kit_valid_image_erika = 2130838075;
    public static final int ui_kit_valid_image_fe = 2130838076;
    public static final int ui_kit_weak_password = 2130838077;
}

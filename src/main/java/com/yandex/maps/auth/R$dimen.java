/*
 * Assigns integer IDs to dimension resources. Code turns an ID into a size with
 * Resources.getDimension, getDimensionPixelSize or getDimensionPixelOffset, and the result depends
 * on the device's display metrics, not on the ID. The entries are grouped by prefix (am_,
 * captcha_, default_, ssl_pinning_ and ui_kit_). Several ui_kit sizes have an _erika twin that is
 * a separate resource. The IDs are compile-time constants, so callers keep the old number until
 * they are rebuilt.
 */
package com.yandex.maps.auth;

public final class R$dimen
{
    /**
     * The am_ values run from 2131492869 to 2131492900 with gaps. For example, 2131492871 falls
     * between am_actionbar_padding_side and am_content_padding_side and is not declared here, so
     * IDs cannot be enumerated by counting.
     */
    public static final int am_account_list_padding = 2131492869;
    public static final int am_actionbar_padding_side = 2131492870;
    public static final int am_content_padding_side = 2131492872;
    public static final int am_content_width = 2131492873;
    public static final int am_credentials_button_margin_top = 2131492874;
    public static final int am_credentials_captcha_vertical_margin = 2131492875;
    public static final int am_credentials_footer_padding_bottom_kit = 2131492876;
    public static final int am_credentials_login_description_margin_bottom_kit = 2131492877;
    public static final int am_credentials_login_margin_top = 2131492878;
    public static final int am_credentials_logo_margin_top_erika = 2131492879;
    public static final int am_credentials_restore_button_margin_top_kit = 2131492880;
    public static final int am_credentials_social_progress_margin_top = 2131492881;
    public static final int am_credentials_wrapper_top_botton_padding = 2131492882;
    public static final int am_dialog_padding_side = 2131492883;
    public static final int am_dialog_payment_min_margin = 2131492884;
    public static final int am_min_credentials_height = 2131492886;
    public static final int am_payment_token_captcha_vertical_margin = 2131492887;
    public static final int am_payment_token_password_margin_top = 2131492888;
    public static final int am_reg_block_padding_bottom = 2131492890;
    public static final int am_reg_eula_margin_top = 2131492891;
    public static final int am_reg_horizontal_separator_width_erika = 2131492892;
    public static final int am_reg_phonish_description_padding_bottom = 2131492893;
    public static final int am_reg_phonish_phone_width = 2131492894;
    public static final int am_reg_phonish_phone_width_min = 2131492895;
    public static final int am_reg_retail_button_separator_width = 2131492896;
    public static final int am_reg_wrapper_padding = 2131492897;
    public static final int am_social_button_margin = 2131492898;
    public static final int am_social_title_margin_bottom = 2131492899;
    public static final int am_social_title_margin_top = 2131492900;
    /**
     * The captcha_ sizes are separate from am_credentials_captcha_vertical_margin and
     * am_payment_token_captcha_vertical_margin, so changing one leaves the other captcha spacings
     * as they were.
     */
    public static final int captcha_min_height = 2131492908;
    public static final int captcha_min_width = 2131492909;
    public static final int captcha_padding = 2131492910;
    /**
     * After captcha_padding (2131492910) the numbering jumps to 2131492948 for the default_
     * entries.
     */
    public static final int default_button_min_height = 2131492948;
    public static final int default_button_reg_text_size = 2131492949;
    public static final int default_checkbox_min_height = 2131492950;
    /**
     * The ssl_pinning_anim_ entries are dimension resources even where their names mention alpha,
     * duration or scale, so they must be read with a dimension getter, and getDimension scales the
     * value by display metrics when it is given in dp or sp.
     */
    public static final int ssl_pinning_anim_alpha_opaque = 2131492992;
    public static final int ssl_pinning_anim_alpha_transparent = 2131492993;
    public static final int ssl_pinning_anim_duration = 2131492994;
    public static final int ssl_pinning_anim_finish_scale = 2131492995;
    public static final int ssl_pinning_anim_scale = 2131492996;
    public static final int ssl_pinning_anim_start_scale = 2131492997;
    public static final int ssl_pinning_btn_margin_top = 2131492998;
    /**
     * The ui_kit_ dimensions take consecutive values in list order, from 2131493002 for
     * ui_kit_actionbar_bottom to 2131493051 for ui_kit_spinner_radius, so unlike the am_ block
     * this one has no gaps.
     */
    public static final int ui_kit_actionbar_bottom = 2131493002;
    public static final int ui_kit_actionbar_padding_bottom = 2131493003;
    /**
     * An _erika size such as ui_kit_primary_btn_height_erika, next to ui_kit_primary_btn_height,
     * is an independent resource, so editing one value leaves its twin unchanged.
     */
    public static final int ui_kit_actionbar_padding_erika = 2131493004;
    public static final int ui_kit_actionbar_padding_top = 2131493005;
    public static final int ui_kit_bar_btn_corners_kit = 2131493006;
    public static final int ui_kit_bar_btn_margin_bottom = 2131493007;
    public static final int ui_kit_bar_btn_margin_bottom_erika = 2131493008;
    public static final int ui_kit_bar_btn_padding_side = 2131493009;
    public static final int ui_kit_bar_height = 2131493010;
    public static final int ui_kit_button_font_size_erika = 2131493011;
    public static final int ui_kit_dialog_divider_width = 2131493012;
    public static final int ui_kit_dialog_header_font_size = 2131493013;
    public static final int ui_kit_dialog_header_font_size_erika = 2131493014;
    public static final int ui_kit_dialog_header_padding_bottom = 2131493015;
    public static final int ui_kit_dialog_header_padding_bottom_erika = 2131493016;
    public static final int ui_kit_dialog_header_padding_left_right = 2131493017;
    public static final int ui_kit_dialog_header_padding_top = 2131493018;
    public static final int ui_kit_dialog_header_padding_top_erika = 2131493019;
    public static final int ui_kit_dialog_item_padding_bottom = 2131493020;
    public static final int ui_kit_dialog_item_padding_bottom_erika = 2131493021;
    public static final int ui_kit_dialog_item_padding_top = 2131493022;
    public static final int ui_kit_dialog_item_padding_top_erika = 2131493023;
    public static final int ui_kit_dialog_list_size_erika = 2131493024;
    public static final int ui_kit_dialog_min_width = 2131493025;
    public static final int ui_kit_edittext_bottom_padding_erika = 2131493026;
    public static final int ui_kit_edittext_left_right_padding = 2131493027;
    public static final int ui_kit_edittext_radius = 2131493028;
    public static final int ui_kit_edittext_top_bottom_padding = 2131493029;
    public static final int ui_kit_edittext_top_padding_erika = 2131493030;
    /**
     * ui_kit_edittext_validate_padding_erika and ui_kit_edittext_validate_padding_right are
     * different resources, and no _right padding with an _erika suffix exists.
     */
    public static final int ui_kit_edittext_validate_padding_erika = 2131493031;
    public static final int ui_kit_edittext_validate_padding_right = 2131493032;
    public static final int ui_kit_error_padding_bottom = 2131493033;
    public static final int ui_kit_error_padding_left_right = 2131493034;
    public static final int ui_kit_error_padding_top = 2131493035;
    public static final int ui_kit_group_margin = 2131493036;
    public static final int ui_kit_header_font_size = 2131493037;
    public static final int ui_kit_header_font_size_erika = 2131493038;
    public static final int ui_kit_input_stroke_width = 2131493039;
    public static final int ui_kit_login_width = 2131493040;
    public static final int ui_kit_primary_btn_height = 2131493041;
    public static final int ui_kit_primary_btn_height_erika = 2131493042;
    public static final int ui_kit_primary_btn_left_right_padding = 2131493043;
    public static final int ui_kit_primary_btn_radius = 2131493044;
    public static final int ui_kit_primary_btn_width_erika = 2131493045;
    public static final int ui_kit_primary_font_size = 2131493046;
    public static final int ui_kit_primary_font_size_erika = 2131493047;
    public static final int ui_kit_selected_input_stroke_width = 2131493048;
    public static final int ui_kit_separator_width = 2131493049;
    public static final int ui_kit_small_input_width = 2131493050;
    public static final int ui_kit_spinner_radius = 2131493051;
}

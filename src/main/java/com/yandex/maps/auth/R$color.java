/*
 * Gives each color resource an integer ID. Code passes the ID to a Resources or Context color
 * getter, which returns the color for the active configuration. Most ui_kit entries come in
 * families that share a stem and differ by the suffix _dark, _light, _erika, _fe or _kit. Not
 * every stem has every suffix, so code that picks a suffix cannot assume a sibling exists. The IDs
 * are compile-time constants copied into callers, so a renumbering needs those callers rebuilt.
 */
package com.yandex.maps.auth;

public final class R$color
{
    /**
     * am_white_social_icon_title_text_color and the plain black, black_opacity_30 and white
     * entries stand outside the ui_kit families and have their own values, so they are not aliases
     * of ui_kit_black or ui_kit_white.
     */
    public static final int am_white_social_icon_title_text_color = 2131361797;
    public static final int black = 2131361800;
    public static final int black_opacity_30 = 2131361804;
    /**
     * reg_password_weak, reg_password_medium and reg_password_strong are three independent colors
     * listed alphabetically, so their list order is not a strength order.
     */
    public static final int reg_password_medium = 2131361844;
    public static final int reg_password_strong = 2131361845;
    public static final int reg_password_weak = 2131361846;
    /**
     * The ssl_pinning_dialog colors share their prefix with IDs in R$layout, R$style and
     * R$drawable, but each is its own resource, so editing one leaves the others unchanged.
     */
    public static final int ssl_pinning_dialog_background = 2131361854;
    public static final int ssl_pinning_dialog_negative_text_color = 2131361855;
    public static final int ssl_pinning_dialog_neutral_text_color = 2131361856;
    public static final int ssl_pinning_dialog_text_color = 2131361857;
    /**
     * ui_kit_accented exists only as _dark, _erika, _fe and _light, so there is no
     * ui_kit_accented_kit to look up.
     */
    public static final int ui_kit_accented_dark = 2131361866;
    public static final int ui_kit_accented_erika = 2131361867;
    public static final int ui_kit_accented_fe = 2131361868;
    public static final int ui_kit_accented_light = 2131361869;
    public static final int ui_kit_actionbar_bg_dark = 2131361870;
    public static final int ui_kit_actionbar_bg_light = 2131361871;
    public static final int ui_kit_actionbar_bottom_dark = 2131361872;
    public static final int ui_kit_actionbar_bottom_light = 2131361873;
    /**
     * The _dark, _kit and _light bar background, pressed and border colors are spelled buton,
     * while the _erika and _fe ones use button. The font colors use button for all five suffixes,
     * so a name must be written exactly as declared or the lookup misses.
     */
    public static final int ui_kit_bar_buton_bg_dark = 2131361874;
    public static final int ui_kit_bar_buton_bg_kit = 2131361875;
    public static final int ui_kit_bar_buton_bg_light = 2131361876;
    public static final int ui_kit_bar_buton_bg_pressed_dark = 2131361877;
    public static final int ui_kit_bar_buton_bg_pressed_kit = 2131361878;
    public static final int ui_kit_bar_buton_bg_pressed_light = 2131361879;
    public static final int ui_kit_bar_buton_border_dark = 2131361880;
    public static final int ui_kit_bar_buton_border_kit = 2131361881;
    public static final int ui_kit_bar_buton_border_light = 2131361882;
    public static final int ui_kit_bar_button_bg_erika = 2131361883;
    public static final int ui_kit_bar_button_bg_fe = 2131361884;
    public static final int ui_kit_bar_button_bg_pressed_erika = 2131361885;
    public static final int ui_kit_bar_button_bg_pressed_fe = 2131361886;
    public static final int ui_kit_bar_button_border_erika = 2131361887;
    public static final int ui_kit_bar_button_border_fe = 2131361888;
    public static final int ui_kit_bar_button_font_color_dark = 2131361889;
    public static final int ui_kit_bar_button_font_color_erika = 2131361890;
    public static final int ui_kit_bar_button_font_color_fe = 2131361891;
    public static final int ui_kit_bar_button_font_color_kit = 2131361892;
    public static final int ui_kit_bar_button_font_color_light = 2131361893;
    /**
     * ui_kit_bg_start_fe and ui_kit_bg_finish_fe exist only with the _fe suffix.
     */
    public static final int ui_kit_bg_finish_fe = 2131361894;
    public static final int ui_kit_bg_start_fe = 2131361895;
    public static final int ui_kit_black = 2131361896;
    public static final int ui_kit_bright_error_fe = 2131361897;
    public static final int ui_kit_dialog_bg_light = 2131361898;
    public static final int ui_kit_dialog_divider = 2131361899;
    public static final int ui_kit_dialog_header_text_color_fe = 2131361900;
    public static final int ui_kit_dialog_header_text_color_light = 2131361901;
    public static final int ui_kit_dialog_item_pressed_light = 2131361902;
    /**
     * The edit-text colors come in bg, border, border_focused, font_color, hint_color and
     * hint_color_sel groups. border_focused and font_color lack a _kit form, so only four suffixes
     * resolve there.
     */
    public static final int ui_kit_edittext_bg_dark = 2131361903;
    public static final int ui_kit_edittext_bg_erika = 2131361904;
    public static final int ui_kit_edittext_bg_fe = 2131361905;
    public static final int ui_kit_edittext_bg_kit = 2131361906;
    public static final int ui_kit_edittext_bg_light = 2131361907;
    public static final int ui_kit_edittext_border_dark = 2131361908;
    public static final int ui_kit_edittext_border_erika = 2131361909;
    public static final int ui_kit_edittext_border_fe = 2131361910;
    public static final int ui_kit_edittext_border_focused_dark = 2131361911;
    public static final int ui_kit_edittext_border_focused_erika = 2131361912;
    public static final int ui_kit_edittext_border_focused_fe = 2131361913;
    public static final int ui_kit_edittext_border_focused_light = 2131361914;
    public static final int ui_kit_edittext_border_kit = 2131361915;
    public static final int ui_kit_edittext_border_light = 2131361916;
    public static final int ui_kit_edittext_font_color_dark = 2131361917;
    public static final int ui_kit_edittext_font_color_erika = 2131361918;
    public static final int ui_kit_edittext_font_color_fe = 2131361919;
    public static final int ui_kit_edittext_font_color_light = 2131361920;
    public static final int ui_kit_edittext_hint_color_dark = 2131361921;
    public static final int ui_kit_edittext_hint_color_erika = 2131361922;
    public static final int ui_kit_edittext_hint_color_fe = 2131361923;
    public static final int ui_kit_edittext_hint_color_kit = 2131361924;
    public static final int ui_kit_edittext_hint_color_light = 2131361925;
    /**
     * The _sel_ hint colors take values 2131362004 to 2131362008, well above their neighbour
     * 2131361925, so value order does not follow list order and one ID can never be computed from
     * another by arithmetic.
     */
    public static final int ui_kit_edittext_hint_color_sel_dark = 2131362004;
    public static final int ui_kit_edittext_hint_color_sel_erika = 2131362005;
    public static final int ui_kit_edittext_hint_color_sel_fe = 2131362006;
    public static final int ui_kit_edittext_hint_color_sel_kit = 2131362007;
    public static final int ui_kit_edittext_hint_color_sel_light = 2131362008;
    /**
     * This ui_kit_error is a color. R$drawable and R$style also declare a ui_kit_error, with the
     * values 2130838005 and 2131689637, so the class qualifier decides which resource a call gets.
     */
    public static final int ui_kit_error = 2131361926;
    /**
     * ui_kit_focused has _dark, _erika, _fe and _light forms, while ui_kit_inputs has only _erika
     * and _fe.
     */
    public static final int ui_kit_focused_dark = 2131361927;
    public static final int ui_kit_focused_erika = 2131361928;
    public static final int ui_kit_focused_fe = 2131361929;
    public static final int ui_kit_focused_light = 2131361930;
    public static final int ui_kit_inputs_erika = 2131361931;
    public static final int ui_kit_inputs_fe = 2131361932;
    /**
     * The mask background exists as a start and end pair for _kit but as a single
     * ui_kit_mask_bg_fe for _fe, so no one name serves both.
     */
    public static final int ui_kit_mask_bg_end_kit = 2131361933;
    public static final int ui_kit_mask_bg_fe = 2131361934;
    public static final int ui_kit_mask_bg_start_kit = 2131361935;
    /**
     * The primary button colors split into bg, font and stroke, each by state. Only the normal
     * background has an _erika form, and only the _sel font has an _fe form.
     */
    public static final int ui_kit_primary_btn_bg_disabled = 2131361936;
    public static final int ui_kit_primary_btn_bg_normal = 2131361937;
    public static final int ui_kit_primary_btn_bg_normal_erika = 2131361938;
    public static final int ui_kit_primary_btn_bg_pressed = 2131361939;
    public static final int ui_kit_primary_btn_font = 2131361940;
    public static final int ui_kit_primary_btn_font_disabled = 2131361941;
    public static final int ui_kit_primary_btn_font_sel = 2131362009;
    public static final int ui_kit_primary_btn_font_sel_fe = 2131362010;
    public static final int ui_kit_primary_btn_stroke_disabled = 2131361942;
    public static final int ui_kit_primary_btn_stroke_normal = 2131361943;
    public static final int ui_kit_primary_btn_stroke_pressed = 2131361944;
    /**
     * The ui_kit_primary_ colors with all five suffixes are separate resources from the
     * ui_kit_primary_btn_ button colors above.
     */
    public static final int ui_kit_primary_dark = 2131361945;
    public static final int ui_kit_primary_erika = 2131361946;
    public static final int ui_kit_primary_fe = 2131361947;
    public static final int ui_kit_primary_kit = 2131361948;
    public static final int ui_kit_primary_light = 2131361949;
    /**
     * The progress and progress background colors exist only in _dark and _light forms.
     */
    public static final int ui_kit_progress_bg_dark = 2131361950;
    public static final int ui_kit_progress_bg_light = 2131361951;
    public static final int ui_kit_progress_dark = 2131361952;
    public static final int ui_kit_progress_light = 2131361953;
    /**
     * ui_kit_secondary_ has a _kit form, but ui_kit_secondary_text_ stops at _dark, _erika, _fe
     * and _light.
     */
    public static final int ui_kit_secondary_dark = 2131361954;
    public static final int ui_kit_secondary_erika = 2131361955;
    public static final int ui_kit_secondary_fe = 2131361956;
    public static final int ui_kit_secondary_kit = 2131361957;
    public static final int ui_kit_secondary_light = 2131361958;
    public static final int ui_kit_secondary_text_dark = 2131361959;
    public static final int ui_kit_secondary_text_erika = 2131361960;
    public static final int ui_kit_secondary_text_fe = 2131361961;
    public static final int ui_kit_secondary_text_light = 2131361962;
    /**
     * The spinner text colors and the ui_kit_text_link_color_ entries are numbered 2131362011 to
     * 2131362018. The ui_kit_text_link_ entries without _color start at 2131361963, so the two
     * link families are different resources even though they share a stem.
     */
    public static final int ui_kit_spinner_text_color_dark = 2131362011;
    public static final int ui_kit_spinner_text_color_erika = 2131362012;
    public static final int ui_kit_spinner_text_color_fe = 2131362013;
    public static final int ui_kit_spinner_text_color_light = 2131362014;
    public static final int ui_kit_text_link_color_dark = 2131362015;
    public static final int ui_kit_text_link_color_erika = 2131362016;
    public static final int ui_kit_text_link_color_fe = 2131362017;
    public static final int ui_kit_text_link_color_light = 2131362018;
    public static final int ui_kit_text_link_dark = 2131361963;
    public static final int ui_kit_text_link_erika = 2131361964;
    public static final int ui_kit_text_link_fe = 2131361965;
    public static final int ui_kit_text_link_light = 2131361966;
    public static final int ui_kit_text_link_pressed_dark = 2131361967;
    public static final int ui_kit_text_link_pressed_erika = 2131361968;
    public static final int ui_kit_text_link_pressed_fe = 2131361969;
    public static final int ui_kit_text_link_pressed_light = 2131361970;
    /**
     * ui_kit_transparent, ui_kit_white and ui_kit_black are separate from the plain white
     * (2131361987) and black (2131361800), so their colors need not match.
     */
    public static final int ui_kit_transparent = 2131361971;
    public static final int ui_kit_white = 2131361972;
    public static final int white = 2131361987;
}

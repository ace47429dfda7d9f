/*
 * Holds the integer view IDs that layouts give to widgets. Code passes an ID to findViewById to
 * reach a widget, or compares it with View.getId. findViewById returns null when no view in the
 * searched tree carries the ID, so a lookup after inflating the wrong layout fails quietly. The
 * names group by screen prefix, and many inputs have an _error companion, such as am_account_login
 * beside am_account_login_error. The values do not follow this alphabetical listing.
 */
package com.yandex.maps.auth;

public final class R$id
{
    /**
     * account_list, add_new_account and am_account_list_list have different IDs (2131427411,
     * 2131427412, 2131427413), so a lookup for one never finds a view tagged with another.
     */
    public static final int account_list = 2131427411;
    public static final int add_new_account = 2131427412;
    /**
     * Each am_account_ input has its own _error ID. am_account_password (2131427463) and
     * am_account_password_error (2131427465) have am_account_password_strength (2131427464)
     * between them, which shows that value order is not list order.
     */
    public static final int am_account_first_name = 2131427457;
    public static final int am_account_last_name = 2131427458;
    public static final int am_account_list_list = 2131427413;
    public static final int am_account_login = 2131427460;
    public static final int am_account_login_block = 2131427459;
    public static final int am_account_login_error = 2131427462;
    public static final int am_account_password = 2131427463;
    public static final int am_account_password_error = 2131427465;
    public static final int am_account_password_retype = 2131427466;
    public static final int am_account_password_retype_error = 2131427467;
    public static final int am_account_password_strength = 2131427464;
    /**
     * The am_account_recovery_type_in_phone and am_account_recovery_type_in_question IDs differ
     * from am_account_recovery_phone_block and am_account_recovery_question_block.
     */
    public static final int am_account_recovery_phone = 2131427478;
    public static final int am_account_recovery_phone_block = 2131427476;
    public static final int am_account_recovery_phone_error = 2131427479;
    public static final int am_account_recovery_question_answer = 2131427474;
    public static final int am_account_recovery_question_answer_error = 2131427475;
    public static final int am_account_recovery_question_block = 2131427468;
    public static final int am_account_recovery_question_custom = 2131427472;
    public static final int am_account_recovery_question_custom_error = 2131427473;
    public static final int am_account_recovery_question_id = 2131427470;
    public static final int am_account_recovery_question_id_error = 2131427471;
    public static final int am_account_recovery_type_in_phone = 2131427477;
    public static final int am_account_recovery_type_in_question = 2131427469;
    public static final int am_account_suggest_login = 2131427461;
    public static final int am_account_user_name_block = 2131427456;
    public static final int am_actionbar = 2131427414;
    public static final int am_actionbar_button_next = 2131427485;
    public static final int am_actionbar_button_reset = 2131427516;
    public static final int am_background = 2131427415;
    /**
     * The am_captcha_, am_credentials_captcha_ and am_payment_token_captcha_ IDs name different
     * views. Their text inputs, for example, are 2131427483, 2131427431 and 2131427449, so captcha
     * code written for one screen cannot reuse another screen's IDs.
     */
    public static final int am_captcha_refresh = 2131427482;
    public static final int am_captcha_text = 2131427483;
    public static final int am_captcha_text_error = 2131427484;
    public static final int am_captcha_view = 2131427481;
    public static final int am_content_root = 2131427416;
    public static final int am_credentials_captcha_error_message = 2131427432;
    public static final int am_credentials_captcha_image = 2131427430;
    public static final int am_credentials_captcha_input = 2131427431;
    public static final int am_credentials_debug_logo = 2131427434;
    public static final int am_credentials_footer_horizontal_separator = 2131427420;
    public static final int am_credentials_footer_vertical_separator = 2131427422;
    public static final int am_credentials_login_button = 2131427433;
    public static final int am_credentials_login_input = 2131427426;
    public static final int am_credentials_main_content = 2131427435;
    public static final int am_credentials_password_error_message = 2131427429;
    public static final int am_credentials_password_input = 2131427427;
    public static final int am_credentials_root = 2131427417;
    public static final int am_credentials_show_password = 2131427428;
    public static final int am_credentials_social = 2131427436;
    public static final int am_credentials_wrapper = 2131427418;
    /**
     * am_error_message, am_header and am_title_progress, like center, have values below
     * 2131427368, apart from the rest. One name is one ID across all layouts in this resource
     * table, so findViewById returns the first match when a tree holds two such views.
     */
    public static final int am_error_message = 2131427365;
    public static final int am_eula_text = 2131427486;
    public static final int am_header = 2131427366;
    public static final int am_login_credentials_register_button = 2131427421;
    public static final int am_login_credentials_restore_button = 2131427423;
    public static final int am_login_credentials_skip_button = 2131427425;
    public static final int am_login_description = 2131427419;
    public static final int am_login_footer = 2131427487;
    public static final int am_login_footer_kit = 2131427424;
    public static final int am_login_logo = 2131427444;
    public static final int am_logo = 2131427440;
    public static final int am_payment_token_account = 2131427445;
    public static final int am_payment_token_buttons = 2131427451;
    public static final int am_payment_token_captcha_error = 2131427450;
    public static final int am_payment_token_captcha_image = 2131427448;
    public static final int am_payment_token_captcha_input = 2131427449;
    public static final int am_payment_token_forgot_password = 2131427452;
    public static final int am_payment_token_get_token = 2131427453;
    public static final int am_payment_token_main_content = 2131427443;
    public static final int am_payment_token_password = 2131427446;
    public static final int am_payment_token_password_error = 2131427447;
    public static final int am_phone_block = 2131427499;
    public static final int am_phone_confirmation = 2131427500;
    public static final int am_phone_confirmation_block = 2131427497;
    public static final int am_phone_confirmation_error = 2131427501;
    public static final int am_phone_text = 2131427498;
    public static final int am_phonish_phone = 2131427502;
    public static final int am_phonish_phone_error = 2131427503;
    public static final int am_progress = 2131427454;
    public static final int am_progress_view = 2131427455;
    public static final int am_reg_finish_horizontal_separator = 2131427488;
    public static final int am_reg_finish_vertical_separator = 2131427490;
    public static final int am_reg_root_view = 2131427492;
    public static final int am_retail_button_separator = 2131427517;
    /**
     * The am_retail_ inputs, like the am_account_ inputs, carry their own _error and _strength
     * IDs, so code written for one form cannot find views in the other by reusing IDs.
     */
    public static final int am_retail_login = 2131427507;
    public static final int am_retail_login_block = 2131427506;
    public static final int am_retail_login_error = 2131427508;
    public static final int am_retail_password = 2131427509;
    public static final int am_retail_password_error = 2131427511;
    public static final int am_retail_password_retype = 2131427512;
    public static final int am_retail_password_retype_error = 2131427513;
    public static final int am_retail_password_strength = 2131427510;
    public static final int am_retail_recovery_phone = 2131427514;
    public static final int am_retail_recovery_phone_error = 2131427515;
    public static final int am_session_restore_button = 2131427520;
    public static final int am_session_restore_logo = 2131427518;
    public static final int am_session_restore_text = 2131427519;
    public static final int am_text_desc = 2131427480;
    public static final int am_title_progress = 2131427367;
    /**
     * cancel and try_again have no screen prefix, so any layout in this resource table that
     * declares the same id name gets these same values.
     */
    public static final int cancel = 2131427489;
    public static final int center = 2131427362;
    public static final int dialog_title = 2131427442;
    public static final int login_prov_buttons = 2131427438;
    public static final int login_prov_buttons_title = 2131427437;
    public static final int prov_list_progress = 2131427439;
    public static final int reg_fragment_action_bar = 2131427493;
    public static final int reg_fragment_header = 2131427494;
    public static final int reg_fragment_layout_main = 2131427495;
    /**
     * The ssl_pinning_ view IDs run from 2131428005 to 2131428008, far above the am_ IDs. R$string
     * and R$style also have an ssl_pinning_dialog_text, with other values.
     */
    public static final int ssl_pinning_button_cancel = 2131428007;
    public static final int ssl_pinning_button_proceed = 2131428008;
    public static final int ssl_pinning_dialog_scroll = 2131428005;
    public static final int ssl_pinning_dialog_text = 2131428006;
    public static final int try_again = 2131427491;
    public static final int webviewPlaceholder = 2131427522;
}

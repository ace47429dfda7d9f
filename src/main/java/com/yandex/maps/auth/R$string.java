/*
 * Maps string resource names to IDs that Context.getString or Resources.getString resolve to text
 * for the current locale. The groups cover account types, authentication errors, library build
 * data, login and registration screens, registration errors, and i18n unit and currency labels,
 * with _debug twins beside some entries. Each ID is a compile-time constant copied into its
 * callers, and getString throws Resources.NotFoundException for an ID that the resource table does
 * not hold.
 */
package com.yandex.maps.auth;

public final class R$string
{
    public static final int acc_list_add_new_account = 2131165193;
    /**
     * account_type_passport and its _debug twin, like authentication_service_name and its twin,
     * are separate strings, so code that chooses between them must name both IDs.
     */
    public static final int account_type_passport = 2131165195;
    public static final int account_type_passport_debug = 2131165196;
    public static final int accounts_list_add_button = 2131165197;
    /**
     * The auth_error_ strings are independent messages, and this class holds no mapping from any
     * error code to them.
     */
    public static final int auth_error_expired_password = 2131165205;
    public static final int auth_error_invalid_client = 2131165206;
    public static final int auth_error_password_change_required = 2131165207;
    public static final int auth_error_too_many_login_failures = 2131165208;
    public static final int auth_native_library = 2131165209;
    public static final int auth_payment_login = 2131165210;
    public static final int auth_payment_title = 2131165211;
    public static final int auth_token_label = 2131165212;
    public static final int authentication_service_name = 2131165213;
    public static final int authentication_service_name_debug = 2131165214;
    /**
     * authlib_build_number, authlib_version_name and authlib_version_number are string resources,
     * so any numeric comparison must parse them first.
     */
    public static final int authlib_build_number = 2131165215;
    public static final int authlib_version_name = 2131165216;
    public static final int authlib_version_number = 2131165217;
    /**
     * broker_url and broker_url_test are both declared, and nothing in this class selects one of
     * them.
     */
    public static final int broker_url = 2131165253;
    public static final int broker_url_test = 2131165254;
    public static final int common_done = 2131165360;
    public static final int debug_version = 2131165393;
    public static final int err_empty_login = 2131165395;
    public static final int err_empty_password = 2131165396;
    public static final int error_load_scope_description = 2131165397;
    public static final int error_network = 2131165398;
    public static final int error_no_browser = 2131165399;
    public static final int error_service_unavailable = 2131165400;
    /**
     * The i18n_ strings here are single labels. Counted unit forms such as i18n_days_full are in
     * R$plurals with other IDs, so getQuantityString cannot take these IDs and getString is not
     * meant for those.
     */
    public static final int i18n_B = 2131165469;
    public static final int i18n_EUR = 2131165470;
    public static final int i18n_GB = 2131165471;
    public static final int i18n_KB = 2131165472;
    public static final int i18n_MB = 2131165473;
    public static final int i18n_PB = 2131165474;
    public static final int i18n_RUB = 2131165475;
    public static final int i18n_TB = 2131165476;
    public static final int i18n_TRY = 2131165477;
    public static final int i18n_USD = 2131165478;
    public static final int i18n_celsiuses = 2131165479;
    public static final int i18n_centimeters = 2131165480;
    public static final int i18n_days = 2131165481;
    public static final int i18n_fahrenheits = 2131165482;
    public static final int i18n_hours = 2131165483;
    public static final int i18n_kilometers = 2131165484;
    public static final int i18n_kilometers_per_hour = 2131165485;
    public static final int i18n_meters = 2131165486;
    public static final int i18n_minutes = 2131165487;
    public static final int i18n_seconds = 2131165488;
    public static final int lib_lang = 2131165490;
    public static final int license_agreement_title = 2131165491;
    public static final int logging_in_proggress = 2131165495;
    public static final int login = 2131165496;
    public static final int login_accounts = 2131165497;
    /**
     * The _phone and _tablet login descriptions are two separate resources.
     */
    public static final int login_description_kit_phone = 2131165498;
    public static final int login_description_kit_tablet = 2131165499;
    public static final int login_forgot_password = 2131165501;
    public static final int login_forgot_password_kit = 2131165502;
    public static final int login_hint = 2131165503;
    public static final int login_incorrect_password = 2131165504;
    public static final int login_network_error = 2131165505;
    public static final int login_new_account = 2131165506;
    public static final int login_new_account_kit = 2131165507;
    public static final int login_relogin = 2131165508;
    /**
     * Values such as login_remember_password_url, reg_account_eula_user_agreement_url,
     * social_base_url and social_retpath are ordinary string resources, so locale qualifiers can
     * override them like any other text.
     */
    public static final int login_remember_password_url = 2131165509;
    public static final int login_skip = 2131165510;
    public static final int login_social_button_content_description = 2131165511;
    public static final int login_social_title = 2131165512;
    public static final int login_ssl_error = 2131165513;
    public static final int native_library_name = 2131165526;
    public static final int password_hint = 2131165533;
    public static final int payment_token_getter_password_hint = 2131165534;
    public static final int payment_token_getter_purchase = 2131165535;
    public static final int permission_am_communication = 2131165536;
    public static final int permission_read_credentials = 2131165537;
    /**
     * The reg_account_ hints and headers label the registration inputs whose views use the
     * am_account_ IDs in R$id. A string ID and a view ID with similar names are unrelated values.
     */
    public static final int reg_account_enter_phone_number = 2131165576;
    public static final int reg_account_eula = 2131165577;
    public static final int reg_account_eula_next = 2131165578;
    public static final int reg_account_eula_user_agreement = 2131165579;
    public static final int reg_account_eula_user_agreement_url = 2131165580;
    public static final int reg_account_first_name_hint = 2131165581;
    public static final int reg_account_header = 2131165582;
    public static final int reg_account_last_name_hint = 2131165583;
    public static final int reg_account_login_hint = 2131165584;
    public static final int reg_account_password_hint = 2131165585;
    public static final int reg_account_password_retype_hint = 2131165586;
    public static final int reg_account_recovery_answer_hint = 2131165587;
    public static final int reg_account_recovery_phone_hint = 2131165588;
    public static final int reg_account_recovery_question_custom_hint = 2131165589;
    public static final int reg_account_recovery_question_id_hint = 2131165590;
    public static final int reg_account_recovery_type_header = 2131165591;
    public static final int reg_account_recovery_type_header_short = 2131165592;
    public static final int reg_account_recovery_type_phone = 2131165593;
    public static final int reg_account_recovery_type_question = 2131165594;
    public static final int reg_account_recovery_type_question_header = 2131165595;
    public static final int reg_account_suggest_login_button_content_description = 2131165596;
    public static final int reg_account_suggested_logins_header = 2131165597;
    public static final int reg_cancel = 2131165598;
    public static final int reg_captcha_enter_digits_hint = 2131165599;
    public static final int reg_captcha_enter_symbols_hint = 2131165600;
    public static final int reg_captcha_error = 2131165601;
    public static final int reg_captcha_header = 2131165602;
    public static final int reg_captcha_image_content_description = 2131165603;
    public static final int reg_captcha_refresh_button_content_description = 2131165604;
    public static final int reg_captcha_text = 2131165605;
    public static final int reg_close = 2131165606;
    public static final int reg_confirm_header = 2131165607;
    public static final int reg_continue = 2131165608;
    /**
     * Each reg_error_ message is its own ID, for example reg_error_login_too_long 2131165626 and
     * reg_error_password_too_long 2131165632. This class does not say which condition selects
     * which message.
     */
    public static final int reg_error_code_attempts_exceeded = 2131165609;
    public static final int reg_error_empty = 2131165610;
    public static final int reg_error_hint_question_answer_too_long = 2131165611;
    public static final int reg_error_hint_question_id_too_hign = 2131165612;
    public static final int reg_error_hint_question_id_too_low = 2131165613;
    public static final int reg_error_hint_question_too_long = 2131165614;
    public static final int reg_error_login_dot_hyphen = 2131165615;
    public static final int reg_error_login_doubled_dot = 2131165616;
    public static final int reg_error_login_doubled_hyphen = 2131165617;
    public static final int reg_error_login_ends_with_dot = 2131165618;
    public static final int reg_error_login_ends_with_hyphen = 2131165619;
    public static final int reg_error_login_hyphen_dot = 2131165620;
    public static final int reg_error_login_occupied = 2131165621;
    public static final int reg_error_login_prohibited_symbols = 2131165622;
    public static final int reg_error_login_starts_with_digit = 2131165623;
    public static final int reg_error_login_starts_with_dot = 2131165624;
    public static final int reg_error_login_starts_with_hyphen = 2131165625;
    public static final int reg_error_login_too_long = 2131165626;
    public static final int reg_error_network = 2131165627;
    public static final int reg_error_parse = 2131165628;
    public static final int reg_error_password_like_login = 2131165629;
    public static final int reg_error_password_prohibited_symbols = 2131165630;
    public static final int reg_error_password_retype_didnt_match = 2131165631;
    public static final int reg_error_password_too_long = 2131165632;
    public static final int reg_error_password_too_short = 2131165633;
    public static final int reg_error_password_weak = 2131165634;
    public static final int reg_error_phone_already_confirmed = 2131165635;
    public static final int reg_error_phone_bad_number = 2131165636;
    public static final int reg_error_phone_bind_limit_exceeded = 2131165637;
    public static final int reg_error_session_expired = 2131165638;
    public static final int reg_error_sms_send_limit_exceeded = 2131165639;
    public static final int reg_error_sms_send_too_early = 2131165640;
    public static final int reg_error_unknown = 2131165641;
    public static final int reg_finish_header = 2131165642;
    public static final int reg_finish_ok = 2131165643;
    public static final int reg_http_lang = 2131165644;
    public static final int reg_login_domain = 2131165645;
    public static final int reg_next = 2131165646;
    public static final int reg_phone_confirmation_header = 2131165647;
    public static final int reg_phone_confirmation_invalid_code = 2131165648;
    public static final int reg_phone_confirmation_text = 2131165649;
    public static final int reg_phonish_header = 2131165650;
    public static final int reg_phonish_text = 2131165651;
    public static final int reg_popup_bind_limit_unlink = 2131165652;
    public static final int reg_refresh = 2131165653;
    public static final int reg_retail_reset = 2131165654;
    public static final int reg_try_again = 2131165655;
    /**
     * After reg_try_again (2131165655) the values jump to 2131165746 for show_password, so no ID
     * in between is declared here.
     */
    public static final int show_password = 2131165746;
    public static final int social_base_url = 2131165748;
    public static final int social_retpath = 2131165750;
    /**
     * The ssl_pinning_dialog_ strings are text resources. R$id.ssl_pinning_dialog_text
     * (2131428006) and R$style.ssl_pinning_dialog_text (2131689584) share the short name but are
     * different resources.
     */
    public static final int ssl_pinning_dialog_cancel = 2131165751;
    public static final int ssl_pinning_dialog_ok = 2131165752;
    public static final int ssl_pinning_dialog_text = 2131165753;
    /**
     * The uikit_ names without the inner underscore are strings, whereas the similar ui_kit_ names
     * in R$drawable are images. For example, uikit_icon_auth here is not
     * R$drawable.ui_kit_icon_auth_en.
     */
    public static final int ui_kit_yandex_name = 2131165767;
    public static final int uikit_icon_auth = 2131165768;
    public static final int uikit_icon_auth_debug = 2131165769;
    public static final int uikit_yandex_logo_dark = 2131165770;
    public static final int uikit_yandex_logo_fe = 2131165771;
    public static final int uikit_yandex_logo_light = 2131165772;
}

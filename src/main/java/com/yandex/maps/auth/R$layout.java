/*
 * Maps layout names to IDs that LayoutInflater.inflate or Activity.setContentView turn into a view
 * tree, whose widgets are then reached through R$id. Variants such as am_credentials_footer,
 * am_credentials_footer_erika and am_credentials_footer_kit are separate layout resources, so a
 * change to one is not picked up by the others. The values skip numbers, for example 2130903067
 * between am_header and am_list_dialog, so they cannot be derived from their neighbours.
 */
package com.yandex.maps.auth;

public final class R$layout
{
    public static final int am_accounts = 2130903049;
    public static final int am_accounts_list = 2130903050;
    public static final int am_accounts_list_item = 2130903051;
    public static final int am_actionbar = 2130903052;
    public static final int am_background = 2130903053;
    public static final int am_credentials = 2130903054;
    public static final int am_credentials_description_kit = 2130903055;
    public static final int am_credentials_footer = 2130903056;
    public static final int am_credentials_footer_erika = 2130903057;
    public static final int am_credentials_footer_kit = 2130903058;
    public static final int am_credentials_fragment = 2130903059;
    public static final int am_credentials_main_fragment = 2130903060;
    public static final int am_credentials_main_fragment_erika = 2130903061;
    public static final int am_credentials_main_fragment_kit = 2130903062;
    public static final int am_credentials_social = 2130903063;
    public static final int am_debug_logo = 2130903064;
    public static final int am_dialog_item = 2130903065;
    public static final int am_header = 2130903066;
    public static final int am_list_dialog = 2130903068;
    public static final int am_payment_token = 2130903069;
    public static final int am_progress = 2130903071;
    public static final int am_reg_account = 2130903072;
    public static final int am_reg_captcha = 2130903073;
    public static final int am_reg_eula = 2130903074;
    public static final int am_reg_eula_text = 2130903075;
    public static final int am_reg_finish = 2130903076;
    public static final int am_reg_main = 2130903077;
    public static final int am_reg_phone_confirm = 2130903079;
    public static final int am_reg_phonish = 2130903081;
    public static final int am_reg_retail = 2130903083;
    public static final int am_reg_session_restore = 2130903084;
    public static final int am_social_button = 2130903085;
    public static final int am_social_button_row = 2130903086;
    public static final int am_webview = 2130903088;
    /**
     * ssl_pinning_dialog, at 2130903255, lies far above the am_ layouts, which end at 2130903088.
     */
    public static final int ssl_pinning_dialog = 2130903255;
}

/*
 * Holds IDs of quantity strings, read with Resources.getQuantityString, which picks the plural
 * form for a count under the current locale's rules. For example,
 * getQuantityString(R$plurals.i18n_days_full, 3, 3) chooses the form for 3 and fills the number
 * into it when the text has a placeholder. Short and _full names such as i18n_miles and
 * i18n_miles_full are separate resources.
 */
package com.yandex.maps.auth;

public final class R$plurals
{
    public static final int i18n_centimeters_full = 2131623941;
    public static final int i18n_days_full = 2131623942;
    public static final int i18n_feet = 2131623943;
    public static final int i18n_feet_full = 2131623944;
    public static final int i18n_hours_full = 2131623945;
    public static final int i18n_inches = 2131623946;
    public static final int i18n_inches_full = 2131623947;
    public static final int i18n_kilometers_full = 2131623948;
    public static final int i18n_kilometers_per_hour_full = 2131623949;
    public static final int i18n_meters_full = 2131623950;
    public static final int i18n_miles = 2131623951;
    public static final int i18n_miles_full = 2131623952;
    public static final int i18n_miles_per_hour = 2131623953;
    public static final int i18n_miles_per_hour_full = 2131623954;
    public static final int i18n_minutes_full = 2131623955;
    public static final int i18n_seconds_full = 2131623956;
    public static final int i18n_years = 2131623957;
    public static final int i18n_years_full = 2131623958;
}

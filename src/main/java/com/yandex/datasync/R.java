package com.yandex.datasync;

public final class R {
    public static final class attr {
        public static final int movable = 2130772054;
        public static final int noninteractive = 2130772055;
    }

    public static final class plurals {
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

    public static final class string {
        public static final int datasync_native_library = 2131165387;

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

        public static final int native_library_name = 2131165526;
    }

    public static final class styleable {
        public static final int[] PlatformView = { 2130772054, 2130772055
        };

        public static final int PlatformView_movable = 0;

        public static final int PlatformView_noninteractive = 1;
    }
}

/*
 * Holds the string constants shared across the app: the name of the one preference file, the keys
 * stored in it, the product id for the premium purchase, and keys for passing loan figures between
 * screens. AppRater and Utility both open the file named by PREF_MAIN, so the launch-tracking keys
 * and the number-format settings sit in the same file and must keep distinct names.
 */
package com.zenrevia.homeloanemicalculator.Utils;

public class MyConstant {


    //Premium Version Related Work
    public static final String IN_APP_PURCHASE_PREMIUM_VERSION_ID = "com.zenrevia.homeloanemicalculator.premium";
    public static final String MAIN_LICENSE_KEY="YOUR_BASE64_ENCODED_PUBLIC_KEY";



    //SharedPreference Keys
    public static final String PREF_MAIN = "pref_main";
    /**
     * Read by Utility as an int: 1 picks the pattern with a two-digit inner group, while 0 (the
     * default when unset) and any other value pick groups of three.
     */
    public static final String PREF_SET_COMMA_SEPARATOR = "set_comma_separator";
    public static final String PREF_SET_DECIMAL_NUMBER = "set_decimal_number";


    //Main App Related KEYS
    public static final String PREF_SOUND_VALUE="sound_value";
    public static final String PREF_VIBRATE_VALUE="vibrate_value";
    public static final String PREF_MAIN_IS_PREMIUM = "isPremiumUser";


    //GST SLAB RELATED
    public static final String PREF_SET_GST_PERCENTAGE_SLAB_1 = "set_gst_percentage_slab_1";
    public static final String PREF_SET_GST_PERCENTAGE_SLAB_2 = "set_gst_percentage_slab_2";
    public static final String PREF_SET_GST_PERCENTAGE_SLAB_3 = "set_gst_percentage_slab_3";
    public static final String PREF_SET_GST_PERCENTAGE_SLAB_4 = "set_gst_percentage_slab_4";
    public static final String PREF_SET_GST_PERCENTAGE_SLAB_5 = "set_gst_percentage_slab_5";




    //For Intend Passing keys
        public static final String PRINCIPAL_AMOUNT = "principal_amount";
        public static final String INTEREST_AMOUNT = "interest_amount";
        public static final String PERIOD = "period";
            public static final String MONTHLY_EMI = "monthly_emi";
            public static final String TOTAL_PAYMENT = "total_payment";
    public static final String TOTAL_INTEREST = "total_interest";




    /**
     * Keys for AppRater's launch tracking; when LAUNCHES_REQUIRED or DAYS_REQUIRED is absent,
     * AppRater falls back to 5 launches and 3 days.
     */
    public static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
    public static final String KEY_LAUNCH_COUNT = "launch_count";
    public static final String KEY_DO_NOT_SHOW_AGAIN = "dont_show_again";
    public static final String LAUNCHES_REQUIRED = "launches_required";
    public static final String DAYS_REQUIRED = "days_required";

}

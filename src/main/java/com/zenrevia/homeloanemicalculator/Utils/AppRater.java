package com.zenrevia.homeloanemicalculator.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decides when to ask for a rating, using a launch count and the time since the first launch, all
 * kept in the main preference file.
 */
public class AppRater {

    /**
     * Set custom prompt requirements
     * (default: 5 launches and 3 days)
     *
     * @param context Context
     * @param launchesUntilPrompt custom
     * @param daysUntilPrompt custom
     */
    public static void setPromptRequirements(Context context, int launchesUntilPrompt, int daysUntilPrompt) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(MyConstant.LAUNCHES_REQUIRED, launchesUntilPrompt);
        editor.putInt(MyConstant.DAYS_REQUIRED, daysUntilPrompt);
        editor.apply();
    }

    /**
     * Reset all launching information, then restart counting
     *
     * @param context Context
     */
    public static void resetCounting(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong(MyConstant.KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis());
        editor.putInt(MyConstant.KEY_LAUNCH_COUNT, 0);
        editor.apply();
    }

    /**
     * Reset all minimum prompt requirements
     * (default: 5 launches and 3 days)
     *
     * @param context Context
     */
    public static void resetMinimumRequirement(Context context) {
        // The counters are reset first, so the defaults apply to a fresh launch count and a new
        // start time.
        resetCounting(context);
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(MyConstant.LAUNCHES_REQUIRED, 5);
        editor.putInt(MyConstant.DAYS_REQUIRED, 3);
        editor.apply();
    }

    /**
     * Increase app's launch counter, and remember the first launch time
     *
     * @param context Context
     */
    public static void trackAppLaunch(Context context) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        int launch_count = preferences.getInt(MyConstant.KEY_LAUNCH_COUNT, 0);
        editor.putInt(MyConstant.KEY_LAUNCH_COUNT, launch_count + 1);
        // The first launch time is set only when the stored count is zero or below, so a later
        // resetCounting starts the day window again.
        if (launch_count <= 0) {
            editor.putLong(MyConstant.KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis());
        }
        editor.apply();
    }

    /**
     * Check if can show prompt or not, with your conditions before
     *
     * @param context Context
     * @return boolean
     */
    public static boolean shouldPrompt(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Once dontShowAgain has been called, this flag overrides the count and day checks.
        if (preferences.getBoolean(MyConstant.KEY_DO_NOT_SHOW_AGAIN, false)) {
            return false;
        }
        // The launch count must reach the required number; with the default of 5, the fifth
        // tracked launch passes this check.
        if (preferences.getInt(MyConstant.KEY_LAUNCH_COUNT, 0) < preferences.getInt(MyConstant.LAUNCHES_REQUIRED, 5)) {
            return false;
        }
        // If no first launch time is stored, this defaults to now, so the day check fails until a
        // time has been saved.
        long firstLaunch = preferences.getLong(MyConstant.KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis());
        long days_required = preferences.getInt(MyConstant.DAYS_REQUIRED, 3);
        // Both values are longs, so the product is computed in long; with the default 3 days the
        // prompt waits 259,200,000 ms after the first launch.
        if (System.currentTimeMillis() < firstLaunch + (days_required * 24 * 60 * 60 * 1000)) {
            return false;
        }
        return true;
    }

    /**
     * Do not show app's prompt again
     *
     * @param context Context
     */
    public static void dontShowAgain(Context context) {
        getPreferences(context).edit().putBoolean(MyConstant.KEY_DO_NOT_SHOW_AGAIN, true).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        // The same file and mode that Utility reads, so these keys share one preference file with
        // the app settings.
        return context.getSharedPreferences(MyConstant.PREF_MAIN, Context.MODE_PRIVATE);
    }

}

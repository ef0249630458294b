/*
 * Robolectric tests for the main screen. They start MainActivity with launch-history values seeded
 * in the "pref_main" preferences, then drive it through bottom-bar taps, pager swipes, Home
 * entries and the back button. They check the screen's title and which tab is selected, which
 * activities get started, and what is written back to preferences. A rate-us prompt should appear
 * on back only once both thresholds are met: five counted launches and more than three days since
 * the first launch. Separately, the application object should start the Audience Network SDK only
 * for non-premium users.
 */
package com.zenrevia.homeloanemicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AudienceNetworkAds;
import com.zenrevia.homeloanemicalculator.Activity.GSTCalculatorActivity;
import com.zenrevia.homeloanemicalculator.Activity.MainActivity;
import com.zenrevia.homeloanemicalculator.Activity.ProVersionActivity;
import com.zenrevia.homeloanemicalculator.Activity.RequiredDocumentsActivity;
import com.zenrevia.homeloanemicalculator.Views.BottomBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Milliseconds in one day. The 24L makes the whole product long, so multiples such as 10 * DAY
     * are computed in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Same preferences file the app writes, so tests can seed it before a start and read back
     * launch_count, first_launch_time, isPremiumUser and dont_show_again afterwards.
     */
    private SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref_main", Context.MODE_PRIVATE);
    }

    private String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.emi_calculator_main_tv_title)).getText().toString();
    }

    /** Stored state before the start: launches counted so far and when the first one was. */
    private MainActivity startAfter(int launches, long msSinceFirst) {
        // commit writes synchronously, so the activity created on the next line already sees these
        // values. The start itself adds one launch, so startAfter(4, ...) leaves launch_count at
        // 5.
        pref().edit().putInt("launch_count", launches)
                .putLong("first_launch_time", System.currentTimeMillis() - msSinceFirst).commit();
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** A fresh process: the SDK's process-wide flag is clear, then a new MyApplication starts. */
    private boolean adsStartedOnAppStart(boolean premium) {
        pref().edit().putBoolean("isPremiumUser", premium).commit();
        // The SDK's flag is static and would stay true from any earlier start in the same JVM, so
        // it is cleared before each simulated process start.
        ReflectionHelpers.setStaticField(AudienceNetworkAds.class, "initialized", false);
        MyApplication app = new MyApplication();
        // Attaching a base context by reflection lets the hand-built MyApplication read
        // preferences in onCreate, as one created by the framework would.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
        return AudienceNetworkAds.isInitialized(app);
    }

    @Test
    public void opensOnEmiCalculatorTabsAndSwipesMoveTogetherAndLaunchesCount() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        BottomBarLayout bar = activity.findViewById(R.id.bottom_bar_horizontal);
        // With empty preferences the first start opens on page 1, selects the middle tab and
        // counts launch 1.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(bar.getChildAt(1).isSelected());
        assertEquals("EMI Calculator", title(activity));
        assertEquals(1, pref().getInt("launch_count", 0));

        // Tab taps must move the pager and retitle the screen. Setting the pager directly below
        // must move the tab selection back the other way.
        bar.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Home", title(activity));
        bar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Compare Loan", title(activity));
        assertFalse(bar.getChildAt(0).isSelected());

        pager.setCurrentItem(1);
        assertTrue(bar.getChildAt(1).isSelected());
        assertFalse(bar.getChildAt(2).isSelected());
        assertEquals("EMI Calculator", title(activity));
        pager.setCurrentItem(0);
        assertTrue(bar.getChildAt(0).isSelected());
        assertEquals("Home", title(activity));

        // A second start of the activity adds to the stored count rather than resetting it: 1
        // becomes 2.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(2, pref().getInt("launch_count", 0));
    }

    @Test
    public void applicationStartsAudienceNetworkOnlyForNonPremiumUser() {
        // Each call clears the SDK flag first, so the premium result is not carried over from the
        // non-premium one.
        assertTrue(adsStartedOnAppStart(false));
        assertFalse(adsStartedOnAppStart(true));
    }

    @Test
    public void homeEntriesStartTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((BottomBarLayout) activity.findViewById(R.id.bottom_bar_horizontal)).getChildAt(0).performClick();
        // ids and screens are paired by index: each Home entry must start the activity at the same
        // position.
        int[] ids = {R.id.fragment_home_tv_gst_calculator, R.id.fragment_home_tv_required_documents,
                R.id.fragment_home_tv_go_premium};
        Class<?>[] screens = {GSTCalculatorActivity.class, RequiredDocumentsActivity.class, ProVersionActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // intent from its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void rateUsOpensStoreThenToastAndNeverAsksAgain() {
        // 4 stored launches plus this start make 5, and 3 days and one minute have passed, so both
        // thresholds are crossed and back should prompt.
        MainActivity activity = startAfter(4, 3 * DAY + 60_000);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.dialog_rate_us_tv_rateus).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zenrevia.homeloanemicalculator", store.getDataString());
        // Idling runs the work the tap posted: the dialog closes at once, but the toast must not
        // appear yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(5, pref().getInt("launch_count", 0));

        // Only after 1500 ms more of main-looper time does the toast show, along with the flag
        // that stops future prompts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(activity.getString(R.string.custom_dialog_rate_us_toast_scroll_down),
                ShadowToast.getTextOfLatestToast());
        assertTrue(pref().getBoolean("dont_show_again", false));

        // A second back creates no new dialog; it finishes the activity.
        activity.onBackPressed();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dismissingRateUsRestartsCounting() {
        // 9 stored launches plus this start make 10, and 10 days have passed, so the prompt
        // appears.
        MainActivity activity = startAfter(9, 10 * DAY);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Taken before cancelling, so the reset first-launch time must be at or after it.
        long before = System.currentTimeMillis();
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // A default of -1 tells a stored 0 apart from a missing key: cancelling restarts both the
        // count and the clock.
        assertEquals(0, pref().getInt("launch_count", -1));
        assertTrue(pref().getLong("first_launch_time", 0) >= before);
        // Cancelling must not open the store.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesWithoutPromptBeforeFiveLaunchesOrThreeDays() {
        // 3 stored plus this start make 4 launches, one short of five, so even after 10 days back
        // finishes at once.
        MainActivity fewLaunches = startAfter(3, 10 * DAY);
        fewLaunches.onBackPressed();
        assertTrue(fewLaunches.isFinishing());

        // 10 launches but one hour short of three days: still no prompt.
        MainActivity tooSoon = startAfter(9, 3 * DAY - 60 * 60_000);
        tooSoon.onBackPressed();
        assertTrue(tooSoon.isFinishing());
        // No dialog was created by either start, confirming neither one prompted.
        assertNull(ShadowDialog.getLatestDialog());
    }
}

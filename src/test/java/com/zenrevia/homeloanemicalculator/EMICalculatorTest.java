/*
 * Robolectric tests that drive the EMI calculator on the main screen through its widgets. They
 * check the shown results, the shared text, the full-details screen and the ads around them. The
 * helpers type into fields and press Calculate, and assertResult holds the reference case of
 * 100,000 at 12% for one year. The isPremiumUser flag in pref_main decides the ad behaviour, and
 * idling the main looper advances the delayed dialogs and list loading.
 */
package com.zenrevia.homeloanemicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevia.homeloanemicalculator.Activity.EMIFullDetailsActivity;
import com.zenrevia.homeloanemicalculator.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EMICalculatorTest {

    @Test
    public void calculatesEmiSharesItAndShowsBanner() {
        // setupActivity takes the activity through create, start and resume, so the views exist
        // before typing.
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        type(a, R.id.main_ed_loan_amount, "100000");
        // The amount field regroups what is put in it, so 100000 reads back as 100,000.
        assertEquals("100,000", text(a, R.id.main_ed_loan_amount));
        // Rate 12 with tenure 1 in the default year mode means 12 monthly instalments.
        calculate(a, "12", "1");
        assertResult(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.card_view_ads).getVisibility());
        // For a non-premium user, the banner container holds one ad view after a calculation.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.fragment_emi_calculator_banner_admob_adView)).getChildCount());

        a.findViewById(R.id.dialog_tv_share).performClick();
        // Share opens a chooser, and sharedText reads the text of the send intent it wraps.
        String body = sharedText(a);
        assertTrue(body, body.contains("EMI(Monthly Payable) : 8,884.88"));
    }

    @Test
    public void monthsTenureEmptyFieldsAndReset() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.main_rb_months).performClick();
        assertEquals(a.getString(R.string.tv_rb_months_heading), text(a, R.id.main_tv_temp_tenure));
        type(a, R.id.main_ed_loan_amount, "100000");
        // In month mode a tenure of 12 is the same 12 instalments as one year, so the reference
        // result still holds.
        calculate(a, "12", "12");
        assertResult(a);

        a.findViewById(R.id.main_btn_reset).performClick();
        // Joining the three fields into one string checks that all of them are empty in a single
        // assertion.
        assertEquals("", text(a, R.id.main_ed_loan_amount) + text(a, R.id.main_ed_interest) + text(a, R.id.main_ed_tenure));
        assertEquals(View.GONE, a.findViewById(R.id.card_view_result).getVisibility());
        // Reset also returns the tenure label to years.
        assertEquals(a.getString(R.string.tv_rb_years_heading), text(a, R.id.main_tv_temp_tenure));

        // Each empty field is reported in order, only the first one, and nothing is shown.
        calculate(a, "", "1");
        assertEquals(a.getString(R.string.toast_enter_loan_amount), ShadowToast.getTextOfLatestToast());
        type(a, R.id.main_ed_loan_amount, "5000");
        // With rate and tenure both empty, only the rate toast shows, which confirms the checks
        // run in the order amount, rate, tenure.
        calculate(a, "", "");
        assertEquals(a.getString(R.string.toast_enter_rate_of_interest), ShadowToast.getTextOfLatestToast());
        calculate(a, "10", "");
        assertEquals(a.getString(R.string.toast_enter_tenure), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.card_view_result).getVisibility());
    }

    @Test
    public void commaDecimalLocaleKeepsTheAppsSeparators() {
        Locale before = Locale.getDefault();
        // German formats use a comma for decimals and a dot for grouping, yet the asserts below
        // expect 100,000 and 92,115, so the app keeps its own separators.
        Locale.setDefault(Locale.GERMANY);
        try {
            MainActivity a = Robolectric.setupActivity(MainActivity.class);
            type(a, R.id.main_ed_loan_amount, "100000");
            assertEquals("100,000", text(a, R.id.main_ed_loan_amount));
            calculate(a, "12", "1");
            assertResult(a);

            a.findViewById(R.id.dialog_tv_full_details).performClick();
            // Robolectric records started activities without launching them, so the recorded
            // intent is replayed into a new details activity.
            EMIFullDetailsActivity d = Robolectric.buildActivity(EMIFullDetailsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
            // The schedule list is filled after a delay, so the looper is advanced by a second
            // before the adapter is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ListView list = d.findViewById(R.id.activity_emi_full_details_list_view);
            // First row: interest is 1% of 100,000, which is 1,000, and principal is 8,884.88 −
            // 1,000 ≈ 7,885, leaving 92,115.
            assertEquals("92,115", balance(list.getAdapter().getView(0, null, list)));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void zeroRateSpreadsThePrincipalAndZeroTenureIsAskedFor() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        type(a, R.id.main_ed_loan_amount, "120000");
        calculate(a, "0", "1");
        // A zero rate divides the amount evenly: 120,000 / 12 months = 10,000, with no interest.
        assertEquals("10,000", text(a, R.id.dialog_tv_emi));
        assertEquals("0", text(a, R.id.dialog_tv_interest));
        assertEquals("120,000", text(a, R.id.dialog_tv_total_payable));

        a.findViewById(R.id.main_btn_reset).performClick();
        type(a, R.id.main_ed_loan_amount, "120000");
        // A zero tenure is treated like an empty one and gets the tenure toast.
        calculate(a, "12", "0");
        assertEquals(a.getString(R.string.toast_enter_tenure), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.card_view_result).getVisibility());
    }

    @Test
    public void premiumUserGetsNoBannerNorInterstitial() {
        // commit writes synchronously, so the flag is stored before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_main", Context.MODE_PRIVATE)
                .edit().putBoolean("isPremiumUser", true).commit();
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        type(a, R.id.main_ed_loan_amount, "100000");
        calculate(a, "12", "1");
        assertEquals(View.VISIBLE, a.findViewById(R.id.card_view_result).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.card_view_ads).getVisibility());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.fragment_emi_calculator_banner_admob_adView)).getChildCount());

        fullDetailsAndReturn(a);
        // No dialog exists at all, so neither the loading dialog nor an interstitial follows the
        // return.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fullDetailsShowsMonthlyScheduleAndSharesIt() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        type(a, R.id.main_ed_loan_amount, "100000");
        calculate(a, "12", "1");
        // the details follow the last calculation, not fields changed since
        type(a, R.id.main_ed_interest, "");
        type(a, R.id.main_ed_tenure, "");
        a.findViewById(R.id.main_rb_months).performClick();
        a.findViewById(R.id.dialog_tv_full_details).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(EMIFullDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The extras carry the formatted values of the last calculation, with the period in
        // months: 1 year becomes 12.
        assertEquals("100,000", intent.getStringExtra("principal_amount"));
        assertEquals("12", intent.getStringExtra("interest_amount"));
        assertEquals(12, intent.getIntExtra("period", 0));
        assertEquals("8,884.88", intent.getStringExtra("monthly_emi"));
        assertEquals("6,618.55", intent.getStringExtra("total_interest"));
        assertEquals("106,618.55", intent.getStringExtra("total_payment"));

        EMIFullDetailsActivity d = Robolectric.buildActivity(EMIFullDetailsActivity.class, intent).setup().get();
        int[] ids = {R.id.activity_emi_full_details_table_tv_principal_value, R.id.activity_emi_full_details_table_tv_interest_value,
                R.id.activity_emi_full_details_table_tv_period_value, R.id.activity_emi_full_details_table_tv_monthly_emi_value,
                R.id.activity_emi_full_details_table_tv_total_interest_value, R.id.activity_emi_full_details_table_tv_total_payment_value};
        String[] values = {"100,000", "12", "12", "8,884.88", "6,618.55", "106,618.55"};
        // Compares each summary table value with its expected text, pair by pair.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(d, ids[i]));
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = d.findViewById(R.id.activity_emi_full_details_list_view);
        ListAdapter adapter = list.getAdapter();
        // There is one row per month of the 12-month term.
        assertEquals(12, adapter.getCount());
        View first = adapter.getView(0, null, list);
        assertEquals("92,115", balance(first));
        View last = adapter.getView(11, null, list);
        // The last row pays the loan off, leaving a balance of 0.
        assertEquals("0", balance(last));
        // Every second row is shaded; a recycled shaded row is cleared for an unshaded one.
        assertEquals(d.getColor(R.color.white), background(first));
        // Rows 0 and 2 are white and row 11 is shaded, so shading falls on odd positions. Row 2 is
        // built by reusing the shaded row 11 view.
        assertEquals(d.getColor(R.color.listBackground), background(last));
        assertEquals(d.getColor(R.color.white), background(adapter.getView(2, last, list)));

        d.findViewById(R.id.activity_emi_full_details_tv_share).performClick();
        String body = sharedText(d);
        assertTrue(body, body.contains("Monthly EMI : 8,884.88"));
        // Shared schedule rows are pipe-separated whole numbers: month, principal, interest and
        // balance.
        assertTrue(body, body.contains("1 | 7885 | 1000 | 92115"));
        // The body ends with the last row, where 8,797 principal plus 88 interest clears the
        // balance to 0.
        assertTrue(body, body.endsWith("\n12 | 8797 | 88 | 0"));
    }

    @Test
    public void returnFromFullDetailsShowsLoadingThenInterstitialOnce() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        type(a, R.id.main_ed_loan_amount, "100000");
        calculate(a, "12", "1");
        fullDetailsAndReturn(a);
        // The first return from full details shows a loading dialog that contains a gif view.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertTrue(loading.isShowing());
        assertNotNull(loading.findViewById(R.id.dialog_loading_ads_iv_gif));

        // After two seconds the loading dialog has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(loading.isShowing());

        fullDetailsAndReturn(a);
        // A second return shows no new dialog: the latest is still the first one and stays closed,
        // so the loading step runs once per activity.
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertFalse(loading.isShowing());
    }

    @Test
    public void leavingWithinTheDelaysClosesTheDialogsAndRunsNothingLate() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        type(a, R.id.main_ed_loan_amount, "100000");
        calculate(a, "12", "1");
        a.findViewById(R.id.dialog_tv_full_details).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();

        ActivityController<EMIFullDetailsActivity> details = Robolectric.buildActivity(EMIFullDetailsActivity.class, intent).setup();
        // The details screen shows a progress dialog while its list loads.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Destroying the screen within the delay closes the dialog. The one-second idle that
        // follows leaves the list without an adapter, showing the delayed load did not run.
        details.pause().stop().destroy();
        assertFalse(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(((ListView) details.get().findViewById(R.id.activity_emi_full_details_list_view)).getAdapter());

        // A cancelled result still starts the loading dialog on the main screen.
        shadowOf(a).receiveResult(intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the main screen during the loading delay closes the dialog, and the
        // two-second idle then runs past the delay with the activity gone.
        main.pause().stop().destroy();
        assertFalse(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Opens full details, takes the recorded intent and reports a cancelled return, idling before
     * and after so that posted work runs.
     */
    private void fullDetailsAndReturn(MainActivity a) {
        a.findViewById(R.id.dialog_tv_full_details).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).receiveResult(started, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets both fields, even to empty text, before pressing Calculate; the amount is typed
     * separately by each test.
     */
    private static void calculate(Activity a, String rate, String tenure) {
        type(a, R.id.main_ed_interest, rate);
        type(a, R.id.main_ed_tenure, tenure);
        a.findViewById(R.id.main_btn_calculate).performClick();
    }

    /**
     * Reference case: 100,000 at 1% a month over 12 months gives an EMI of 8,884.88. Twelve of
     * those total 106,618.55, of which 6,618.55 is interest.
     */
    private static void assertResult(Activity a) {
        assertEquals(View.VISIBLE, a.findViewById(R.id.card_view_result).getVisibility());
        assertEquals("8,884.88", text(a, R.id.dialog_tv_emi));
        assertEquals("6,618.55", text(a, R.id.dialog_tv_interest));
        assertEquals("100,000", text(a, R.id.dialog_tv_principal));
        assertEquals("106,618.55", text(a, R.id.dialog_tv_total_payable));
    }

    /**
     * Asserts that the next started activity is a chooser and returns the EXTRA_TEXT of the intent
     * it wraps.
     */
    private static String sharedText(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Replaces the whole text at once rather than entering it key by key.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the balance cell of one schedule row view.
     */
    private static String balance(View row) {
        return ((TextView) row.findViewById(R.id.list_view_emi_full_details_tv_balance_value)).getText().toString();
    }

    /**
     * The row background is cast to ColorDrawable, so a background of any other kind fails the
     * test.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.list_view_emi_full_details_linear_layout).getBackground()).getColor();
    }
}

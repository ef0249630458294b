/*
 * Robolectric tests for the loan comparison page, reached by tapping the third bottom-bar tab. The
 * six fields are filled from FIELDS and INPUT (amounts, rates and tenures for loans 1 and 2),
 * Calculate is pressed, and each result row is checked for both loans and their difference through
 * ids built from a prefix. The isPremiumUser flag set in pref_main before launch decides whether a
 * banner appears.
 */
package com.zenrevia.homeloanemicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenrevia.homeloanemicalculator.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LoanCompareTest {

    /**
     * Order matters here: fill(n) fills the first n fields, and the empty-field test clears index
     * i and i + 1 on the basis that this is the order in which they are checked.
     */
    private static final int[] FIELDS = {R.id.fragment_compare_loan_1_et_amount, R.id.fragment_compare_loan_2_et_amount,
            R.id.fragment_compare_loan_1_et_interest, R.id.fragment_compare_loan_2_et_interest,
            R.id.fragment_compare_loan_1_et_tenure, R.id.fragment_compare_loan_2_et_tenure};
    /**
     * Loan 1 is 100,000 at 12% for 1 and loan 2 is 200,000 at 10% for 2, counted in years unless
     * months is chosen.
     */
    private static final String[] INPUT = {"100000", "200000", "12", "10", "1", "2"};

    private MainActivity activity;

    private void open(boolean premium) {
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_main", Context.MODE_PRIVATE)
                .edit().putBoolean("isPremiumUser", premium).commit();
        // Child 2 of the bottom bar is the third tab; clicking it moves the pager through
        // BottomBarLayout, which the assertion then confirms.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.bottom_bar_horizontal)).getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }

    private void fill(int count) {
        for (int i = 0; i < count; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(INPUT[i]);
        }
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean resultsShown() {
        return activity.findViewById(R.id.fragment_compare_loan_cv_results).getVisibility() == View.VISIBLE;
    }

    /**
     * Ids follow the pattern fragment_compare_loan_result_loan_1_<prefix>, loan_2_<prefix> and
     * <prefix>_difference. A misspelt name resolves to id 0, finds no view, and fails the test.
     */
    private void assertRow(String prefix, String loan1, String loan2, String difference) {
        String base = "fragment_compare_loan_result_";
        assertEquals(loan1, text(id(base + "loan_1_" + prefix)));
        assertEquals(loan2, text(id(base + "loan_2_" + prefix)));
        assertEquals(difference, text(id(base + prefix + "_difference")));
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private ViewGroup adContainer() {
        return activity.findViewById(R.id.fragment_compare_loan_banner_adView);
    }

    @Test
    public void comparesTwoLoansInYearsAndShowsBanner() {
        open(false);
        fill(6);
        assertEquals("100,000", text(R.id.fragment_compare_loan_1_et_amount));
        tap(R.id.fragment_compare_loan_btn_calculate);

        assertTrue(resultsShown());
        // Loan 2 at 10%/12 a month over 24 months gives 9,228.99, so the EMI difference is
        // 9,228.99 − 8,884.88 = 344.11.
        assertRow("emi", "8,884.88", "9,228.99", "344.11");
        // The interest difference is 21,495.65 − 6,618.55 = 14,877.10, shown as 14,877.1.
        assertRow("interest", "6,618.55", "21,495.65", "14,877.1");
        assertRow("principal", "100,000", "200,000", "100,000");
        assertRow("total_payable", "106,618.55", "221,495.65", "114,877.1");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_compare_loan_cv_ads).getVisibility());
        assertEquals(1, adContainer().getChildCount());
        View banner = adContainer().getChildAt(0);
        // The banner is a com.facebook.ads AdView that holds one child.
        assertTrue(banner instanceof com.facebook.ads.AdView);
        assertEquals(1, ((ViewGroup) banner).getChildCount());
    }

    @Test
    public void commaDecimalLocaleKeepsTheAppsSeparators() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            open(false);
            fill(6);
            assertEquals("100,000", text(R.id.fragment_compare_loan_1_et_amount));
            tap(R.id.fragment_compare_loan_btn_calculate);
            assertRow("emi", "8,884.88", "9,228.99", "344.11");
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void zeroRateSpreadsTheAmountAndZeroTenureIsAskedFor() {
        open(false);
        fill(6);
        ((EditText) activity.findViewById(R.id.fragment_compare_loan_1_et_interest)).setText("0");
        tap(R.id.fragment_compare_loan_btn_calculate);
        // At 0%, loan 1 pays 100,000 / 12 = 8,333.33. The difference of 895.65 comes from the
        // unrounded 9,228.986 − 8,333.333, whereas the rounded values would give 895.66.
        assertRow("emi", "8,333.33", "9,228.99", "895.65");
        assertEquals("0", text(R.id.fragment_compare_loan_result_loan_1_interest));

        int[] toasts = {R.string.toast_enter_tenure_loan_1, R.string.toast_enter_tenure_loan_2};
        for (int i = 0; i < 2; i++) {
            // FIELDS[4 + i] is the tenure of loan i + 1, and a zero there gets that loan's tenure
            // toast.
            fill(6);
            ((EditText) activity.findViewById(FIELDS[4 + i])).setText("0");
            tap(R.id.fragment_compare_loan_btn_calculate);
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void monthsSwitchesLabelsAndTenureUnit() {
        open(false);
        String years = activity.getString(R.string.tv_rb_years_heading);
        String months = activity.getString(R.string.tv_rb_months_heading);
        assertEquals(years, text(R.id.fragment_compare_loan_tv_tenure_loan_1));

        tap(R.id.fragment_compare_loan_rb_month);
        assertEquals(months, text(R.id.fragment_compare_loan_tv_tenure_loan_1));
        assertEquals(months, text(R.id.fragment_compare_loan_tv_tenure_loan_2));
        fill(6);
        tap(R.id.fragment_compare_loan_btn_calculate);
        // In months, loan 1 is one month at 1%: 100,000 × 1.01 = 101,000. Loan 2 is two months at
        // 10%/12.
        assertRow("emi", "101,000", "101,251.73", "251.73");
        assertRow("interest", "1,000", "2,503.46", "1,503.46");
        assertRow("total_payable", "101,000", "202,503.46", "101,503.46");

        tap(R.id.fragment_compare_loan_rb_year);
        assertEquals(years, text(R.id.fragment_compare_loan_tv_tenure_loan_1));
        assertEquals(years, text(R.id.fragment_compare_loan_tv_tenure_loan_2));
        // The fields keep their values, so switching back to years recomputes the yearly results.
        tap(R.id.fragment_compare_loan_btn_calculate);
        assertRow("emi", "8,884.88", "9,228.99", "344.11");
    }

    @Test
    public void firstEmptyFieldGivesItsToastAndNothingIsCalculated() {
        open(false);
        int[] toasts = {R.string.toast_enter_amount_loan_1, R.string.toast_enter_amount_loan_2,
                R.string.toast_enter_rate_of_interest_loan_1, R.string.toast_enter_rate_of_interest_loan_2,
                R.string.toast_enter_tenure_loan_1, R.string.toast_enter_tenure_loan_2};
        for (int i = 0; i < 6; i++) {
            fill(6);
            ((EditText) activity.findViewById(FIELDS[i])).setText("");
            // Clearing the following field as well checks that only the first empty one is
            // reported; the last field has nothing after it.
            if (i < 5) {
                ((EditText) activity.findViewById(FIELDS[i + 1])).setText("");
            }
            tap(R.id.fragment_compare_loan_btn_calculate);
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(resultsShown());
        }
        // The container already holds the banner view, but it has no child inside, since no
        // calculation succeeded.
        assertEquals(0, ((ViewGroup) adContainer().getChildAt(0)).getChildCount());
    }

    @Test
    public void resetClearsFieldsChecksYearsAndHidesResults() {
        open(false);
        tap(R.id.fragment_compare_loan_rb_month);
        fill(6);
        tap(R.id.fragment_compare_loan_btn_calculate);
        assertTrue(resultsShown());

        tap(R.id.fragment_compare_loan_btn_reset);
        for (int field : FIELDS) {
            assertEquals("", text(field));
        }
        // Reset re-checks the years button.
        assertTrue(((RadioButton) activity.findViewById(R.id.fragment_compare_loan_rb_year)).isChecked());
        assertFalse(resultsShown());

        fill(6);
        tap(R.id.fragment_compare_loan_btn_calculate);
        assertTrue(resultsShown());
        // After reset, the default years mode gives the yearly EMIs again.
        assertRow("emi", "8,884.88", "9,228.99", "344.11");
    }

    @Test
    public void shareSendsLastResultThroughChooser() {
        open(false);
        fill(6);
        tap(R.id.fragment_compare_loan_btn_calculate);
        tap(R.id.fragment_compare_loan_btn_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Loan 1-->"));
        assertTrue(body.contains("EMI : 8,884.88"));
        assertTrue(body.contains("EMI : 9,228.99"));
        // Loan 2's term of 2 appears with the Years unit from the mode in use.
        assertTrue(body.contains("Loan Term : 2 Years"));
        // The difference section starts on a new line after its heading.
        assertTrue(body.contains("Loan Difference-->\nEMI : 344.11"));
    }

    @Test
    public void premiumUserGetsNoBanner() {
        open(true);
        fill(6);
        tap(R.id.fragment_compare_loan_btn_calculate);
        assertTrue(resultsShown());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_compare_loan_cv_ads).getVisibility());
        // Premium users get no banner view at all, not even an empty one.
        assertEquals(0, adContainer().getChildCount());
    }
}

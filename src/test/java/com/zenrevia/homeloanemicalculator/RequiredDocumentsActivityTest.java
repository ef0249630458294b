/*
 * Robolectric tests for the required-documents screen, opened from the Home entry. For each of
 * three applicant groups they check that the shown list is rendered text without HTML markup, and
 * that its share button starts a chooser around a plain-text send.
 */
package com.zenrevia.homeloanemicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenrevia.homeloanemicalculator.Activity.MainActivity;
import com.zenrevia.homeloanemicalculator.Activity.RequiredDocumentsActivity;
import com.zenrevia.homeloanemicalculator.Views.BottomBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequiredDocumentsActivityTest {

    /**
     * Trailer added after every shared list, after a blank line.
     */
    private static final String CLOSING = "Get more Home Loan EMI Calculation from "
            + "https://play.google.com/store/apps/details?id=com.zenrevia.homeloanemicalculator";

    private RequiredDocumentsActivity openFromHome() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((BottomBarLayout) main.findViewById(R.id.bottom_bar_horizontal)).getChildAt(0).performClick();
        main.findViewById(R.id.fragment_home_tv_required_documents).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(RequiredDocumentsActivity.class, intent).setup().get();
    }

    @Test
    public void showsThreeRenderedListsAndSharesEachWithItsHeading() {
        RequiredDocumentsActivity activity = openFromHome();
        // lists, shares and headings are paired by index: each share button must send its own list
        // under its own heading.
        int[] lists = {R.id.activity_required_documents_tv_salaried, R.id.activity_required_documents_tv_sep,
                R.id.activity_required_documents_tv_senp};
        int[] shares = {R.id.activity_required_documents_tv_share_salaried,
                R.id.activity_required_documents_tv_share_sep, R.id.activity_required_documents_tv_share_senp};
        // Matched exactly, including the space before the newlines in the first heading.
        String[] headings = {"Required Documents for Salaried Person \n\n",
                "Required Documents for Self Employed Professional\n\n",
                "Required Documents for Self Employed Non Professional\n\n"};
        for (int i = 0; i < lists.length; i++) {
            String list = ((TextView) activity.findViewById(lists[i])).getText().toString();
            assertTrue(list, list.contains("PAN card"));
            // Tags or escaped markup in the text would mean the source HTML was shown literally
            // rather than rendered.
            assertFalse(list, list.contains("<b>") || list.contains("<br>") || list.contains("&lt;"));

            activity.findViewById(shares[i]).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            // The shared text is the displayed list itself, framed by heading and trailer, so any
            // change to either breaks the share.
            assertEquals(headings[i] + list + "\n\n" + CLOSING, share.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Each list carries its own content, so the three views cannot all show the same list.
        String salaried = ((TextView) activity.findViewById(lists[0])).getText().toString();
        assertTrue(salaried, salaried.contains("salary slips"));
        String sep = ((TextView) activity.findViewById(lists[1])).getText().toString();
        assertTrue(sep, sep.contains("professional degree"));
        String senp = ((TextView) activity.findViewById(lists[2])).getText().toString();
        assertTrue(senp, senp.contains("partnership deed"));
    }
}

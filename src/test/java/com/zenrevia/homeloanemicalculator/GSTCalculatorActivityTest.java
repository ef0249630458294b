/*
 * Robolectric tests that open the GST calculator from the Home tab and drive it only through its
 * on-screen keypad, rate slabs, mode radio buttons and edit dialog. open captures the MediaPlayer
 * the screen creates, and results joins the four result fields into one string that each test
 * compares with worked amounts. Slab edits and the sound and vibration switches are read from
 * pref_main preferences.
 */
package com.zenrevia.homeloanemicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.zenrevia.homeloanemicalculator.Activity.GSTCalculatorActivity;
import com.zenrevia.homeloanemicalculator.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GSTCalculatorActivityTest {

    private MediaPlayer player;

    /** Opens the GST calculator from the Home tab, with the tick sound known to the host. */
    private Activity open() {
        // The tick sound's resource URI is registered with the player shadow, giving it a 30 ms
        // length and no preparation delay, so the screen's player can prepare and play it.
        String tick = "android.resource://com.zenrevia.homeloanemicalculator/" + R.raw.tick;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tick), new ShadowMediaPlayer.MediaInfo(30, 0));
        // Keeps the last MediaPlayer created, so that each open replaces it and tests can check
        // whether the tick is playing.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0);
        // Page 0 of the pager is selected first, so the Home page's GST button is laid out before
        // the click.
        main.findViewById(R.id.fragment_home_tv_gst_calculator).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GSTCalculatorActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started activities, so the intent is launched by hand.
        return Robolectric.buildActivity(GSTCalculatorActivity.class, intent).setup().get();
    }

    private static void tap(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** GST|total|CGST|SGST as shown. */
    private static String results(Activity a) {
        return text(a, R.id.frag_gst_tv_value_gst_price) + "|" + text(a, R.id.frag_gst_tv_value_total_price) + "|"
                + text(a, R.id.frag_gst_tv_value_cgst) + "|" + text(a, R.id.frag_gst_tv_value_sgst);
    }

    private static void typeNumber(Activity a, String digits) {
        for (char c : digits.toCharArray()) {
            // Maps each character to a keypad button id by name: '.' goes to the dot button, and a
            // digit d goes to frag_gst_btn_d.
            String name = c == '.' ? "frag_gst_btn_dot" : "frag_gst_btn_" + c;
            tap(a, a.getResources().getIdentifier(name, "id", a.getPackageName()));
        }
    }

    @Test
    public void addAndRemoveGstAtEighteenPercent() {
        Activity a = open();
        typeNumber(a, "1000");
        assertEquals("1,000", text(a, R.id.frag_gst_et_value_original_cost));
        // 18% of 1,000 is 180, for a total of 1,180, split evenly into 90 CGST and 90 SGST.
        assertEquals("180|1,180|90|90", results(a));
        assertEquals(a.getString(R.string.frag_gst_calculator_tv_gross_amount), text(a, R.id.frag_gst_tv_title_total_price));

        // switching the mode recomputes the shown cost as GST-inclusive
        tap(a, R.id.frag_gst_rb_remove_gst);
        // Removing 18% from 1,000 gives 1,000 × 18 / 118 = 152.54 GST, leaving 847.46, with halves
        // of 76.27.
        assertEquals("152.54|847.46|76.27|76.27", results(a));
        assertEquals(a.getString(R.string.frag_gst_calculator_tv_net_amount), text(a, R.id.frag_gst_tv_title_total_price));
        assertEquals(a.getString(R.string.frag_gst_calculator_tv_main_gross_amount), text(a, R.id.frag_gst_tv_title_original_cost));

        tap(a, R.id.frag_gst_btn_all_clear);
        typeNumber(a, "1180");
        // Removing from 1,180 gives 1,180 × 18 / 118 = 180, leaving a net of 1,000.
        assertEquals("180|1,000|90|90", results(a));

        tap(a, R.id.frag_gst_rb_add_gst);
        // Switching back to add treats 1,180 as net: 1,180 × 18% = 212.4, for a total of 1,392.4,
        // with trailing zeros dropped.
        assertEquals("212.4|1,392.4|106.2|106.2", results(a));
        assertEquals(a.getString(R.string.frag_gst_calculator_tv_main_net_amount), text(a, R.id.frag_gst_tv_title_original_cost));
    }

    @Test
    public void commaDecimalLocaleKeepsTheAppsSeparators() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity a = open();
            typeNumber(a, "1234.5");
            assertEquals("1,234.5", text(a, R.id.frag_gst_et_value_original_cost));
            // 1,234.5 × 18% = 222.21, for a total of 1,456.71; the halves of 111.105 are shown as
            // 111.11.
            assertEquals("222.21|1,456.71|111.11|111.11", results(a));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void slabSelectionAndEditIsKept() {
        Activity a = open();
        typeNumber(a, "1000");
        TextView slab1 = a.findViewById(R.id.frag_gst_tv_gst_percentage_slab_1);
        TextView slab3 = a.findViewById(R.id.frag_gst_tv_gst_percentage_slab_3);
        tap(a, R.id.frag_gst_tv_gst_percentage_slab_1);
        // A slab tap toasts its percentage and recomputes with it: 1,000 × 5% = 50, with halves of
        // 25.
        assertEquals("5%", ShadowToast.getTextOfLatestToast());
        assertEquals("50|1,050|25|25", results(a));
        // The chosen slab gets the selected background and white text, while the others keep the
        // plain background and the theme colour.
        assertEquals(R.drawable.gst_tv_gst_percentage_round_background_selected, shadowOf(slab1.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.gst_tv_gst_percentage_round_background, shadowOf(slab3.getBackground()).getCreatedFromResId());
        assertEquals(a.getColor(R.color.white), slab1.getCurrentTextColor());
        assertEquals(a.getColor(R.color.colorTheme), slab3.getCurrentTextColor());

        // the edit dialog holds the selected slab's number; saving 15 updates, stores and recomputes
        EditText input = openEditDialog(a);
        assertEquals("5", input.getText().toString());
        input.setText("15");
        saveEditDialog();
        assertEquals("15%", slab1.getText().toString());
        assertEquals("150|1,150|75|75", results(a));
        // The edited value is saved with its percent sign under set_gst_percentage_slab_1.
        assertEquals("15%", slab1Pref(a));

        // blank input changes nothing
        openEditDialog(a).setText("  ");
        saveEditDialog();
        assertEquals("15%", slab1.getText().toString());
        assertEquals("15%", slab1Pref(a));
        // so does input that is no number
        openEditDialog(a).setText("1..8");
        saveEditDialog();
        assertEquals("15%", slab1.getText().toString());
        assertEquals("15%", slab1Pref(a));

        // a new start shows the kept value
        assertEquals("15%", text(open(), R.id.frag_gst_tv_gst_percentage_slab_1));
    }

    private static String slab1Pref(Activity a) {
        return a.getSharedPreferences("pref_main", Context.MODE_PRIVATE).getString("set_gst_percentage_slab_1", null);
    }

    private static EditText openEditDialog(Activity a) {
        tap(a, R.id.frag_gst_tv_gst_percentage_edit_button);
        // AlertDialog places a view set through setView inside its custom frame, and the EditText
        // is that frame's first child.
        FrameLayout custom = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        return (EditText) custom.getChildAt(0);
    }

    /**
     * Presses the positive button, then idles the looper so that anything the button posted runs
     * before the assertions.
     */
    private static void saveEditDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keypadLimitsDeleteAndClear() {
        Activity a = open();
        // two decimals at most: 00 after one decimal, a third decimal and a second dot are ignored
        typeNumber(a, "1.5");
        tap(a, R.id.frag_gst_btn_00);
        typeNumber(a, "79.");
        // After 1.5, 00 would make three decimals and is dropped; 7 makes 1.57, and the following
        // 9 and the dot are refused.
        assertEquals("1.57", text(a, R.id.frag_gst_et_value_original_cost));
        // right after the dot, 00 fills both places
        tap(a, R.id.frag_gst_btn_all_clear);
        typeNumber(a, "12.");
        tap(a, R.id.frag_gst_btn_00);
        assertEquals("12.00", text(a, R.id.frag_gst_et_value_original_cost));

        // Delete drops the last character and regroups
        tap(a, R.id.frag_gst_btn_all_clear);
        typeNumber(a, "12345");
        assertEquals("12,345", text(a, R.id.frag_gst_et_value_original_cost));
        tap(a, R.id.frag_gst_btn_delete);
        // Deleting turns 12,345 into 1,234: 1,234 × 18% = 222.12, for a total of 1,456.12, with
        // halves of 111.06.
        assertEquals("1,234", text(a, R.id.frag_gst_et_value_original_cost));
        assertEquals("222.12|1,456.12|111.06|111.06", results(a));

        // length limit: 12 digits (15 characters), then neither digits, 00 nor a dot are added
        tap(a, R.id.frag_gst_btn_all_clear);
        typeNumber(a, "1111111111111.");
        tap(a, R.id.frag_gst_btn_00);
        // Thirteen ones are typed but only twelve are kept, shown as 111,111,111,111, and the dot
        // and 00 add nothing.
        assertEquals("111,111,111,111", text(a, R.id.frag_gst_et_value_original_cost));

        // All Clear empties the cost and every result
        tap(a, R.id.frag_gst_btn_all_clear);
        assertEquals("", text(a, R.id.frag_gst_et_value_original_cost));
        assertEquals("|||", results(a));

        // an empty cost gives its toast instead of a result
        tap(a, R.id.frag_gst_tv_gst_percentage_slab_2);
        assertEquals(a.getString(R.string.frag_gst_calculator_toast_enter_original_cost), ShadowToast.getTextOfLatestToast());
        assertEquals("|||", results(a));

        // a dot on the empty field starts at zero
        tap(a, R.id.frag_gst_btn_dot);
        assertEquals("0.", text(a, R.id.frag_gst_et_value_original_cost));
        typeNumber(a, "5");
        assertEquals("0.5", text(a, R.id.frag_gst_et_value_original_cost));
        // The result is 0.06 on 0.5 rather than 0.09 at 18%, because the slab tapped on the empty
        // field stayed selected: 0.5 × 12% = 0.06, with halves of 0.03.
        assertEquals("0.06|0.56|0.03|0.03", results(a));
    }

    @Test
    public void soundAndVibrationFollowThePreferences() {
        // The shadow of this vibrator service records whether it is vibrating and for how long.
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        Activity a = open();
        tap(a, R.id.frag_gst_btn_1);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Each key press vibrates for 30 ms and starts the tick sound.
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        assertTrue(player.isPlaying());
        // a tap while the tick plays rewinds it
        tap(a, R.id.frag_gst_btn_2);
        assertFalse(player.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second the 30 ms vibration has ended, so later checks reflect only new taps.
        assertFalse(shadowOf(vibrator).isVibrating());
        // Both switches are committed before open, so the new activity reads them as off.
        a.getSharedPreferences("pref_main", Context.MODE_PRIVATE).edit()
                .putBoolean("sound_value", false).putBoolean("vibrate_value", false).commit();
        a = open();
        tap(a, R.id.frag_gst_btn_3);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(player.isPlaying());
        // With sound and vibration off, the key still enters its digit.
        assertEquals("3", text(a, R.id.frag_gst_et_value_original_cost));
    }
}

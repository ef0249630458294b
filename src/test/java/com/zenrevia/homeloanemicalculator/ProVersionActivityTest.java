/*
 * Robolectric tests for the premium screen, always reached through the main screen's Go Premium
 * entry. Purchase state is read from the isPremiumUser preference. With no billing service bound,
 * buying leaves the user unpaid and restoring shows the failure dialog. With OwningStore
 * registered as the billing service and AsyncTask work run inline, Go Premium asks for exactly the
 * premium product, and a cancelled purchase leaves the user unpaid. Restore then finds the owned
 * product, sets the flag and shows the restore dialog. A user already marked premium finds both
 * controls disabled and sees a toast.
 */
package com.zenrevia.homeloanemicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.IInAppBillingService;
import com.zenrevia.homeloanemicalculator.Activity.MainActivity;
import com.zenrevia.homeloanemicalculator.Activity.ProVersionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProVersionActivityTest {

    /**
     * Product id that OwningStore reports as owned and that Go Premium is expected to request.
     */
    private static final String PREMIUM = "com.zenrevia.homeloanemicalculator.premium";

    /** Stand-in store: owns the premium product and records what is asked to be bought. */
    private static class OwningStore extends IInAppBillingService.Stub {
        /**
         * Every sku passed to getBuyIntent, in call order, so the test can check exactly one
         * request was made.
         */
        final List<String> asked = new ArrayList<>();

        /**
         * For type "inapp" one purchase record is returned whose productId is PREMIUM; for any
         * other type the list is empty.
         */
        @Override public Bundle getPurchases(int v, String pkg, String type, String token) {
            Bundle b = new Bundle();
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", "inapp".equals(type)
                    ? new ArrayList<>(Collections.singletonList("{\"productId\":\"" + PREMIUM + "\"}")) : new ArrayList<>());
            return b;
        }
        /**
         * RESPONSE_CODE 1 with no buy intent in the bundle, as when the user cancels, so no
         * purchase is completed.
         */
        @Override public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) {
            asked.add(sku);
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 1); // the user cancels
            return b;
        }
        /**
         * 0 is the billing success response code, so in-app billing is reported as supported.
         */
        @Override public int isBillingSupported(int v, String pkg, String type) { return 0; }
        @Override public Bundle getSkuDetails(int v, String pkg, String type, Bundle skus) { return null; }
        @Override public int consumePurchase(int v, String pkg, String token) { return 0; }
        @Override public int stub(int v, String pkg, String type) { return 0; }
        @Override public Bundle getBuyIntentToReplaceSkus(int v, String pkg, List<String> old, String sku, String type, String payload) { return null; }
        @Override public Bundle getBuyIntentExtraParams(int v, String pkg, String sku, String type, String payload, Bundle extra) { return null; }
        @Override public Bundle getPurchaseHistory(int v, String pkg, String type, String token, Bundle extra) { return null; }
        @Override public int isBillingSupportedExtraParams(int v, String pkg, String type, Bundle extra) { return 0; }
    }

    /** Opens the premium screen from the Home tab. */
    private static Activity open() {
        // The intent comes from the app's own Home entry, so the screen starts with exactly what
        // the app sends.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0);
        main.findViewById(R.id.fragment_home_tv_go_premium).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProVersionActivity.class.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(ProVersionActivity.class, intent).setup().get();
        // Runs work posted during startup, such as the already-pro toast checked in the last test.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * A missing key counts as not premium.
     */
    private static boolean isPremium() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref_main", Context.MODE_PRIVATE)
                .getBoolean("isPremiumUser", false);
    }

    private static String dialogTitle(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.custom_dialog_payment_success_error_tv_title)).getText().toString();
    }

    @Test
    public void withoutStoreUserStaysUnpaidAndRestoreFails() {
        Activity a = open();
        // No billing service is registered in this test, so the tap can neither buy nor raise a
        // dialog.
        a.findViewById(R.id.activity_btn_pro_version_go_premium).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isPremium());
        assertNull(ShadowDialog.getLatestDialog());

        // Restore with no service reaches the failure dialog, whose button just dismisses it
        // without granting premium.
        a.findViewById(R.id.activity_tv_pro_version_restore_purchase).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.pro_version_dialog_fail_title_name), dialogTitle(dialog));
        dialog.findViewById(R.id.custom_dialog_payment_success_error_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(isPremium());

        // the toolbar's back arrow closes the screen
        Toolbar toolbar = a.findViewById(R.id.activity_pro_version_toolbar);
        // The navigation arrow is an ImageButton child of the toolbar, so every such child is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void ownedProductIsRestored() {
        OwningStore store = new OwningStore();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Binds the store to the billing bind intent, so the screen's bindService connects to
        // OwningStore.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
        // AsyncTask bodies run at once on the calling thread, so each click's effects can be
        // asserted straight after it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity a = open();

        // Go Premium asks the store for the premium product; a cancelled purchase leaves the user unpaid
        a.findViewById(R.id.activity_btn_pro_version_go_premium).performClick();
        assertEquals(Collections.singletonList(PREMIUM), store.asked);
        assertFalse(isPremium());

        a.findViewById(R.id.activity_tv_pro_version_restore_purchase).performClick();
        // Restore reads the owned purchase from getPurchases and sets isPremiumUser.
        assertTrue(isPremium());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.pro_version_dialog_restore_title_name), dialogTitle(dialog));
        // its button calls System.exit(0): not tapped
    }

    @Test
    public void premiumUserFindsControlsDisabled() {
        // Seeded before opening, so the screen starts already in the paid state.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_main", Context.MODE_PRIVATE).edit()
                .putBoolean("isPremiumUser", true).commit();
        Activity a = open();
        assertFalse(a.findViewById(R.id.activity_btn_pro_version_go_premium).isEnabled());
        assertFalse(a.findViewById(R.id.activity_tv_pro_version_restore_purchase).isEnabled());
        assertEquals(a.getString(R.string.pro_version_dialog_already_pro), ShadowToast.getTextOfLatestToast());
    }
}

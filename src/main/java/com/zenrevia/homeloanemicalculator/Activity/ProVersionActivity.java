/*
 * Sells and restores one premium product through the anjlab BillingProcessor and records ownership
 * as the "isPremiumUser" flag in the "pref_main" preferences that MainActivity reads at start.
 * onCreate sets up the toolbar and views, creates the processor with this activity as its billing
 * handler, and wires the buy and restore buttons; if the flag is already set, both are disabled. A
 * purchase arrives in onProductPurchased, restore scans the owned product list, and both routes
 * end in dialogPaymentSuccess. onActivityResult offers results to the processor first, and
 * onDestroy releases it.
 */
package com.zenrevia.homeloanemicalculator.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.zenrevia.homeloanemicalculator.R;

public class ProVersionActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    private Button btnProVersion;
    private TextView tvRestorePurchase;
    private BillingProcessor bp;
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Local copy of the stored flag, used in onCreate to lock the buttons and set true when a
     * restore finds the product.
     */
    private Boolean isPremium = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_version);

        // initComponent uses only the activity itself, so it may run before context is set;
        // context must be assigned before the status bar color and dialogs, which read it.
        initComponent();
        context = this;

        // This activity is both the host and the IBillingHandler, so the processor's callbacks
        // land in the four handler methods below.
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY_HERE", this);

        preferences = getSharedPreferences("pref_main", Context.MODE_PRIVATE);
        // One editor serves every write; each write ends in apply, which saves in the background.
        editor = preferences.edit();

        isPremium = preferences.getBoolean("isPremiumUser", false);


        btnProVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the purchase flow; its result returns through onActivityResult and
                // handleActivityResult, which then calls onProductPurchased.
                bp.purchase(ProVersionActivity.this, "com.zenrevia.homeloanemicalculator.premium");
            }
        });

        Window window = getWindow();
        // Clearing the translucent flag and asking to draw system bar backgrounds lets the
        // following status bar color take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(context, R.color.cardview_gradient_start));


        tvRestorePurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Owned ids are compared case-insensitively with the premium id. The first match
                // stores the flag, shows the restore dialog (action 1) and returns so the failure
                // dialog is skipped; no match, including an empty list, falls through to action 2.
                for (String owned_item : bp.listOwnedProducts()) {
                    if (owned_item.equalsIgnoreCase("com.zenrevia.homeloanemicalculator.premium")) {
                        editor.putBoolean("isPremiumUser", true).apply();
                        isPremium = true;

                        //the dialog button exits the app so premium state is reloaded on restart
                        dialogPaymentSuccess(1);
                        return;
                    }
                }
                dialogPaymentSuccess(2);
            }
        });

        // Runs after the listeners are attached; disabling both views blocks a second purchase or
        // restore for a user already marked premium.
        if (isPremium) {
            btnProVersion.setEnabled(false);
            tvRestorePurchase.setEnabled(false);
            Toast.makeText(this, getResources().getString(R.string.pro_version_dialog_already_pro), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Stores the flag without looking at productId; this screen only ever starts a purchase
        // for the one premium id.
        editor.putBoolean("isPremiumUser", true).apply();

        //the dialog button exits the app so premium state is reloaded on restart
        dialogPaymentSuccess(0);
    }

    /**
     * These callbacks take no action; restoring happens only when the restore text is tapped.
     */
    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }


    @Override
    public void onBillingInitialized() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // handleActivityResult returns true when the result belongs to a billing flow; any other
        // result goes to the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    protected void onDestroy() {
        if (bp != null) {
            // Frees the processor's connection to the billing service when the activity goes away.
            bp.release();
        }
        super.onDestroy();
    }

    /**
     * action 0 is a finished purchase, 1 a successful restore, 2 a restore that found nothing; any
     * other value shows the layout's default texts with no listener on the button.
     */
    private void dialogPaymentSuccess(int action) {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_payment_success_failure);

        ImageView ivStatus = dialog.findViewById(R.id.custom_dialog_payment_success_error_imageview);
        TextView tvTitle = dialog.findViewById(R.id.custom_dialog_payment_success_error_tv_title);
        TextView tvDescription = dialog.findViewById(R.id.custom_dialog_payment_success_error_tv_description);
        TextView btnAction = dialog.findViewById(R.id.custom_dialog_payment_success_error_button);

        if (action == 0) {
            tvTitle.setText(getResources().getString(R.string.pro_version_dialog_success_title_name));
            tvDescription.setText(getResources().getString(R.string.pro_version_dialog_success_subtitle_name));
            btnAction.setText(getResources().getString(R.string.pro_version_dialog_success_btn));
            ivStatus.setImageResource(R.drawable.ic_success);
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    System.exit(0);
                }
            });
        } else if (action == 1) {
            tvTitle.setText(getResources().getString(R.string.pro_version_dialog_restore_title_name));
            tvDescription.setText(getResources().getString(R.string.pro_version_dialog_restore_subtitle_name));
            btnAction.setText(getResources().getString(R.string.pro_version_dialog_restore_btn));
            ivStatus.setImageResource(R.drawable.ic_success);
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Both success buttons end the whole process, so this screen and MainActivity
                    // are rebuilt on the next launch.
                    System.exit(0);
                }
            });
        } else if (action == 2) {
            tvTitle.setText(getResources().getString(R.string.pro_version_dialog_fail_title_name));
            tvDescription.setText(getResources().getString(R.string.pro_version_dialog_fail_subtitle_name));
            btnAction.setText(getResources().getString(R.string.pro_version_dialog_fail_btn));
            ivStatus.setImageResource(R.drawable.ic_failure);
            // The failure button only closes the dialog, leaving the user on this screen to try
            // again.
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    private void initComponent() {
        btnProVersion = findViewById(R.id.activity_btn_pro_version_go_premium);
        tvRestorePurchase = findViewById(R.id.activity_tv_pro_version_restore_purchase);

        Toolbar mToolbar = findViewById(R.id.activity_pro_version_toolbar);
        setSupportActionBar(mToolbar);
        // The support action bar exists once the toolbar is set above; the navigation click below
        // just finishes this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getResources().getString(R.string.pro_version_title_name));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

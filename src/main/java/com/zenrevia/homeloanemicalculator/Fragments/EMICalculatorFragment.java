/*
 * Computes a monthly loan instalment from an amount, an annual rate and a tenure. It shows the
 * EMI, total interest, principal and total payable, and builds a plain-text summary for sharing.
 * onViewCreated wires every listener, and the calculate handler reads the three fields, converts
 * years to months, applies the amortisation formula and formats each result through
 * addingCommaOfValue. The full details button passes the last results to EMIFullDetailsActivity
 * and starts loading an interstitial ad at the same time; when that screen returns with request
 * code 1, onActivityResult shows a short loading dialog and then the ad. Ads are skipped when the
 * stored premium flag is set, and isAdShownOneTime stops further loads and shows once an
 * interstitial has appeared.
 */
package com.zenrevia.homeloanemicalculator.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenrevia.homeloanemicalculator.Activity.EMIFullDetailsActivity;
import com.zenrevia.homeloanemicalculator.R;
import com.zenrevia.homeloanemicalculator.Utils.MyConstant;
import com.zenrevia.homeloanemicalculator.Utils.Utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

public class EMICalculatorFragment extends Fragment
{
    private Context context;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * cardViewResult stays hidden until the first successful calculation; cardViewAds holds the
     * banner and is revealed with it only for non-premium users.
     */
    private CardView cardViewResult,cardViewAds;

    private LinearLayout adContainer;

    private AdRequest adRequest;
    private AdView admobAdView;
    /**
     * Set by the load callback and cleared when the ad is shown, dismissed or fails to show, so a
     * non-null value means a loaded ad that has not been displayed yet.
     */
    private InterstitialAd mInterstitialAd;
    // the loading dialog shown before the interstitial, and the handler that closes it
    private Dialog loadingDialog;
    /**
     * Non-null only after showInterstitialAd has run, which is also when loadingDialog is set, so
     * onDestroy uses it to tell whether a dialog exists.
     */
    private Handler handler;

    private EditText etAmount,etInterest,etTenure;
    private TextView btnReset, btnCalculate ,tvTenure,btnFullDetailsEMI;

    private RadioButton rbYears,rbMonths;
    private RadioGroup rbgTenure;

    // 0 = tenure entered in years, 1 = tenure entered in months
    private int isTenureInYear=0;

    private TextView tvEMI,tvInterest,tvPrincipal,tvTotalPayable;

    private String etAmountFormattedString;
    private String etInterestFormattedString;
    /**
     * Selects the grouping style: 0 makes addingCommaOfValue insert a comma every three digits by
     * hand and the amount watcher use "#,###,###,###"; 1 uses the "#,##,###" DecimalFormat pattern
     * in both. Nothing in this class changes it, so 1 is what runs.
     */
    private int defaultCommaSeparatorValue = 1;

    // for share content
    private String shareBody="";

    // rate and months of the last calculation, sent to the full details screen
    private String calculatedInterest;
    /**
     * Always a month count, because the calculation converts years before storing it.
     */
    private int calculatedTenure;
    private TextView tvShare;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private boolean isPremium = false;
    /**
     * Not persisted, so it starts as false again whenever a new fragment instance is created.
     */
    private boolean isAdShownOneTime = false;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_emi_calculator,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The host activity serves as the context for ads, analytics, preferences and toasts
        // throughout the fragment.
        context = getActivity();

        // The completion callback is empty, and the later ad loads do not wait for it.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Must run before the listeners below, since each of them dereferences views that
        // initComponent looks up.
        initComponent(view);

        preferences = context.getSharedPreferences("pref_main",Context.MODE_PRIVATE);
        // Read once per view creation, so a change to the stored flag is not seen until the view
        // is created again.
        isPremium = preferences.getBoolean("isPremiumUser",false);

        rbgTenure.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The checked id is resolved to a view and compared by reference; any other id
                // leaves the tenure unit unchanged.
                RadioButton rb = group.findViewById(checkedId);
                if (rb == rbYears)
                {
                    tvTenure.setText(getResources().getText(R.string.tv_rb_years_heading));
                    isTenureInYear=0;
                }
                else if (rb == rbMonths)
                {
                    tvTenure.setText(getResources().getText(R.string.tv_rb_months_heading));
                    isTenureInYear=1;
                }
            }
        });

        // button reset listener
        btnReset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                etAmount.setText("");
                etInterest.setText("");
                etTenure.setText("");
                // When months was selected, checking rbYears also fires the group listener, which
                // restores the years heading.
                rbYears.setChecked(true);
                isTenureInYear=0;

                if (cardViewResult.getVisibility() == View.VISIBLE)
                {
                    cardViewResult.setVisibility(View.GONE);
                }
            }
        });

        // Btn Calculate listener
        btnCalculate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checks run in order, so only the first missing field gets a toast. A tenure
                // of 0 is rejected because the formula below would divide by zero months.
                if (etAmount.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(context,getResources().getText(R.string.toast_enter_loan_amount),Toast.LENGTH_LONG).show();
                }
                else if (etInterest.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(context,getResources().getText(R.string.toast_enter_rate_of_interest),Toast.LENGTH_LONG).show();
                }
                else if (etTenure.getText().toString().trim().equalsIgnoreCase("") || Integer.parseInt(etTenure.getText().toString().trim()) == 0)
                {
                    Toast.makeText(context,getResources().getText(R.string.toast_enter_tenure),Toast.LENGTH_LONG).show();
                }
                else
                {
                    // analytics user property for this action
                    firebaseAnalytics.setUserProperty("EMI","Calculate EMI");

                    // Amount and rate pass through Utility.removeCommaSeparator before parsing,
                    // since the amount watcher inserts grouping commas into the field's text.
                    double principalLoan = Double.parseDouble(Utility.removeCommaSeparator(context, etAmount.getText().toString().trim()));
                    double interestRate = Double.parseDouble(Utility.removeCommaSeparator(context, etInterest.getText().toString().trim()));
                    int tenure = Integer.parseInt(etTenure.getText().toString().trim());

                    // check taking tenure is year or month
                    if (isTenureInYear == 0)
                    {
                        // For example, 20 years becomes 240 monthly instalments.
                        tenure = tenure * 12;
                    }
                    // The rate is kept as the typed text, not the parsed number.
                    calculatedInterest = etInterest.getText().toString().trim();
                    calculatedTenure = tenure;

                    // formula to calculate EMI
                    double I = interestRate/12;

                    double powerFactor = Math.pow((1+(I/100)),tenure);
                    double multiplyFactor = ((I * principalLoan / 100) * powerFactor);
                    double divideFactor = powerFactor - 1;

                    // A zero rate makes the denominator 0, so the EMI is then the principal over the months.
                    double EMI = (I == 0) ? principalLoan / tenure : multiplyFactor/divideFactor;

                    // Continuing the example, the total is about 106618.55, so the total interest
                    // is about 6618.55.
                    double totalAmount = EMI * tenure;

                    // US symbols keep '.' as the decimal separator, so Double.parseDouble accepts
                    // the output whatever the device locale.
                    DecimalFormat twoDecimalPlaces = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

                    // Each value is rounded to two decimals with "#.##", parsed back to a double,
                    // formatted with US separators, and then regrouped by addingCommaOfValue.
                    // That method removes the commas added by that format before grouping
                    // again.
                    tvEMI.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(twoDecimalPlaces.format(EMI)))));
                    tvInterest.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(twoDecimalPlaces.format(totalAmount-principalLoan)))));
                    tvPrincipal.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(twoDecimalPlaces.format(principalLoan)))));
                    tvTotalPayable.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(twoDecimalPlaces.format(totalAmount)))));

                    // share content
                    shareBody = "Home Loan EMI Calculation\n\n"
                            + "Loan Amount : "+tvPrincipal.getText()+"\n"
                            +"Interest Rate : "+etInterest.getText().toString().trim()+"%\n"
                            +"Loan Term : "+((isTenureInYear == 0) ? (tenure/12)+" Years" : tenure+" Months");
                    // In years mode, the loan term line above divides the month count back by 12,
                    // which recovers the number of years that was entered.
                    shareBody += "\n\n\n"
                            + "EMI(Monthly Payable) : "+tvEMI.getText().toString()+"\n"
                            + "Total Interest : "+tvInterest.getText().toString()+"\n"
                            + "Principal Amount : "+tvPrincipal.getText()+"\n"
                            + "Total Payable : "+tvTotalPayable.getText().toString();
                    shareBody += "\n\n\nCalculated from Home Loan EMI Calculator. Download App https://play.google.com/store/apps/details?id=com.zenrevia.homeloanemicalculator";

                    // The result card and banner are revealed only on the first calculation. Later
                    // calculations just refresh the texts, so the banner request is sent once per
                    // view.
                    if (cardViewResult.getVisibility() != View.VISIBLE)
                    {
                        cardViewResult.setVisibility(View.VISIBLE);

                        // adding ads bottom of the activity
                        if (cardViewAds.getVisibility() != View.VISIBLE && !isPremium)
                        {
                            cardViewAds.setVisibility(View.VISIBLE);

                            AdRequest adRequest = new AdRequest.Builder().build();
                            admobAdView.loadAd(adRequest);
                        }
                    }
                }
            }
        });

        // share listener, it calling when share button is click
        // share activity with share content in you want to share with anyone
        tvShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Before any calculation, shareBody is still the empty string set at its
                // declaration.
                final Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.text_home_loan_emi_calculation));
                send.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(send, getResources().getText(R.string.text_share_with)));
            }
        });

        // it opening full EMI details screen
        btnFullDetailsEMI.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // analytics user property for this action
                firebaseAnalytics.setUserProperty("EMI","Full EMI Details");

                // Principal, EMI and totals are sent as the displayed comma-grouped strings, not
                // as numbers.
                Intent intent = new Intent(context, EMIFullDetailsActivity.class);
                intent.putExtra(MyConstant.PRINCIPAL_AMOUNT,tvPrincipal.getText().toString().trim());
                intent.putExtra(MyConstant.INTEREST_AMOUNT,calculatedInterest);
                // The rate and the tenure are those of the last calculation, so they match the
                // results shown even after the fields have changed. The calculation already
                // converted the tenure to months, so the details screen receives a month count.
                intent.putExtra(MyConstant.PERIOD,calculatedTenure);

                intent.putExtra(MyConstant.MONTHLY_EMI,tvEMI.getText().toString().trim());
                intent.putExtra(MyConstant.TOTAL_INTEREST,tvInterest.getText().toString().trim());
                intent.putExtra(MyConstant.TOTAL_PAYMENT,tvTotalPayable.getText().toString().trim());
                // Request code 1 is what onActivityResult matches when deciding to show the
                // interstitial after this screen returns.
                startActivityForResult(intent,1);

                // The ad loads while the details screen is open, and showing it is deferred to
                // onActivityResult. Nothing loads without a connection, for premium users, or
                // after an ad has already been shown.
                if (!isPremium && !isAdShownOneTime && Utility.checkConnection(context)) {
                    adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(Objects.requireNonNull(getActivity()), "ca-app-pub-0000000000000000/0000000000", adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                    // The mInterstitialAd reference will be null until
                                    // an ad is loaded.
                                    mInterstitialAd = interstitialAd;
                                    Log.i("FBAudienceNetwork", "onAdLoaded");
                                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Called when fullscreen content is dismissed.
                                            // Make sure to set your reference to null so you don't
                                            // show it a second time.
                                            mInterstitialAd = null;
                                            Log.d("TAG", "The ad was dismissed.");
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            // Called when fullscreen content failed to show.
                                            // Make sure to set your reference to null so you don't
                                            // show it a second time.
                                            mInterstitialAd = null;
                                            Log.d("TAG", "The ad failed to show.");
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Called when fullscreen content is shown.
                                            Log.d("TAG", "The ad was shown.");
                                            // Setting this blocks every later load and show for
                                            // this fragment instance.
                                            isAdShownOneTime = true;
                                            mInterstitialAd = null;
                                        }
                                    });
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    // Handle the error
                                    Log.i("FBAudienceNetwork", loadAdError.getMessage());
                                    // The reference stays null, so onActivityResult shows no
                                    // dialog for this return.
                                    mInterstitialAd = null;
                                }
                            });
                }

            }
        });


        // it change value to the format like string value
        // 1000 to 1,000 = for indian format comes like 1,11,111
        // for international format it show like 11,111
        etAmount.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing...
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // do nothing....
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself first because setText would re-enter
                // afterTextChanged and loop. It is attached again at the end, even after a parse
                // failure.
                etAmount.removeTextChangedListener(this);
                try {
                    String originalString = s.toString();

                    Long longVal;
                    if (originalString.contains(",")) {
                        // For example, typing a digit after "1,000" gives "1,0000", which becomes
                        // "10000" here and is shown as "10,000".
                        originalString = originalString.replaceAll(",", "");
                    }
                    // Empty text after deleting everything, or digits beyond the long range, throw
                    // NumberFormatException; it is caught and the text is left as typed.
                    longVal = Long.parseLong(originalString);
                    if (defaultCommaSeparatorValue == 0) {
                        DecimalFormat formatter = new DecimalFormat("#,###,###,###", DecimalFormatSymbols.getInstance(Locale.US));
                        etAmountFormattedString = formatter.format(longVal);
                    } else if (defaultCommaSeparatorValue == 1) {
                        DecimalFormat formatter = new DecimalFormat("#,##,###", DecimalFormatSymbols.getInstance(Locale.US));
                        etAmountFormattedString = formatter.format(longVal);
                    }

                    etAmount.setText(etAmountFormattedString);
                    // Replacing the text moves the cursor, so it is put back at the end for
                    // continued typing.
                    etAmount.setSelection(etAmount.getText().length());
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                }
                etAmount.addTextChangedListener(this);
            }
        });

    }

    // private method for initialize all component of the fragment
    private void initComponent(View view)
    {
        // card view for result and ads
        cardViewResult = view.findViewById(R.id.card_view_result);
        cardViewAds = view.findViewById(R.id.card_view_ads);

        // adding ads container
        adContainer = view.findViewById(R.id.fragment_emi_calculator_banner_adView);

        // EditText initialized
        etAmount = view.findViewById(R.id.main_ed_loan_amount);
        etInterest = view.findViewById(R.id.main_ed_interest);
        etTenure = view.findViewById(R.id.main_ed_tenure);

        // TextView initialized
        btnReset = view.findViewById(R.id.main_btn_reset);
        btnCalculate = view.findViewById(R.id.main_btn_calculate);
        btnFullDetailsEMI = view.findViewById(R.id.dialog_tv_full_details);
        tvTenure = view.findViewById(R.id.main_tv_temp_tenure);

        // RadioButton and RadioGroup initialized
        rbMonths = view.findViewById(R.id.main_rb_months);
        rbYears = view.findViewById(R.id.main_rb_years);
        rbgTenure = view.findViewById(R.id.main_rbg_tenure);

        // TextView initialized of result part of the EMI and other
        tvEMI = view.findViewById(R.id.dialog_tv_emi);
        tvInterest = view.findViewById(R.id.dialog_tv_interest);
        tvPrincipal = view.findViewById(R.id.dialog_tv_principal);
        tvTotalPayable = view.findViewById(R.id.dialog_tv_total_payable);

        // TextView initialized for share feature
        tvShare = view.findViewById(R.id.dialog_tv_share);

        // AdView initialized
        admobAdView = view.findViewById(R.id.fragment_emi_calculator_banner_admob_adView);
    }

    // private method for adding comma to the value
    private String addingCommaOfValue(String finalText) {
        // Rebuilds the grouping from scratch: commas are removed, a leading sign is kept in front,
        // the fraction is split off, and only the integer part is regrouped.
        String formattedText = "";
        // remove comma from the text
        boolean isPaise = false;
        String paiseValue = "";

        finalText = finalText.replaceAll(",", "");

        // keep a leading sign and strip sign characters from the number
        if (finalText.charAt(0) == '+' || finalText.charAt(0) == '-') {
            formattedText = formattedText + Character.toString(finalText.charAt(0));
            finalText = finalText.replaceAll("[-\\+]", "");
        }

        // Example: "-1,234.5" keeps "-", then "1234.5" splits into "1234" and ".5". The fraction
        // is appended unchanged after grouping, giving "-1,234.5", so its digits never get commas.
        String[] v = finalText.split("\\.");
        if (v.length == 2) {
            isPaise = true;
            paiseValue = "." + v[1];
            finalText = v[0];
        }
        int textLength = finalText.length();
        if (defaultCommaSeparatorValue == 0) {
            for (int i = 0; i < textLength; i++) {
                // Example: "1234567" has length 7, so commas go before i = 1 and i = 4, giving
                // "1,234,567".
                if ((textLength - i) % 3 == 0 && i != 0) {
                    formattedText = formattedText + ",";
                }
                formattedText = formattedText + finalText.charAt(i);
            }
        } else if (defaultCommaSeparatorValue == 1) {
            DecimalFormat formatter = new DecimalFormat("#,##,###", DecimalFormatSymbols.getInstance(Locale.US));
            // Only the integer part reaches here, and the pattern has no fraction digits, so no
            // rounding happens.
            formattedText = formatter.format(Double.parseDouble(finalText));
        }
        if (isPaise) {
            formattedText = formattedText + paiseValue;
        }

        return formattedText;
    }

    /**
     * Shows a non-cancelable loading dialog with a spinner, then tries to show the loaded
     * interstitial after a fixed delay.
     */
    private void showInterstitialAd(final Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The loading dialog cannot be dismissed by the user. Only the delayed runnable below,
        // or onDestroy, closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.custom_dialog_loading_ads);

        ImageView iv = dialog.findViewById(R.id.dialog_loading_ads_iv_gif);
        Glide.with(context).load(R.drawable.ic_loading_spinner).into(iv);

        dialog.show();
        // Kept in a field so onDestroy can close the dialog if the fragment goes away during the
        // delay.
        loadingDialog = dialog;

        handler = new Handler();
        // After 2000 ms the dialog closes, and the ad is shown only if the reference is still set;
        // otherwise the attempt is only logged.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(Objects.requireNonNull(getActivity()));
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
        }, 2000);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the return from the full details screen, started with code 1, can trigger the
        // interstitial.
        if (requestCode == 1) {
            // If the ad is still loading or has failed, no dialog appears, and nothing retries for
            // this return.
            if (!isPremium && !isAdShownOneTime && Utility.checkConnection(context) && mInterstitialAd != null) {
                showInterstitialAd(context);
            }
        }

    }

    @Override
    public void onDestroy() {
        if (admobAdView != null) {
            admobAdView.destroy();
        }
        // A loading dialog still waiting for its ad closes with the fragment.
        if (handler != null) {
            // Clearing the queue cancels the pending runnable, so it cannot dismiss the dialog or
            // call getActivity after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}

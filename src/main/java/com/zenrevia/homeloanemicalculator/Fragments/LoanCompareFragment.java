/*
 * Compares two loans side by side: after checking amount, annual interest rate and tenure for
 * each, the Calculate handler works out each loan's monthly instalment, total interest and total
 * payable, plus the absolute differences. It writes these figures into the result views and builds
 * a plain-text summary in shareBody for the Share button. Views are bound once in initView, which
 * onViewCreated must call before it registers listeners or builds the ad. The tenure radio group
 * sets the shared isTenureInYear flag that both the calculation and the summary read. Amount
 * fields regroup their digits as the user types, and addingCommaOfValue regroups every displayed
 * figure.
 */
package com.zenrevia.homeloanemicalculator.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenrevia.homeloanemicalculator.R;
import com.zenrevia.homeloanemicalculator.Utils.Utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Keeps every view reference as a field because the listeners registered in onViewCreated read and
 * write them across separate clicks.
 */
public class LoanCompareFragment extends Fragment {

    /**
     * The hosting activity, captured in onViewCreated. It is used for toasts, shared preferences,
     * analytics and ad setup.
     */
    private Context context;
    /**
     * Opened on the "pref_main" file; only the isPremiumUser flag is read from it here.
     */
    private SharedPreferences preferences;
    /**
     * Collection is switched on in onViewCreated, and each successful calculation sets the "EMI"
     * user property.
     */
    private FirebaseAnalytics firebaseAnalytics;

    private RadioGroup rbgTenure;
    private RadioButton rbMonths, rbYears;
    /**
     * btnReset, btnCalculate and btnShare are TextViews acting as buttons; only click listeners
     * are attached to them.
     */
    private TextView tvTenureLoan1, tvTenureLoan2, btnReset, btnCalculate, btnShare;
    private TextView tvResultsEMILoan1, tvResultsInterestLoan1, tvResultsPrincipalLoan1, tvResultsTotalPayLoan1;
    private TextView tvResultsEMILoan2, tvResultsInterestLoan2, tvResultsPrincipalLoan2, tvResultsTotalPayLoan2;
    private TextView tvResultsEMIDifference, tvResultsInterestDifference, tvResultsPrincipalDifference, tvResultsTotalPayDifference;
    /**
     * cardViewResult is shown after a valid calculation and hidden by Reset. cardViewAds is shown
     * once, on the first result, and only for non-premium users.
     */
    private CardView cardViewResult, cardViewAds;
    /**
     * Container the banner AdView is added to. It is bound in initView, so that call must come
     * before the ad setup.
     */
    private LinearLayout adContainer;

    private EditText etLoan1Amount, etLoan2Amount;
    private EditText etLoan1Interest, etLoan2Interest;
    private EditText etLoan1Tenure, etLoan2Tenure;

    /**
     * Tenure unit flag: 0 means the tenure fields hold years, and 1 means months. The Years button
     * and Reset set 0; the Months button sets 1.
     */
    private int isTenureInYear = 0;
    /**
     * Plain-text summary of the latest valid comparison. It stays empty until Calculate succeeds,
     * so sharing before then sends an empty body.
     */
    private String shareBody = "";

    /**
     * Last formatted amount that each amount field's text watcher wrote back into its field.
     */
    private String etAmountFormattingStringLoan1, etInterestFormattingStringLoan1;
    private String etAmountFormattingStringLoan2, etInterestFormattingStringLoan2;
    /**
     * Read from preferences in onViewCreated. When it is true, no AdView is created and the ad
     * card is never shown, so adView stays null.
     */
    private Boolean isPremium = false;
    /**
     * Digit-grouping choice shared by the amount watchers and addingCommaOfValue. A value of 0
     * selects the three-digit pattern or loop; a value of 1 selects the "#,##,###" DecimalFormat
     * pattern.
     */
    private int defaultCommaSeparatorValue = 1;

    /**
     * Banner ad, created only for non-premium users. It is released in onDestroy, or when the view
     * is created again.
     */
    private AdView adView;

    public LoanCompareFragment() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; binding and listener setup wait for onViewCreated, when the
        // view exists.
        return inflater.inflate(R.layout.fragment_compare_loan, null);
    }

    /**
     * Runs setup in a fixed order: bind views, read the premium flag, build the ad, then attach
     * the listeners that depend on those fields.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        //Init Ads
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            // The SDK start callback is empty, so nothing in this fragment waits for Mobile Ads
            // initialisation.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        //Attach View
        initView(view);
        //Settings Shared Preference
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = context.getSharedPreferences("pref_main", 0);
        // A missing key defaults to false, so any user without the stored flag gets ads.
        isPremium = preferences.getBoolean("isPremiumUser", false);

        // Show ads
        if(!isPremium){
            // Audience Network is initialised only if it is not already running; the init listener
            // only logs the result message.
            if(!AudienceNetworkAds.isInitialized(context)){
                AudienceNetworkAds.buildInitSettings(context).withInitListener(new AudienceNetworkAds.InitListener() {
                    @Override
                    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                        Log.d("FBAudienceNetwork", initResult.getMessage());
                    }
                }).initialize();
            }

            // A recreated view gets a new banner, so the previous one is released first.
            if(adView != null){
                adView.destroy();
            }
            // Requests the 250-dp-tall rectangle banner. Here it is only created and attached;
            // loading waits until results are first shown.
            adView = new AdView(getActivity(), "YOUR_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
            // Add the ad view to the layout
            adContainer.addView(adView);
            // Listen for ad events
            adView.setAdListener(new AdListener() {
                // All four ad callbacks are empty, so ad errors, loads, clicks and impressions
                // have no effect on the screen.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
        }

        // Relabels both loans' tenure headings together. The flag set here is read by Calculate
        // when it is clicked, so changing the unit after a calculation only affects the next one.
        rbgTenure.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rbg, int id) {
                // Resolves the checked id back to a button so it can be compared by identity with
                // the bound year and month buttons. Any other id leaves the flag unchanged.
                RadioButton rb = rbg.findViewById(id);

                if (rb == rbYears) {
                    tvTenureLoan1.setText(getResources().getText(R.string.tv_rb_years_heading));
                    tvTenureLoan2.setText(getResources().getText(R.string.tv_rb_years_heading));
                    // Years: the calculation multiplies each tenure by 12.
                    isTenureInYear = 0;
                } else if (rb == rbMonths) {
                    tvTenureLoan1.setText(getResources().getText(R.string.tv_rb_months_heading));
                    tvTenureLoan2.setText(getResources().getText(R.string.tv_rb_months_heading));
                    // Months: each tenure is used as entered.
                    isTenureInYear = 1;
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Clearing the amount fields also fires their watchers. Long.parseLong throws on
                // the empty text, the watcher catches it, and the fields stay empty.
                etLoan1Amount.setText("");
                etLoan2Amount.setText("");
                etLoan1Interest.setText("");
                etLoan2Interest.setText("");
                etLoan1Tenure.setText("");
                etLoan2Tenure.setText("");
                // Checking Years fires the radio listener, which relabels both tenure headings;
                // the flag is also set directly below.
                rbYears.setChecked(true);
                isTenureInYear = 0;
                // Only the result card is hidden; the ad card stays visible once it has been
                // shown.
                if (cardViewResult.getVisibility() == View.VISIBLE) {
                    cardViewResult.setVisibility(View.GONE);
                }
            }
        });

        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks fields in a fixed order and stops at the first problem with a single
                // toast: amount 1, amount 2, rate 1, rate 2, tenure 1, tenure 2. A tenure of 0 is
                // rejected because both the instalment formula and the zero-rate branch divide by
                // the month count.
                if(etLoan1Amount.getText().toString().trim().equalsIgnoreCase("")){
                    Toast.makeText(context, getResources().getText(R.string.toast_enter_amount_loan_1),Toast.LENGTH_LONG).show();
                }else if(etLoan2Amount.getText().toString().trim().equalsIgnoreCase("")){
                    Toast.makeText(context, getResources().getText(R.string.toast_enter_amount_loan_2),Toast.LENGTH_LONG).show();
                }else if(etLoan1Interest.getText().toString().trim().equalsIgnoreCase("")){
                    Toast.makeText(context, getResources().getText(R.string.toast_enter_rate_of_interest_loan_1),Toast.LENGTH_LONG).show();
                }else if(etLoan2Interest.getText().toString().trim().equalsIgnoreCase("")){
                    Toast.makeText(context, getResources().getText(R.string.toast_enter_rate_of_interest_loan_2),Toast.LENGTH_LONG).show();
                }else if(etLoan1Tenure.getText().toString().trim().equalsIgnoreCase("") || Integer.parseInt(etLoan1Tenure.getText().toString().trim()) == 0){
                    Toast.makeText(context, getResources().getText(R.string.toast_enter_tenure_loan_1),Toast.LENGTH_LONG).show();
                }else if(etLoan2Tenure.getText().toString().trim().equalsIgnoreCase("") || Integer.parseInt(etLoan2Tenure.getText().toString().trim()) == 0){
                    Toast.makeText(context, getResources().getText(R.string.toast_enter_tenure_loan_2),Toast.LENGTH_LONG).show();
                }else {
                    //Log analytics user property
                    firebaseAnalytics.setUserProperty("EMI","Compare Loan");

                    //Execute EMI For Loan 1
                    double loanAmountLoan1 = Double.parseDouble(Utility.removeCommaSeparator(context, etLoan1Amount.getText().toString().trim()));
                    // Rates pass through the same comma-removal helper as amounts before parsing.
                    // They are annual percentages, e.g. 12 for 12% a year; a rate of 0 passes
                    // validation.
                    double rateOfInterestLoan1 = Double.parseDouble(Utility.removeCommaSeparator(context, etLoan1Interest.getText().toString().trim()));
                    // Parsed as a whole number, in years or months depending on isTenureInYear.
                    int loanTenureLoan1 = Integer.parseInt(etLoan1Tenure.getText().toString().trim());

                    //Execute EMI For Loan 2
                    double loanAmountLoan2 = Double.parseDouble(Utility.removeCommaSeparator(context, etLoan2Amount.getText().toString().trim()));
                    double rateOfInterestLoan2 = Double.parseDouble(Utility.removeCommaSeparator(context, etLoan2Interest.getText().toString().trim()));
                    int loanTenureLoan2 = Integer.parseInt(etLoan2Tenure.getText().toString().trim());

                    // Converts both tenures to months, e.g. 20 years becomes 240. The summary text
                    // later divides by 12 to show years again.
                    if(isTenureInYear == 0){
                        loanTenureLoan1 = loanTenureLoan1 * 12;
                        loanTenureLoan2 = loanTenureLoan2 * 12;
                    }

                    // The monthly rate is kept in percent (12 → 1) and as a fraction R (0.01), and
                    // (1+R) is raised to the month count. Example: 100000 at 12% for 1 year gives
                    // (1.01)^12 ≈ 1.126825. The instalment is then 100000 × 1 / 100 × 1.126825 /
                    // 0.126825 ≈ 8884.88.
                    double monthlyRateOfInterestLoan1 = rateOfInterestLoan1 / 12;
                    double rateOfInterestTotalLoan1 = monthlyRateOfInterestLoan1 / 100;
                    double totalOfTenureWithRateLoan1 = rateOfInterestTotalLoan1 + 1;
                    // The month count is held as a double so it can feed Math.pow and the
                    // total-payable products directly.
                    double totalTenureOfMonthsLoan1 = loanTenureLoan1;
                    // (1+R)^N for the tenure in months. With a zero rate this is exactly 1, so the
                    // divisor below is 0 and the EMI is then the amount over the months.
                    double valueToPutInFormulaLoan1 = Math.pow(totalOfTenureWithRateLoan1, totalTenureOfMonthsLoan1);
                    //Applying values in EMI Formula : P x R x (1+R)^N / [(1+R)^N-1]
                    double formulaCalculationLoan1 = (monthlyRateOfInterestLoan1 == 0) ? loanAmountLoan1 / totalTenureOfMonthsLoan1 : ((loanAmountLoan1 * monthlyRateOfInterestLoan1 / 100) * valueToPutInFormulaLoan1) / (valueToPutInFormulaLoan1 - 1);

                    // Loan 2 repeats the loan 1 steps with its own inputs. Both loans use the same
                    // tenure unit because isTenureInYear is shared.
                    double monthlyRateOfInterestLoan2 = rateOfInterestLoan2 / 12;
                    double rateOfInterestTotalLoan2 = monthlyRateOfInterestLoan2 / 100;
                    double totalOfTenureWithRateLoan2 = rateOfInterestTotalLoan2 + 1;
                    double totalTenureOfMonthsLoan2 = loanTenureLoan2;
                    double valueToPutInFormulaLoan2 = Math.pow(totalOfTenureWithRateLoan2, totalTenureOfMonthsLoan2);
                    //Applying values in EMI Formula : P x R x (1+R)^N / [(1+R)^N-1]
                    double formulaCalculationLoan2 = (monthlyRateOfInterestLoan2 == 0) ? loanAmountLoan2 / totalTenureOfMonthsLoan2 : ((loanAmountLoan2 * monthlyRateOfInterestLoan2 / 100) * valueToPutInFormulaLoan2) / (valueToPutInFormulaLoan2 - 1);

                    // All four differences are made absolute, so the result shows how far apart
                    // the loans are but not which one is larger.
                    double differenceInEMI = formulaCalculationLoan1 - formulaCalculationLoan2;
                    // if difference<0 make it positive
                    if(differenceInEMI < 0){
                        differenceInEMI = differenceInEMI * (-1);
                    }

                    //Get Calculated Value
                    DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                    //Calculating Values Loan 1
                    double totalPayAmountLoan1 = totalTenureOfMonthsLoan1 * formulaCalculationLoan1;
                    // Total interest is the total paid over the term minus the principal. In the
                    // example, 12 × 8884.88 ≈ 106618.55 paid, so about 6618.55 is interest. A zero
                    // rate gives amount divided by months each month and interest near zero.
                    double totalInterestAmountLoan1 = totalPayAmountLoan1 - loanAmountLoan1;
                    //Calculating Values Loan 2
                    double totalPayAmountLoan2 = totalTenureOfMonthsLoan2 * formulaCalculationLoan2;
                    double totalInterestAmountLoan2 = totalPayAmountLoan2 - loanAmountLoan2;

                    //Difference Values
                    double differenceTotalPay = totalPayAmountLoan1 - totalPayAmountLoan2;
                    // if difference<0 make it positive
                    if(differenceTotalPay < 0){
                        differenceTotalPay = differenceTotalPay * (-1);
                    }
                    double differenceInterest = totalInterestAmountLoan1 - totalInterestAmountLoan2;
                    // if difference<0 make it positive
                    if(differenceInterest < 0){
                        differenceInterest = differenceInterest * (-1);
                    }
                    // The principal difference comes straight from the entered amounts, not from
                    // the instalments.
                    double differencePrincipal = loanAmountLoan1 - loanAmountLoan2;
                    if(differencePrincipal < 0){
                        differencePrincipal = differencePrincipal * (-1);
                    }

                    //EMI Setting
                    tvResultsEMILoan1.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(formulaCalculationLoan1)))));
                    // Every figure goes through the same chain. DecimalFormat "#.##" rounds to at
                    // most two decimals, and US symbols keep a dot so Double.parseDouble can read
                    // it back on any device locale. NumberFormat adds thousands commas, then
                    // addingCommaOfValue strips and regroups them. Example: 8884.8788 → "8884.88"
                    // → "8,884.88" → "8,884.88".
                    tvResultsEMILoan2.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(formulaCalculationLoan2)))));
                    tvResultsEMIDifference.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(differenceInEMI)))));
                    //Total Interest Setting
                    tvResultsInterestLoan1.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(totalInterestAmountLoan1)))));
                    tvResultsInterestLoan2.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(totalInterestAmountLoan2)))));
                    tvResultsInterestDifference.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(differenceInterest)))));
                    //Principal Amount Setting
                    tvResultsPrincipalLoan1.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(loanAmountLoan1)))));
                    tvResultsPrincipalLoan2.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(loanAmountLoan2)))));
                    tvResultsPrincipalDifference.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(differencePrincipal)))));
                    //Total Payable Amount Setting
                    tvResultsTotalPayLoan1.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(totalPayAmountLoan1)))));
                    tvResultsTotalPayLoan2.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(totalPayAmountLoan2)))));
                    tvResultsTotalPayDifference.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(differenceTotalPay)))));

                    //Build Share Text Body For loan One
                    String amountLoanOne = "\nLoan Amount : " + tvResultsPrincipalLoan1.getText().toString().trim();
                    // The rate is copied from the field as typed, while the amount and results
                    // come from the already formatted result views, so the summary matches the
                    // screen.
                    String rateOfInterestLoanOne = "\nInterest Rate : " + etLoan1Interest.getText().toString().trim() + "%";
                    String tenureLoanOne = "\nLoan Term : ";
                    if(isTenureInYear == 0){
                        // Integer division turns the month count back into the entered years, e.g.
                        // 240 / 12 = 20.
                        tenureLoanOne += loanTenureLoan1 / 12 + " Years";
                    }else {
                        tenureLoanOne += loanTenureLoan1 + " Months";
                    }
                    // shareBody is reassigned here, so each successful Calculate replaces the
                    // previous summary instead of appending to it.
                    shareBody = "Home Loan EMI Calculation\nComparing Loan\n\nLoan 1-->" + amountLoanOne + rateOfInterestLoanOne + tenureLoanOne;
                    //Results From Calculation
                    String emiOfLoanOne = "\n\nEMI : " + tvResultsEMILoan1.getText().toString().trim();
                    String totalInterestOfLoanOne = "\nTotal Interest : " + tvResultsInterestLoan1.getText().toString().trim();
                    String principalOfLoanOne = "\nPrincipal Amount : " + tvResultsPrincipalLoan1.getText().toString().trim();
                    String totalPayOfLoanOne = "\nTotal Payable : " + tvResultsTotalPayLoan1.getText().toString().trim();
                    shareBody += emiOfLoanOne + totalInterestOfLoanOne + principalOfLoanOne + totalPayOfLoanOne;
                    shareBody += "\n\n------------------------------------";

                    //Build Share Text Body For loan Two
                    String amountLoanTwo = "\n\nLoan 2-->\nLoan Amount : " + tvResultsPrincipalLoan2.getText().toString().trim();
                    // Loan 2 lines mirror loan 1, again taking the rate text from the input field.
                    String rateOfInterestLoanTwo = "\nInterest Rate : " + etLoan2Interest.getText().toString().trim() + "%";
                    String tenureLoanTwo = "\nLoan Term : ";
                    if(isTenureInYear == 0){
                        tenureLoanTwo += loanTenureLoan2 / 12 + " Years";
                    }else {
                        tenureLoanTwo += loanTenureLoan2 + " Months";
                    }
                    shareBody += amountLoanTwo + rateOfInterestLoanTwo + tenureLoanTwo;
                    //Results From Calculation
                    String emiOfLoanTwo = "\n\nEMI : " + tvResultsEMILoan2.getText().toString().trim();
                    String totalInterestOfLoanTwo = "\nTotal Interest : " + tvResultsInterestLoan2.getText().toString().trim();
                    String principalOfLoanTwo = "\nPrincipal Amount : " + tvResultsPrincipalLoan2.getText().toString().trim();
                    String totalPayOfLoanTwo = "\nTotal Payable : " + tvResultsTotalPayLoan2.getText().toString().trim();
                    shareBody += emiOfLoanTwo + totalInterestOfLoanTwo + principalOfLoanTwo + totalPayOfLoanTwo;
                    shareBody += "\n\n------------------------------------";

                    //Build Share Text Body For difference
                    String difference = "\n\nLoan Difference-->";
                    //Results From Calculation
                    String emiOfDifference = "\nEMI : " + tvResultsEMIDifference.getText().toString().trim();
                    // The difference block has no inputs of its own, only the four absolute
                    // differences shown on screen.
                    String totalInterestOfDifference = "\nTotal Interest : " + tvResultsInterestDifference.getText().toString().trim();
                    String principalOfDifference = "\nPrincipal Amount : " + tvResultsPrincipalDifference.getText().toString().trim();
                    String totalPayOfDifference = "\nTotal Payable : " + tvResultsTotalPayDifference.getText().toString().trim();
                    shareBody += difference + emiOfDifference + totalInterestOfDifference + principalOfDifference + totalPayOfDifference;

                    shareBody += "\n\n\nCalculated from Home Loan EMI Calculator. Download App https://play.google.com/store/apps/details?id=com.zenrevia.homeloanemicalculator";
                    //Enabling CardView
                    if (cardViewResult.getVisibility() != View.VISIBLE){
                        // The result card becomes visible only on the transition from hidden. The
                        // ad check below therefore runs on the first calculation and again after
                        // each Reset.
                        cardViewResult.setVisibility(View.VISIBLE);

                        // The isPremium guard keeps the null adView of premium users from being
                        // loaded. Because the ad card is never hidden again, a later Calculate
                        // after Reset does not request a new ad.
                        if(!(cardViewAds.getVisibility() == View.VISIBLE) && !(isPremium)){
                            cardViewAds.setVisibility(View.VISIBLE);
                            //Load Ads
                            adView.loadAd();
                        }
                    }
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends shareBody as plain text with a fixed subject through the system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.text_home_loan_emi_calculation));
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, getResources().getText(R.string.text_share_with)));
            }
        });

        etLoan1Amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is removed before setText so rewriting the field does not call
                // afterTextChanged again. It is added back at the end, after the catch, so it
                // survives parse failures.
                etLoan1Amount.removeTextChangedListener(this);
                try{
                    String textValue = s.toString();
                    String modifiedTextValue = "";
                    // Commas from the previous formatting are stripped before parsing; a comma is
                    // not a regex metacharacter, so replaceAll removes it literally.
                    if(textValue.contains(",")){
                        modifiedTextValue = textValue.replaceAll(",", "");
                    }else {
                        modifiedTextValue = textValue;
                    }
                    // Throws NumberFormatException on empty text, on a decimal point, or on a
                    // value outside the long range. The catch then leaves the text as the user
                    // typed it.
                    Long longValue = Long.parseLong(modifiedTextValue);

                    if(defaultCommaSeparatorValue == 0) {
                        // Groups by threshold digits; for example, 12345 becomes "12,345".
                        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###", DecimalFormatSymbols.getInstance(Locale.US));
                        etAmountFormattingStringLoan1 = decimalFormat.format(longValue);
                    }else if(defaultCommaSeparatorValue == 1){
                        // Example: typing 12345 also gives "12,345" with this pattern.
                        DecimalFormat decimalFormat = new DecimalFormat("#,##,###", DecimalFormatSymbols.getInstance(Locale.US));
                        etAmountFormattingStringLoan1 = decimalFormat.format(longValue);
                    }
                    etLoan1Amount.setText(etAmountFormattingStringLoan1);
                    // Moves the cursor to the end, since the inserted commas change the text
                    // length.
                    etLoan1Amount.setSelection(etLoan1Amount.getText().length());
                }catch(NumberFormatException nfe){
                    nfe.printStackTrace();
                }
                etLoan1Amount.addTextChangedListener(this);
            }
        });

        //Loan Two Amount Text Changed
        etLoan2Amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same steps as the loan 1 amount watcher, storing the result in
                // etAmountFormattingStringLoan2.
                etLoan2Amount.removeTextChangedListener(this);
                try{
                    String textValue = s.toString();
                    String modifiedTextValue = "";
                    if(textValue.contains(",")){
                        modifiedTextValue = textValue.replaceAll(",", "");
                    }else {
                        modifiedTextValue = textValue;
                    }
                    // As with loan 1, empty or non-integer text is left unchanged by the catch
                    // below.
                    Long longValue = Long.parseLong(modifiedTextValue);

                    if(defaultCommaSeparatorValue == 0) {
                        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###", DecimalFormatSymbols.getInstance(Locale.US));
                        etAmountFormattingStringLoan2 = decimalFormat.format(longValue);
                    }else if(defaultCommaSeparatorValue == 1){
                        DecimalFormat decimalFormat = new DecimalFormat("#,##,###", DecimalFormatSymbols.getInstance(Locale.US));
                        etAmountFormattingStringLoan2 = decimalFormat.format(longValue);
                    }
                    etLoan2Amount.setText(etAmountFormattingStringLoan2);
                    etLoan2Amount.setSelection(etLoan2Amount.getText().length());
                }catch(NumberFormatException nfe){
                    nfe.printStackTrace();
                }
                etLoan2Amount.addTextChangedListener(this);
            }
        });
    }

    /**
     * Binds every view field once. It must run before any listener or ad code in onViewCreated
     * uses these fields, or those calls would find them null.
     */
    private void initView(View view){
        etLoan1Amount =  view.findViewById(R.id.fragment_compare_loan_1_et_amount);
        etLoan2Amount =  view.findViewById(R.id.fragment_compare_loan_2_et_amount);
        etLoan1Interest =  view.findViewById(R.id.fragment_compare_loan_1_et_interest);
        etLoan2Interest =  view.findViewById(R.id.fragment_compare_loan_2_et_interest);
        etLoan1Tenure =  view.findViewById(R.id.fragment_compare_loan_1_et_tenure);
        etLoan2Tenure =  view.findViewById(R.id.fragment_compare_loan_2_et_tenure);

        btnReset = view.findViewById(R.id.fragment_compare_loan_btn_reset);
        btnCalculate = view.findViewById(R.id.fragment_compare_loan_btn_calculate);
        btnShare = view.findViewById(R.id.fragment_compare_loan_btn_share);
        rbgTenure = view.findViewById(R.id.fragment_compare_loan_rbg_tenure);
        rbMonths = view.findViewById(R.id.fragment_compare_loan_rb_month);
        rbYears = view.findViewById(R.id.fragment_compare_loan_rb_year);

        cardViewResult = view.findViewById(R.id.fragment_compare_loan_cv_results);
        cardViewAds = view.findViewById(R.id.fragment_compare_loan_cv_ads);
        adContainer = view.findViewById(R.id.fragment_compare_loan_banner_adView);

        tvTenureLoan1 = view.findViewById(R.id.fragment_compare_loan_tv_tenure_loan_1);
        tvTenureLoan2 = view.findViewById(R.id.fragment_compare_loan_tv_tenure_loan_2);

        tvResultsEMILoan1 = view.findViewById(R.id.fragment_compare_loan_result_loan_1_emi);
        tvResultsEMILoan2 = view.findViewById(R.id.fragment_compare_loan_result_loan_2_emi);
        tvResultsEMIDifference = view.findViewById(R.id.fragment_compare_loan_result_emi_difference);

        tvResultsInterestLoan1 = view.findViewById(R.id.fragment_compare_loan_result_loan_1_interest);
        tvResultsInterestLoan2 = view.findViewById(R.id.fragment_compare_loan_result_loan_2_interest);
        tvResultsInterestDifference = view.findViewById(R.id.fragment_compare_loan_result_interest_difference);

        tvResultsPrincipalLoan1 = view.findViewById(R.id.fragment_compare_loan_result_loan_1_principal);
        tvResultsPrincipalLoan2 = view.findViewById(R.id.fragment_compare_loan_result_loan_2_principal);
        tvResultsPrincipalDifference = view.findViewById(R.id.fragment_compare_loan_result_principal_difference);

        tvResultsTotalPayLoan1 = view.findViewById(R.id.fragment_compare_loan_result_loan_1_total_payable);
        tvResultsTotalPayLoan2 = view.findViewById(R.id.fragment_compare_loan_result_loan_2_total_payable);
        tvResultsTotalPayDifference = view.findViewById(R.id.fragment_compare_loan_result_total_payable_difference);
    }

    /**
     * Regroups the integer digits of an already formatted number. Commas are removed, a leading +
     * or - is set aside, and the part after the dot is put back unchanged. Example with mode 0:
     * "8,884.88" splits into "8884" and ".88", giving "8,884.88". The input must be non-empty
     * because charAt(0) is read.
     */
    private String addingCommaOfValue(String stringToAddingCommaToProperValue) {
        String valueAfterAddingComma = "";
        String decimalPart = "";
        stringToAddingCommaToProperValue = stringToAddingCommaToProperValue.replaceAll(",", "");
        char character = stringToAddingCommaToProperValue.charAt(0);
        if (character == '+' || character == '-') {
            valueAfterAddingComma += Character.toString(character);
            // Removes every + and - in the string, not only the leading one; the saved sign is
            // already in front of the result.
            stringToAddingCommaToProperValue = stringToAddingCommaToProperValue.replaceAll("[-\\+]", "");
        }
        // With no dot, split returns a single element and the whole string is treated as the
        // integer part.
        String str[] = stringToAddingCommaToProperValue.split("\\.");
        if(str.length==2){
            stringToAddingCommaToProperValue = str[0];
            decimalPart = "." + str[1];
        }

        if(defaultCommaSeparatorValue == 0) {
            int stringLength = stringToAddingCommaToProperValue.length();
            for (int i = 0; i < stringLength; i++) {
                // A comma goes before each digit whose distance from the end is a multiple of
                // three, except the first digit. For "1234567", commas go before index 1 and index
                // 4, giving "1,234,567".
                if ((stringLength - i) % 3 == 0) {
                    if (i != 0) {
                        valueAfterAddingComma += ",";
                    }
                }
                valueAfterAddingComma += stringToAddingCommaToProperValue.charAt(i);
            }
        }else if(defaultCommaSeparatorValue == 1){
            DecimalFormat decimalFormat = new DecimalFormat("#,##,###", DecimalFormatSymbols.getInstance(Locale.US));
            // The integer part is parsed as a double and reformatted. The pattern has no fraction
            // digits, so only the grouped whole number comes back; the decimal part is added
            // below.
            valueAfterAddingComma = decimalFormat.format(Double.parseDouble(stringToAddingCommaToProperValue));
        }
        return valueAfterAddingComma + decimalPart;
    }

    @Override
    public void onDestroy() {
        // The null check covers premium users, for whom no AdView exists. The banner is released
        // before the fragment's own teardown.
        if(adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }

}

/*
 * Runs the app's main screen: a ViewPager with home, EMI calculator and loan comparison fragments,
 * tied to a custom bottom tab bar whose selection also sets a title text. onCreate looks up the
 * views first, reads the premium flag from the "pref_main" preferences, records a launch with
 * AppRater, then builds the tabs and pager and opens on the middle page. When AppRater says to
 * prompt, back shows a rate-us dialog instead of leaving. The dialog's rate button and dismiss
 * listener share isRateOnPlayStore to choose between resetting AppRater's requirement and calling
 * AppRater.dontShowAgain.
 */
package com.zenrevia.homeloanemicalculator.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenrevia.homeloanemicalculator.Adapter.ScreenSlidePagerAdapter;
import com.zenrevia.homeloanemicalculator.Fragments.EMICalculatorFragment;
import com.zenrevia.homeloanemicalculator.Fragments.HomeFragment;
import com.zenrevia.homeloanemicalculator.Fragments.LoanCompareFragment;
import com.zenrevia.homeloanemicalculator.R;
import com.zenrevia.homeloanemicalculator.Utils.AppRater;
import com.zenrevia.homeloanemicalculator.Views.BottomBarLayout;
import com.zenrevia.homeloanemicalculator.Views.BottomTabView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    private Context context;
    /**
     * Set only when the rate button is tapped and never cleared, so once the user has gone to the
     * store, later dismissals of this instance skip the AppRater reset.
     */
    private boolean isRateOnPlayStore = false;
    private BottomBarLayout bottomBarLayout;
    private ViewPager viewPager;
    private TextView fragmentTitle;
    private BottomTabView tab_homeFragment;
    private BottomTabView tab_emiCalculatorFragment;
    private BottomTabView tab_loanCompareFragment;
    private Typeface latoBold;
    private SharedPreferences pref;

    /**
     * Read from the same "isPremiumUser" key that ProVersionActivity writes.
     */
    private Boolean isPremium = false;
    private boolean isAdShownOneTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;
        // Must run before the tab bar, pager or title are used below, since those fields stay null
        // until initView looks them up.
        initView();

        latoBold = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");

        pref = context.getSharedPreferences("pref_main", Context.MODE_PRIVATE);

        isPremium = pref.getBoolean("isPremiumUser", false);

        AppRater.trackAppLaunch(context);

        // The list order fixes the page indices: 0 home, 1 EMI calculator, 2 loan compare.
        ArrayList<Fragment> fragmentArrayList = new ArrayList<Fragment>();
        fragmentArrayList.add(new HomeFragment());
        fragmentArrayList.add(new EMICalculatorFragment());
        fragmentArrayList.add(new LoanCompareFragment());

        ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(fragmentArrayList, getSupportFragmentManager());
        //Init tab bar
        tab_homeFragment = new BottomTabView(this);
        tab_homeFragment.setSelectedColor(getResources().getColor(R.color.mainTheme));
        tab_homeFragment.setUnselectedColor(getResources().getColor(R.color.lightGray));
        tab_homeFragment.setTabIcon(R.drawable.ic_home_black);
        tab_homeFragment.setTabTitle(String.valueOf(getResources().getText(R.string.fragment_title_home)));

        tab_emiCalculatorFragment = new BottomTabView(this);
        tab_emiCalculatorFragment.setSelectedColor(getResources().getColor(R.color.mainTheme));
        tab_emiCalculatorFragment.setUnselectedColor(getResources().getColor(R.color.lightGray));
        tab_emiCalculatorFragment.setTabIcon(R.drawable.ic_emi_calculator);
        tab_emiCalculatorFragment.setTabTitle(String.valueOf(getResources().getText(R.string.fragment_title_emi_calculator)));

        tab_loanCompareFragment = new BottomTabView(this);
        tab_loanCompareFragment.setSelectedColor(getResources().getColor(R.color.mainTheme));
        tab_loanCompareFragment.setUnselectedColor(getResources().getColor(R.color.lightGray));
        tab_loanCompareFragment.setTabIcon(R.drawable.ic_compare_loan);
        tab_loanCompareFragment.setTabTitle(String.valueOf(getResources().getText(R.string.fragment_title_compare_loan)));

        // Tabs are added in the same order as the fragment list, so each tab's position matches
        // its page; the listener passed to create keeps the title text in step with the chosen
        // tab.
        bottomBarLayout.addTab(tab_homeFragment)
                .addTab(tab_emiCalculatorFragment)
                .addTab(tab_loanCompareFragment)
                .create(new BottomBarLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(BottomTabView tab) {
                        // Tabs are matched by reference against the stored fields; any other tab
                        // leaves the title unchanged.
                        if (tab == tab_homeFragment) {
                            fragmentTitle.setText(getResources()
                                    .getText(R.string.fragment_title_home));
                        } else if (tab == tab_emiCalculatorFragment) {
                            fragmentTitle.setText(getResources()
                                    .getText(R.string.fragment_title_emi_calculator));
                        } else if (tab == tab_loanCompareFragment) {
                            fragmentTitle.setText(getResources().getText(R.string.fragment_title_compare_loan));
                        }

                    }

                    // Reselecting or leaving a tab needs no action; only selection changes the
                    // title.
                    @Override
                    public void onTabReselected(BottomTabView tab) {

                    }

                    @Override
                    public void onTabUnselected(BottomTabView tab) {

                    }
                });
        viewPager.setAdapter(adapter);

        bottomBarLayout.bindViewPager(viewPager);
        // Bar and pager are both set to index 1, so the highlighted tab and the visible page start
        // together on the EMI calculator rather than on home.
        bottomBarLayout.setCurrentTab(1);
        viewPager.setCurrentItem(1);
    }

    private void initView() {
        bottomBarLayout = findViewById(R.id.bottom_bar_horizontal);
        viewPager = findViewById(R.id.view_pager);
        fragmentTitle = findViewById(R.id.emi_calculator_main_tv_title);
    }

    @Override
    public void onBackPressed() {
        // Each back press asks again; while shouldPrompt returns true the activity stays open and
        // the dialog is shown instead.
        if (AppRater.shouldPrompt(context)) {
            dialogRateUs();
        } else {
            super.onBackPressed();
        }
    }

    private void dialogRateUs() {
        final Dialog dialog = new Dialog(context);
        // No title and a transparent window background, so only the custom layout's own shape
        // shows; back or an outside tap cancels it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_rate_us);

        TextView tvRateUs = dialog.findViewById(R.id.dialog_rate_us_tv_rateus);

        // Dismiss fires on every close: cancel, outside tap, and the explicit dismiss after a rate
        // tap. The click handler sets isRateOnPlayStore before dismissing, so only a close without
        // rating resets AppRater's minimum requirement.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isRateOnPlayStore) {
                    AppRater.resetMinimumRequirement(context);
                }
            }
        });


        tvRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRateOnPlayStore = true;
                // Tries the store app's market scheme first; NO_HISTORY with NEW_DOCUMENT and
                // MULTIPLE_TASK opens it as a separate task that is not kept in the history stack.
                Uri marketUri = Uri.parse("market://details?id=com.zenrevia.homeloanemicalculator");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zenrevia.homeloanemicalculator")));
                }
                // The handler is created on the UI thread, so after 1500 ms the toast and the
                // dontShowAgain call run there, by which time the dialog has already been
                // dismissed.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, getResources()
                                .getString(R.string.custom_dialog_rate_us_toast_scroll_down), Toast.LENGTH_LONG).show();
                        AppRater.dontShowAgain(context);
                    }
                }, 1500);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No results are handled here; every result goes straight to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

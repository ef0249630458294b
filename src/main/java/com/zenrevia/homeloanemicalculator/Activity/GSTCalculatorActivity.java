/*
 * GST calculator screen: a custom keypad builds an amount in a text field, and each change to that
 * text reruns a calculation that either adds the selected rate to the amount or extracts it from a
 * tax-inclusive amount, then shows the tax, the resulting total and the tax split into two equal
 * halves. Five tappable rate slabs hold percentage strings loaded from SharedPreferences. The
 * selected slab, the third at start, sets both gstPercentage and tvGstPrecentagePosition, which
 * the edit dialog uses to rewrite and persist that slab. Keypad presses go through
 * checkValueOriginalCost or checkDotValueOriginalCost to cap length and decimals, and
 * addingCommaOfValue regroups the digits. Writing the field fires the TextWatcher that calls
 * calculateGST. The add/remove mode is tracked by the label of the checked radio button, so those
 * labels must match the literals compared in the code.
 */
package com.zenrevia.homeloanemicalculator.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenrevia.homeloanemicalculator.R;
import com.zenrevia.homeloanemicalculator.Utils.MyConstant;
import com.zenrevia.homeloanemicalculator.Utils.Utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The activity is the click listener for every keypad button, so onClick dispatches by comparing
 * the clicked view with each button field. Slab taps, the edit button, the radio group and the
 * amount field use their own anonymous listeners set up in onCreate.
 */
public class GSTCalculatorActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Plays the tick on keypad presses when sound is enabled; it is created once in onCreate and
     * released in onDestroy.
     */
    private MediaPlayer mMediaplayer;
    private Vibrator vibe;
    /**
     * Both flags are read from preferences only in onCreate, defaulting to true, so a change made
     * elsewhere applies when this screen is next created.
     */
    private boolean isSoundActive;
    private boolean isVibrateActive;

    private Button btn0, btn00, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9,
            btnDot, btnAllClear, btnDelete;
    private TextView tvTitleOriginalCost,tvTitleTotalPrice,tvValueTotalPrice, tvValueGstPrice ;
    /**
     * The slab views show rate strings such as "18%"; the edit button opens the dialog that
     * rewrites whichever slab is currently selected.
     */
    private TextView tvGstPercentageSlab_1, tvGstPercentageSlab_2, tvGstPercentageSlab_3, tvGstPercentageSlab_4, tvGstPercentageSlab_5, tvGstPercentageEditButton;

    private TextView tvTitleName, tvTitleGSTPercentage, tvTitleGstPrice,
            tvValueCGST, tvTitleCGST,
            tvValueSGST, tvTitleSGST ;

    private RadioGroup radioGroupExclusiveInclusive;
    private RadioButton radioButton,radioButtonExclusive,radioButtonInclusive;

    /**
     * Holds the amount as grouped text such as "12,345.50"; every reader removes the commas before
     * parsing.
     */
    private EditText etOriginalCostValue;

    /**
     * Label of the checked radio button; calculateGST and the radio listener compare it with the
     * literals "Add GST" and "Remove GST", and any other label leaves the results untouched.
     */
    private String radioButtonText;

    /**
     * gstPercentage holds the selected slab's text, such as "18%"; calculateGST strips the
     * trailing '%' in place, so after the first calculation it holds a bare number like "18".
     * gstCustomPercentageValue is a scratch holder while the slab texts are loaded.
     */
    private String gstPercentage, gstCustomPercentageValue;

    private Typeface latoRegular,latoBold;
    /**
     * 0 selects the manual three-digit grouping loop in addingCommaOfValue and 1, the default,
     * selects DecimalFormat; it is read once in onCreate.
     */
    private int defaultCommaSeparatorValue;
    private Context context;
    private SharedPreferences pref;
    /**
     * Shared editor that persists edited slab values with apply().
     */
    private SharedPreferences.Editor editor;

    private int selectedRadioButtonId;
    /**
     * Scratch results of the latest calculation, overwritten on every recompute; the displayed
     * text views, not these fields, decide whether a result counts as showing.
     */
    private double originalCost, gstAmount, sgst, cgst, totalAmount;
    /**
     * Selected slab, 1 to 5; it starts at 3 to match gstPercentage being taken from the third slab
     * in onCreate, and it tells the edit dialog which slab text and preference key to rewrite.
     */
    private int tvGstPrecentagePosition = 3;
    /**
     * Text of the slab being edited, including its '%' sign, captured when the edit dialog opens.
     */
    private String oldCustomText = "";

    /**
     * Binds views, loads preferences and slab rates, prepares sound and vibration, then wires
     * every listener; each step reads fields set by the step before it, so the order matters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst_calculator);

        context = getApplicationContext();

        //Initialize views
        initView();

        // Views must already be bound by initView, because the slab text views are written right
        // after the preferences are opened.
        pref = context.getSharedPreferences(MyConstant.PREF_MAIN, Context.MODE_PRIVATE);
        editor = pref.edit();

        isSoundActive = pref.getBoolean(MyConstant.PREF_SOUND_VALUE, true);
        isVibrateActive = pref.getBoolean(MyConstant.PREF_VIBRATE_VALUE, true);
        defaultCommaSeparatorValue = pref.getInt(MyConstant.PREF_SET_COMMA_SEPARATOR, 1);
        // Each slab falls back to a default ending in '%'; the edit dialog drops the last
        // character of a slab's text, and saves append '%' again, so stored values keep that
        // trailing sign.
        gstCustomPercentageValue = pref.getString(MyConstant.PREF_SET_GST_PERCENTAGE_SLAB_1, "5%");
        tvGstPercentageSlab_1.setText(gstCustomPercentageValue);
        gstCustomPercentageValue = pref.getString(MyConstant.PREF_SET_GST_PERCENTAGE_SLAB_2, "12%");
        tvGstPercentageSlab_2.setText(gstCustomPercentageValue);
        gstCustomPercentageValue = pref.getString(MyConstant.PREF_SET_GST_PERCENTAGE_SLAB_3, "18%");
        tvGstPercentageSlab_3.setText(gstCustomPercentageValue);
        gstCustomPercentageValue = pref.getString(MyConstant.PREF_SET_GST_PERCENTAGE_SLAB_4, "28%");
        tvGstPercentageSlab_4.setText(gstCustomPercentageValue);
        gstCustomPercentageValue = pref.getString(MyConstant.PREF_SET_GST_PERCENTAGE_SLAB_5, "32%");
        tvGstPercentageSlab_5.setText(gstCustomPercentageValue);
        // The third slab supplies the starting rate, matching tvGstPrecentagePosition = 3.
        gstPercentage = tvGstPercentageSlab_3.getText().toString().trim();


        mMediaplayer = MediaPlayer.create(context,R.raw.tick);
        // MediaPlayer.setVolume takes the left volume, then the right, so the tick is silent on
        // the left channel and plays at 0.4 on the right.
        mMediaplayer.setVolume(0,0.4f);
        vibe = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);

        btn0.setOnClickListener(this);
        btn00.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btnDot.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnAllClear.setOnClickListener(this);

        // The system keyboard is suppressed so the amount is typed through the on-screen keypad,
        // which applies the length and decimal checks.
        etOriginalCostValue.setShowSoftInputOnFocus(false);

        // This check runs only once, at creation; later focus changes do not update the
        // background.
        if (etOriginalCostValue.isFocused()){
            etOriginalCostValue.setBackgroundColor(getResources().getColor(R.color.colorTheme));
        }
        
        //GET RADIOBUTTON SELECTED VALUES IN STRING FORMAT
        selectedRadioButtonId = radioGroupExclusiveInclusive.getCheckedRadioButtonId();
        // The layout must check one radio button at start, because its id is looked up here and
        // its label is read immediately.
        radioButton = findViewById(selectedRadioButtonId);
        radioButtonText = radioButton.getText().toString();

        //ONCHANGE LISTENER FOR RADIO_GROUP
        radioGroupExclusiveInclusive.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button, so its label becomes the new mode.
                radioButton = radioGroup.findViewById(i);
                radioButtonText = radioButton.getText().toString();

                if (radioButtonText.equals("Add GST")){
                    tvTitleTotalPrice.setText(getResources().getString(R.string.frag_gst_calculator_tv_gross_amount));
                    tvTitleOriginalCost.setText(getResources().getString(R.string.frag_gst_calculator_tv_main_net_amount));
                } else if (radioButtonText.equals("Remove GST")){
                    tvTitleTotalPrice.setText(getResources().getString(R.string.frag_gst_calculator_tv_net_amount));
                    tvTitleOriginalCost.setText(getResources().getString(R.string.frag_gst_calculator_tv_main_gross_amount));
                }

                //IF GST PRICE OR TOTAL PRICE NOT EMPTY
                if (!(tvValueGstPrice.getText().toString().equals("")) || !(tvValueTotalPrice.getText().toString().equals(""))){
                    if(radioButtonText.equals("Add GST")){
                        // This branch repeats the calculateGST formulas; it parses the field
                        // directly, so the field must hold a parsable amount whenever a result is
                        // shown.
                        originalCost = Double.parseDouble(etOriginalCostValue.getText().toString().replaceAll(",", ""));

                        //IF gstPercentage HAS % SIGN AT THE END THEN REMOVE '%' FROM gstPercentage String
                        if (gstPercentage.endsWith("%")) {
                            // Stripping changes the shared gstPercentage, so later calls already
                            // see a bare number and skip this step.
                            gstPercentage = gstPercentage.substring(0, gstPercentage.length() - 1);
                        }

                        // Exclusive mode: 1,000 at "18" gives gstAmount 180 and totalAmount 1,180.
                        gstAmount = (originalCost * (Double.parseDouble(gstPercentage))) / 100;

                        totalAmount = originalCost + gstAmount;
                        tvValueTotalPrice.setText(Utility.makeCommaSeparator(context, Utility.decimalNumberFormat(context, totalAmount)));
                        tvValueGstPrice.setText(Utility.makeCommaSeparator(context, Utility.decimalNumberFormat(context, gstAmount)));
                        tvTitleTotalPrice.setText(getResources().getString(R.string.frag_gst_calculator_tv_gross_amount));

                        //SGST AND CGST CALCULATION
                        sgst = gstAmount / 2;
                        cgst = gstAmount / 2;
                        tvValueSGST.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, sgst)));
                        tvValueCGST.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, cgst)));

                    } else if (radioButtonText.equals("Remove GST")){
                        originalCost = Double.parseDouble(etOriginalCostValue.getText().toString().replaceAll(",", ""));

                        //IF gstPercentage HAS % SIGN AT THE END THEN REMOVE '%' FROM gstPercentage String
                        if (gstPercentage.endsWith("%")) {
                            gstPercentage = gstPercentage.substring(0, gstPercentage.length() - 1);
                        }

                        // Inclusive mode extracts the tax: 1,180 at 18 gives 1,180 − 1,180 ×
                        // 100/118 = 180, leaving a net total of 1,000.
                        gstAmount = (originalCost) - (originalCost) * (100 / (Double.parseDouble(gstPercentage) + 100));
                        totalAmount = (originalCost) - gstAmount;
                        tvValueTotalPrice.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, totalAmount)));
                        tvValueGstPrice.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, gstAmount)));
                        tvTitleTotalPrice.setText(getResources().getString(R.string.frag_gst_calculator_tv_net_amount));

                        //SGST AND CGST CALCULATION
                        sgst = gstAmount / 2;
                        cgst = gstAmount / 2;
                        tvValueSGST.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, sgst)));
                        tvValueCGST.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, cgst)));
                    }
                }
            }
        });

        //ONCLICK LISTNER FOR GST PERCENTAGE TEXT VIEW TO SELECT
        tvGstPercentageSlab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each slab listener follows the same order: record the position, reset all five
                // slabs to unselected, highlight this one, take its text as the rate and
                // recalculate. Resetting first keeps a single slab highlighted.
                tvGstPrecentagePosition = 1;
                onClickTextViewPercentage();
                tvGstPercentageSlab_1.setBackground(getResources().getDrawable(R.drawable.gst_tv_gst_percentage_round_background_selected));
                // The rate is taken with its '%' sign; calculateGST removes it before parsing.
                gstPercentage = tvGstPercentageSlab_1.getText().toString();
                tvGstPercentageSlab_1.setTextColor(getResources().getColor(R.color.white));
                Toast.makeText(context, gstPercentage, Toast.LENGTH_SHORT).show();
                calculateGST();
            }
        });

        tvGstPercentageSlab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvGstPrecentagePosition = 2;
                onClickTextViewPercentage();
                tvGstPercentageSlab_2.setBackground(getResources().getDrawable(R.drawable.gst_tv_gst_percentage_round_background_selected));
                gstPercentage = tvGstPercentageSlab_2.getText().toString();
                tvGstPercentageSlab_2.setTextColor(getResources().getColor(R.color.white));
                Toast.makeText(context, gstPercentage, Toast.LENGTH_SHORT).show();
                calculateGST();
            }
        });

        tvGstPercentageSlab_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvGstPrecentagePosition = 3;
                onClickTextViewPercentage();
                tvGstPercentageSlab_3.setBackground(getResources().getDrawable(R.drawable.gst_tv_gst_percentage_round_background_selected));
                gstPercentage = tvGstPercentageSlab_3.getText().toString();
                tvGstPercentageSlab_3.setTextColor(getResources().getColor(R.color.white));
                Toast.makeText(context, gstPercentage, Toast.LENGTH_SHORT).show();
                calculateGST();
            }
        });

        tvGstPercentageSlab_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvGstPrecentagePosition = 4;
                onClickTextViewPercentage();
                tvGstPercentageSlab_4.setBackground(getResources().getDrawable(R.drawable.gst_tv_gst_percentage_round_background_selected));
                gstPercentage = tvGstPercentageSlab_4.getText().toString();
                tvGstPercentageSlab_4.setTextColor(getResources().getColor(R.color.white));
                Toast.makeText(context, gstPercentage, Toast.LENGTH_SHORT).show();
                calculateGST();
            }
        });

        tvGstPercentageSlab_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvGstPrecentagePosition = 5;
                onClickTextViewPercentage();
                tvGstPercentageSlab_5.setBackground(getResources().getDrawable(R.drawable.gst_tv_gst_percentage_round_background_selected));
                gstPercentage = tvGstPercentageSlab_5.getText().toString();
                tvGstPercentageSlab_5.setTextColor(getResources().getColor(R.color.white));
                Toast.makeText(context, gstPercentage, Toast.LENGTH_SHORT).show();
                calculateGST();
            }
        });

        //ONCLICK LISTENER OF '%' BUTTON TO EDIT
        tvGstPercentageEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens an input dialog prefilled with the selected slab's rate without its last
                // character, so "18%" is shown as "18".
                AlertDialog.Builder builder = new AlertDialog.Builder(GSTCalculatorActivity.this);
                final EditText edittext = new EditText(context);
                // Phone input gives a numeric pad that still permits characters other than digits
                // and a dot, so the save handler checks the text against a pattern.
                edittext.setInputType(InputType.TYPE_CLASS_PHONE);
                builder.setMessage(getResources().getString(R.string.frag_gst_calculator_toast_edit_gst_percentage));

                if (tvGstPrecentagePosition == 1) {
                    oldCustomText = tvGstPercentageSlab_1.getText().toString();
                } else if (tvGstPrecentagePosition == 2) {
                    oldCustomText = tvGstPercentageSlab_2.getText().toString();
                } else if (tvGstPrecentagePosition == 3) {
                    oldCustomText = tvGstPercentageSlab_3.getText().toString();
                } else if (tvGstPrecentagePosition == 4) {
                    oldCustomText = tvGstPercentageSlab_4.getText().toString();
                } else if (tvGstPrecentagePosition == 5) {
                    oldCustomText = tvGstPercentageSlab_5.getText().toString();
                }

                if (tvGstPrecentagePosition == 1) {
                    // The trailing '%' is dropped for editing; the defaults and the values saved
                    // here end with '%'.
                    edittext.setText(oldCustomText.substring(0, oldCustomText.length() - 1));
                } else if (tvGstPrecentagePosition == 2) {
                    edittext.setText(oldCustomText.substring(0, oldCustomText.length() - 1));
                } else if (tvGstPrecentagePosition == 3) {
                    edittext.setText(oldCustomText.substring(0, oldCustomText.length() - 1));
                } else if (tvGstPrecentagePosition == 4) {
                    edittext.setText(oldCustomText.substring(0, oldCustomText.length() - 1));
                } else if (tvGstPrecentagePosition == 5) {
                    edittext.setText(oldCustomText.substring(0, oldCustomText.length() - 1));
                }

                builder.setView(edittext);
                // The cursor is placed after the prefilled rate so typing extends it.
                edittext.setSelection(edittext.getText().length());

                builder.setPositiveButton(getResources().getString(R.string.frag_gst_calculator_toast_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only a plain number is kept; blank or other input leaves the slab and its
                        // stored value unchanged.
                        if (edittext.getText().toString().trim().matches("\\d+(\\.\\d*)?|\\.\\d+")) {
                            // Accepted forms are "12", "12.", "12.5" and ".5"; a sign, a second
                            // dot or letters do not match.
                            if (tvGstPrecentagePosition == 1) {
                                tvGstPercentageSlab_1.setText(edittext.getText().toString() + "%");
                                // The slab text and its preference get the same value with '%'
                                // appended, so the next onCreate shows the edited rate.
                                editor.putString(MyConstant.PREF_SET_GST_PERCENTAGE_SLAB_1, edittext.getText().toString()+"%").apply();
                            } else if (tvGstPrecentagePosition == 2) {
                                tvGstPercentageSlab_2.setText(edittext.getText().toString() + "%");
                                editor.putString(MyConstant.PREF_SET_GST_PERCENTAGE_SLAB_2, edittext.getText().toString()+"%").apply();
                            } else if (tvGstPrecentagePosition == 3) {
                                tvGstPercentageSlab_3.setText(edittext.getText().toString() + "%");
                                editor.putString(MyConstant.PREF_SET_GST_PERCENTAGE_SLAB_3, edittext.getText().toString()+"%").apply();
                            } else if (tvGstPrecentagePosition == 4) {
                                tvGstPercentageSlab_4.setText(edittext.getText().toString() + "%");
                                editor.putString(MyConstant.PREF_SET_GST_PERCENTAGE_SLAB_4, edittext.getText().toString()+"%").apply();
                            } else if (tvGstPrecentagePosition == 5) {
                                tvGstPercentageSlab_5.setText(edittext.getText().toString() + "%");
                                editor.putString(MyConstant.PREF_SET_GST_PERCENTAGE_SLAB_5, edittext.getText().toString()+"%").apply();
                            }

                            // The edited slab is the selected one, so its rate replaces
                            // gstPercentage and the result is recomputed at once; only its text
                            // colour is reapplied, not its background.
                            if (tvGstPrecentagePosition == 1) {
                                gstPercentage = tvGstPercentageSlab_1.getText().toString();
                                tvGstPercentageSlab_1.setTextColor(getResources().getColor(R.color.white));
                                Toast.makeText(context, gstPercentage, Toast.LENGTH_SHORT).show();
                                calculateGST();
                            } else if (tvGstPrecentagePosition == 2) {
                                gstPercentage = tvGstPercentageSlab_2.getText().toString();
                                tvGstPercentageSlab_2.setTextColor(getResources().getColor(R.color.white));
                                Toast.makeText(context, gstPercentage, Toast.LENGTH_SHORT).show();
                                calculateGST();
                            } else if (tvGstPrecentagePosition == 3) {
                                gstPercentage = tvGstPercentageSlab_3.getText().toString();
                                tvGstPercentageSlab_3.setTextColor(getResources().getColor(R.color.white));
                                Toast.makeText(context, gstPercentage, Toast.LENGTH_SHORT).show();
                                calculateGST();
                            } else if (tvGstPrecentagePosition == 4) {
                                gstPercentage = tvGstPercentageSlab_4.getText().toString();
                                tvGstPercentageSlab_4.setTextColor(getResources().getColor(R.color.white));
                                Toast.makeText(context, gstPercentage, Toast.LENGTH_SHORT).show();
                                calculateGST();
                            } else if (tvGstPrecentagePosition == 5) {
                                gstPercentage = tvGstPercentageSlab_5.getText().toString();
                                tvGstPercentageSlab_5.setTextColor(getResources().getColor(R.color.white));
                                Toast.makeText(context, gstPercentage, Toast.LENGTH_SHORT).show();
                                calculateGST();
                            }
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });

        // Every text change runs calculateGST, including each setText from the keypad and clearing
        // to empty; an empty field therefore shows the enter-amount toast.
        etOriginalCostValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                calculateGST();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Handles all keypad buttons: optional tick sound and a 30 ms vibration, then an edit of the
     * amount field that depends on the key.
     */
    @Override
    public void onClick(View view) {

        if (isSoundActive) {
            clicksound();
        }
        if (isVibrateActive) {
            vibe.vibrate(30);
        }

        //FOR CLEAR RESULT WHILE TYPE VALUE IN FUTURE
        if(view == btn0) {
            // Only the 0 key clears the shown results first; writing the field then fires the
            // TextWatcher, which fills them in again, so they stay cleared only when the cursor is
            // not at the end.
            checkResult();
            // Digits are added only when the cursor is at the end, since checkValueOriginalCost
            // always appends to the end of the current text.
            if(etOriginalCostValue.getSelectionStart() == etOriginalCostValue.getText().length())
            {
                etOriginalCostValue.setText(checkValueOriginalCost("0"));
                // The cursor is moved back to the end because setText does not keep it there, and
                // the next key press relies on it being at the end.
                etOriginalCostValue.setSelection(etOriginalCostValue.getText().length());
            }
        }
        else if(view == btn00)
        {

            if(etOriginalCostValue.getSelectionStart() == etOriginalCostValue.getText().length()) {
                 etOriginalCostValue.setText(checkValueOriginalCost("00"));
                    etOriginalCostValue.setSelection(etOriginalCostValue.getText().length());
            }

        }
        else if(view == btn1)
        {
            if(etOriginalCostValue.getSelectionStart() == etOriginalCostValue.getText().length()) {
                etOriginalCostValue.setText(checkValueOriginalCost("1"));
                etOriginalCostValue.setSelection(etOriginalCostValue.getText().length());
            }
        }
        else if(view == btn2)
        {
            if(etOriginalCostValue.getSelectionStart() == etOriginalCostValue.getText().length()) {
                etOriginalCostValue.setText(checkValueOriginalCost("2"));
                etOriginalCostValue.setSelection(etOriginalCostValue.getText().length());
            }
        }
        else if(view == btn3)
        {
            if(etOriginalCostValue.getSelectionStart() == etOriginalCostValue.getText().length()) {
                etOriginalCostValue.setText(checkValueOriginalCost("3"));
                etOriginalCostValue.setSelection(etOriginalCostValue.getText().length());
            }
        }
        else if(view == btn4)
        {
            if(etOriginalCostValue.getSelectionStart() == etOriginalCostValue.getText().length()) {
                etOriginalCostValue.setText(checkValueOriginalCost("4"));
                etOriginalCostValue.setSelection(etOriginalCostValue.getText().length());
            }
        }
        else if(view == btn5)
        {
            if(etOriginalCostValue.getSelectionStart() == etOriginalCostValue.getText().length()) {
                etOriginalCostValue.setText(checkValueOriginalCost("5"));
                etOriginalCostValue.setSelection(etOriginalCostValue.getText().length());
            }
        }
        else if(view == btn6)
        {
            if(etOriginalCostValue.getSelectionStart() == etOriginalCostValue.getText().length()) {
                etOriginalCostValue.setText(checkValueOriginalCost("6"));
                etOriginalCostValue.setSelection(etOriginalCostValue.getText().length());
            }
        }
        else if(view == btn7)
        {
            if(etOriginalCostValue.getSelectionStart() == etOriginalCostValue.getText().length()) {
                etOriginalCostValue.setText(checkValueOriginalCost("7"));
                etOriginalCostValue.setSelection(etOriginalCostValue.getText().length());
            }
        }
        else if(view == btn8)
        {
            if(etOriginalCostValue.getSelectionStart() == etOriginalCostValue.getText().length()) {
                etOriginalCostValue.setText(checkValueOriginalCost("8"));
                etOriginalCostValue.setSelection(etOriginalCostValue.getText().length());
            }
        }
        else if(view == btn9)
        {
            if(etOriginalCostValue.getSelectionStart() == etOriginalCostValue.getText().length()) {
                etOriginalCostValue.setText(checkValueOriginalCost("9"));
                etOriginalCostValue.setSelection(etOriginalCostValue.getText().length());
            }
        }
        else if(view == btnDot)
        {
            if(etOriginalCostValue.getSelectionStart() == etOriginalCostValue.getText().length()) {
                // The dot has its own check, so it can appear at most once.
                etOriginalCostValue.setText(checkDotValueOriginalCost("."));
                etOriginalCostValue.setSelection(etOriginalCostValue.getText().length());
            }
        }

        else if (view == btnDelete)
        {

            // Delete removes the last character and regroups the rest, so "1,234" becomes "1,23"
            // and then "123"; when nothing is left, the field and all results are cleared.
            if (!(etOriginalCostValue.getText().toString().equals("")))
            {
                String delValue = etOriginalCostValue.getText().toString();
                delValue=delValue.substring(0,delValue.length()-1);
                if(delValue.length()>0)
                {
                    etOriginalCostValue.setText(addingCommaOfValue(delValue));
                }
                else if(delValue.length()==0)
                {
                    etOriginalCostValue.setText("");
                    tvValueCGST.setText("");
                    tvValueSGST.setText("");
                    tvValueGstPrice.setText("");
                    tvValueTotalPrice.setText("");
                }
                etOriginalCostValue.setSelection(etOriginalCostValue.getText().length());
            }
            // Runs even after clearing, and also when delete is pressed on an empty field, which
            // shows the enter-amount toast.
            calculateGST();
        }

        else if(view == btnAllClear)
        {
            // Clears every result and the field; the field's TextWatcher then runs calculateGST on
            // the empty text.
            tvValueTotalPrice.setText("");
            tvValueGstPrice.setText("");
            etOriginalCostValue.setText("");
            tvValueSGST.setText("");
            tvValueCGST.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        // The tick's player is released with the screen that created it.
        mMediaplayer.release();
        super.onDestroy();
    }

    /**
     * A press that arrives while the tick is still playing stops and rewinds it without sounding,
     * and the press after that starts it from the beginning.
     */
    private void clicksound() {
        if (mMediaplayer.isPlaying()) {
            // Pause and rewind so the player stays startable
            mMediaplayer.pause();
            mMediaplayer.seekTo(0);
        } else {
            mMediaplayer.start();

        }
    }

    //START FUNCTION TO CHANGE THE BACKGROUND OF TEXT VIEW OF GST SLAB OF FIVE TEXT VIEW
    private void onClickTextViewPercentage() {
        // Resets all five slabs to the unselected background and theme text colour; callers apply
        // the selected style afterwards, so the reset must come first.
        tvGstPercentageSlab_1.setBackground(getResources().getDrawable(R.drawable.gst_tv_gst_percentage_round_background));
        tvGstPercentageSlab_2.setBackground(getResources().getDrawable(R.drawable.gst_tv_gst_percentage_round_background));
        tvGstPercentageSlab_3.setBackground(getResources().getDrawable(R.drawable.gst_tv_gst_percentage_round_background));
        tvGstPercentageSlab_4.setBackground(getResources().getDrawable(R.drawable.gst_tv_gst_percentage_round_background));
        tvGstPercentageSlab_5.setBackground(getResources().getDrawable(R.drawable.gst_tv_gst_percentage_round_background));

        tvGstPercentageSlab_1.setTextColor(getResources().getColor(R.color.colorTheme));
        tvGstPercentageSlab_2.setTextColor(getResources().getColor(R.color.colorTheme));
        tvGstPercentageSlab_3.setTextColor(getResources().getColor(R.color.colorTheme));
        tvGstPercentageSlab_4.setTextColor(getResources().getColor(R.color.colorTheme));
        tvGstPercentageSlab_5.setTextColor(getResources().getColor(R.color.colorTheme));
    }

    //INITIALIZE ALL THE VIEWS
    private void initView() {
        // Must run after setContentView because findViewById searches the inflated layout, and
        // before onCreate touches any view field.
        btn0 = findViewById(R.id.frag_gst_btn_0);
        btn00 = findViewById(R.id.frag_gst_btn_00);
        btn1 = findViewById(R.id.frag_gst_btn_1);
        btn2 = findViewById(R.id.frag_gst_btn_2);
        btn3 = findViewById(R.id.frag_gst_btn_3);
        btn4 = findViewById(R.id.frag_gst_btn_4);
        btn5 = findViewById(R.id.frag_gst_btn_5);
        btn6 = findViewById(R.id.frag_gst_btn_6);
        btn7 = findViewById(R.id.frag_gst_btn_7);
        btn8 = findViewById(R.id.frag_gst_btn_8);
        btn9 = findViewById(R.id.frag_gst_btn_9);
        btnDot = findViewById(R.id.frag_gst_btn_dot);
        btnAllClear = findViewById(R.id.frag_gst_btn_all_clear);
        btnDelete = findViewById(R.id.frag_gst_btn_delete);

        tvTitleOriginalCost = findViewById(R.id.frag_gst_tv_title_original_cost);
        tvTitleTotalPrice = findViewById(R.id.frag_gst_tv_title_total_price);

        etOriginalCostValue = findViewById(R.id.frag_gst_et_value_original_cost);
        radioGroupExclusiveInclusive = findViewById(R.id.frag_gst_rg_exclusive_inclusive);

        tvGstPercentageSlab_1 = findViewById(R.id.frag_gst_tv_gst_percentage_slab_1);
        tvGstPercentageSlab_2 = findViewById(R.id.frag_gst_tv_gst_percentage_slab_2);
        tvGstPercentageSlab_3 = findViewById(R.id.frag_gst_tv_gst_percentage_slab_3);
        tvGstPercentageSlab_4 = findViewById(R.id.frag_gst_tv_gst_percentage_slab_4);
        tvGstPercentageSlab_5 = findViewById(R.id.frag_gst_tv_gst_percentage_slab_5);

        tvGstPercentageEditButton = findViewById(R.id.frag_gst_tv_gst_percentage_edit_button);
        tvValueGstPrice = findViewById(R.id.frag_gst_tv_value_gst_price);
        tvValueTotalPrice = findViewById(R.id.frag_gst_tv_value_total_price);

        tvValueSGST = findViewById(R.id.frag_gst_tv_value_sgst);
        tvValueCGST = findViewById(R.id.frag_gst_tv_value_cgst);
    }


    //FUNCTION FOR CALCULATE
    private void calculateGST()
    {
        // Parses the amount without commas, applies the selected rate according to the mode, and
        // writes the formatted results through Utility; an empty field only shows a toast and
        // changes no result view.
        if (etOriginalCostValue.getText().toString().equals(""))
        {
            Toast.makeText(context, getResources().getString(R.string.frag_gst_calculator_toast_enter_original_cost), Toast.LENGTH_SHORT).show();
        }
        else if(radioButtonText.equals("Add GST")){
            // Commas are removed before parsing because the field shows grouped digits such as
            // "1,234.5".
            originalCost = Double.parseDouble(etOriginalCostValue.getText().toString().replaceAll(",",""));

            //IF gstPercentage HAS % SIGN AT THE END THEN REMOVE '%' FROM gstPercentage String
            if(gstPercentage.endsWith("%"))
            {
                gstPercentage=gstPercentage.substring(0,gstPercentage.length()-1);
            }
            // For example, 2,500 at 5 gives 125 tax and a 2,625 total.
            gstAmount =(originalCost * (Double.parseDouble(gstPercentage)))/100;
            totalAmount = originalCost + gstAmount;
            tvValueTotalPrice.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, totalAmount)));
            tvValueGstPrice.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, gstAmount)));
            tvTitleTotalPrice.setText(getResources().getString(R.string.frag_gst_calculator_tv_gross_amount));

            //SGST AND CGST CALCULATION
            sgst = gstAmount / 2;
            cgst = gstAmount / 2;
            tvValueSGST.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, sgst)));
            tvValueCGST.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, cgst)));

        } else if (radioButtonText.equals("Remove GST")){
            originalCost = Double.parseDouble(etOriginalCostValue.getText().toString().replaceAll(",",""));

            //IF gstPercentage HAS % SIGN AT THE END THEN REMOVE '%' FROM gstPercentage String
            if(gstPercentage.endsWith("%"))
            {
                gstPercentage=gstPercentage.substring(0,gstPercentage.length()-1);
            }

            // Inclusive: the net part is amount × 100 / (rate + 100); with 1,120 at 12 that is
            // 1,000, leaving 120 as tax.
            gstAmount = (originalCost) - (originalCost) * (100 / (Double.parseDouble(gstPercentage) + 100));
            totalAmount = (originalCost) - gstAmount;
            tvValueTotalPrice.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, totalAmount)));
            tvValueGstPrice.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, gstAmount)));
            tvTitleTotalPrice.setText(getResources().getString(R.string.frag_gst_calculator_tv_net_amount));

            //SGST AND CGST CALCULATION
            sgst = gstAmount / 2;
            cgst = gstAmount / 2;
            tvValueSGST.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, sgst)));
            tvValueCGST.setText(Utility.makeCommaSeparator(context,Utility.decimalNumberFormat(context, cgst)));
        }
    }

    // Check Values of Original Cost EditText
    private String checkValueOriginalCost(String value)
    {
        // Returns the text the field should hold after a digit or "00" is appended, enforcing a
        // length cap and at most two decimals; all lengths count the commas already in the text.
        String originalCost = etOriginalCostValue.getText().toString();
        String digitsAfterDot = "";
        if (originalCost.contains("."))
        {
            // Digits after the decimal point, used below to stop input at two decimals.
            digitsAfterDot = originalCost.substring(originalCost.indexOf('.') + 1);
        }
        if (originalCost.equals(""))
        {
            // An empty field starts with the pressed value: "00" becomes "0" with DecimalFormat
            // grouping but stays "00" with the manual loop.
            originalCost = addingCommaOfValue(value);
        }
        else if(!(originalCost.contains(".")) && originalCost.length() <= 14)
        {
            // Without a decimal point, at up to 14 characters, such as "12,345,678,901" (11 digits
            // plus 3 commas), the value may still grow; "00" fits only up to 13 characters, while
            // at 14 a single digit is still appended.
            if(originalCost.length() <= 13 && value.equals("00"))
            {
                originalCost += value;
                originalCost = addingCommaOfValue(originalCost);
            }
            else if(value.equals("00") && originalCost.length() >= 14)
            {
                originalCost = addingCommaOfValue(originalCost);
            }
            else{
                originalCost = addingCommaOfValue(originalCost + value);
            }
        }
        // Maximum length reached, keep the current value
        else if(!(originalCost.contains(".")) && originalCost.length() == 15)
        {
            // A 15-character value such as "123,456,789,012" is only regrouped, so further digits
            // are ignored.
            originalCost = addingCommaOfValue(originalCost);
        }
        else if((!(originalCost.contains(".")) && originalCost.length() == 17))
        {
            // A 17-character value without a dot is likewise only regrouped.
            originalCost = addingCommaOfValue(originalCost);
        }
        else if((originalCost.contains(".")) && digitsAfterDot.length() <= 1)
        {
            // With a dot and at most one decimal digit, "00" is added only when there are no
            // decimals yet, so "12." becomes "12.00". With "12.5", "00" is ignored but one more
            // digit is accepted.
            if(value.equals("00") && digitsAfterDot.length() == 0 )
            {
                originalCost = addingCommaOfValue(originalCost + value);
            }
            else if(value.equals("00") && digitsAfterDot.length() >= 1)
            {
                originalCost = addingCommaOfValue(originalCost);
            }
            else{
                originalCost = addingCommaOfValue(originalCost + value);
            }
        }
        else if((originalCost.contains(".")) && digitsAfterDot.length() == 2)
        {

            // Two decimal digits are already present, so the value is kept and further digits are
            // ignored.
            originalCost = addingCommaOfValue(originalCost);

        }
        else
        {
            // Any other shape returns an empty string, which empties the field when written back.
            originalCost = "";
        }
        return originalCost;
    }

    // Check "." in Dot of Original Cost EditText

    private String checkDotValueOriginalCost(String value)
    {
        // Appends a dot unless one is already present or the text is longer than 13 characters.
        // The result is not regrouped, so "1,234" becomes "1,234.".
        String originalCostDotValue = etOriginalCostValue.getText().toString();
        if (originalCostDotValue.contains(".") || originalCostDotValue.length() > 13)
        {
            //DO NOTHING
        }
        else{
            // A dot on an empty field starts the number at zero.
            originalCostDotValue = (originalCostDotValue.equals("") ? "0" : originalCostDotValue) + value;
        }
        return originalCostDotValue;
    }



    //Main function for adding comma to the value
    private String addingCommaOfValue(String finalText)
    {
        // Strips existing commas, keeps a leading sign, splits off the decimal part and regroups
        // the integer digits by defaultCommaSeparatorValue; finalText must be non-empty because
        // its first character is read.
        String originalCommaSeparator = finalText, newCommaSeparatorValue = "";
        double newValue;

        originalCommaSeparator = originalCommaSeparator.replaceAll(",",""); //replaces all occurrences of "," to ""(nothing)

        char c = originalCommaSeparator.charAt(0);

        // Keep a leading sign
        if (c == '+' || c == '-') {
            newCommaSeparatorValue += Character.toString(c);
            originalCommaSeparator = originalCommaSeparator.replaceAll("[-\\+]","");
        }

        String beforeDot = originalCommaSeparator;
        String afterDot = "";

        // A limit of -1 keeps a trailing empty part, so "12." splits into "12" and "" and the lone
        // dot survives as afterDot.
        String[] s = originalCommaSeparator.split("\\.", -1);

        // string contains decimal
        if (s.length == 2) {
            beforeDot = s[0];
            afterDot = "." + s[1];
        }

        // COMMA SEPARATOR METHOD 1
        if (defaultCommaSeparatorValue == 0) {
            // Adds a comma before every group of three digits
            int length = beforeDot.length();
            // A comma goes before each position whose count of remaining digits is a multiple of
            // three: for "1234567" (length 7) commas go before indexes 1 and 4, giving
            // "1,234,567". Leading zeros are kept.
            for (int a = 0; a < length; a++) {
                if ((length - a) % 3 == 0 && a != 0) {
                    newCommaSeparatorValue += ",";
                }
                newCommaSeparatorValue += beforeDot.charAt(a);
            }
        }

        // COMMA SEPARATOR METHOD 2
        else if (defaultCommaSeparatorValue == 1) {
            // Adds commas using DecimalFormat
            newValue = Double.parseDouble(beforeDot);
            // Parsing to double drops leading zeros, so "007" formats as "7". DecimalFormat takes
            // the grouping size from the digits after the last separator in the pattern, so
            // 1234567 formats as "1,234,567". US symbols keep the separator a comma whatever the
            // device locale.
            DecimalFormat df = new DecimalFormat("#,##,###", DecimalFormatSymbols.getInstance(Locale.US));
            newCommaSeparatorValue = df.format(newValue);
        }

        // Adds "." With the Value
        return newCommaSeparatorValue + afterDot;
    }

    private void checkResult()
    {
        // Empties the four result views; within this class only the 0 key calls it, before it
        // edits the field.
        if (!(tvValueTotalPrice.getText().toString().equals("")))
        {
            tvValueTotalPrice.setText("");
        }

        if (!(tvValueGstPrice.getText().toString().equals("")))
        {

            tvValueGstPrice.setText("");
        }
        if(!(tvValueSGST.getText().toString().equals(""))){
            tvValueSGST.setText("");
        }

        if(!(tvValueCGST.getText().toString().equals(""))){
            tvValueCGST.setText("");
        }

    }
}

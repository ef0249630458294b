/*
 * Formats and parses numbers for display according to settings in the PREF_MAIN preference file,
 * and reports whether the device has an active network. Each formatting method reads its setting
 * from SharedPreferences on every call, so a changed setting applies on the next call.
 * makeCommaSeparator inserts grouping commas into the integer part of a numeric string and
 * removeCommaSeparator strips them out again. The formatters use US symbols, so '.' marks decimals
 * and ',' groups digits whatever the device locale.
 */
package com.zenrevia.homeloanemicalculator.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utility {

    //Make comma Separator for the integer part, the decimal part is kept as it is
    public static String makeCommaSeparator(Context context,String makeComma) {

        String textdecimalnumber="";

        //Get Seerated Value
        if(makeComma.contains("."))
        {
            // Splits at the first '.': for "1234567.89" the suffix ".89", dot included, is kept
            // verbatim and "1234567" goes on to be grouped.
            int mindex=makeComma.indexOf('.');
            textdecimalnumber=makeComma.substring(mindex);
            makeComma=makeComma.substring(0,mindex);
        }




        SharedPreferences mainPref = context.getSharedPreferences(MyConstant.PREF_MAIN, Context.MODE_PRIVATE);
        int commaseparatorValue=mainPref.getInt(MyConstant.PREF_SET_COMMA_SEPARATOR,0);

        String textamount;

        if(commaseparatorValue==0) {
            // Double.parseDouble throws NumberFormatException for a non-numeric integer part,
            // including the empty one left by input such as ".5".
            double dmakeComma = Double.parseDouble(makeComma);
            DecimalFormat formatter = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));
            textamount = formatter.format(dmakeComma);
        }
        else
            if(commaseparatorValue==1)
        {
            double dmakeComma = Double.parseDouble(makeComma);
            DecimalFormat formatter = new DecimalFormat("#,##,###", DecimalFormatSymbols.getInstance(Locale.US));
            textamount = formatter.format(dmakeComma);
        }
        else {
            double dmakeComma = Double.parseDouble(makeComma);
            DecimalFormat formatter = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));
            textamount = formatter.format(dmakeComma);
        }


        // The decimal suffix is appended unchanged, so "1234.5" becomes "1,234.5" under the
        // default setting.
        return textamount+textdecimalnumber;
    }

    public static String removeCommaSeparator(Context context,String removeComma) {
        String textamount;
        SharedPreferences mainPref = context.getSharedPreferences(MyConstant.PREF_MAIN, Context.MODE_PRIVATE);
        int commaseparatorValue=mainPref.getInt(MyConstant.PREF_SET_COMMA_SEPARATOR,0);


        // All three branches remove every comma, so the result does not depend on the setting:
        // "12,34,567.89" becomes "1234567.89".
        if(commaseparatorValue==0)
            textamount = removeComma.replaceAll(",", "");
        else
            if(commaseparatorValue==1)
        {
            textamount = removeComma.replaceAll(",", "");
        }
        else
            textamount = removeComma.replaceAll(",", "");

        return textamount;

    }

    //Format with the number of decimal places chosen in the settings (setting value + 1 digits)
    public static String decimalNumberFormat(Context context, double decimalnumber) {
        SharedPreferences mainPref = context.getSharedPreferences(MyConstant.PREF_MAIN, Context.MODE_PRIVATE);
        // The default of 1 means two fraction digits; setting n allows up to n+1 fraction digits,
        // and values outside 0 to 9 fall back to two.
        int decimalNumberSetting = mainPref.getInt(MyConstant.PREF_SET_DECIMAL_NUMBER, 1);

        DecimalFormat formatter;
        // Each '#' after the point is optional, so trailing zeros are dropped: with setting 1,
        // 3.14159 prints as "3.14" and 2.0 as "2", rounded with DecimalFormat's default HALF_EVEN
        // mode.
        if (decimalNumberSetting == 0)
            formatter = new DecimalFormat("#.#");
        else if (decimalNumberSetting == 1)
            formatter = new DecimalFormat("#.##");
        else if (decimalNumberSetting == 2)
            formatter = new DecimalFormat("#.###");
        else if (decimalNumberSetting == 3)
            formatter = new DecimalFormat("#.####");
        else if (decimalNumberSetting == 4)
            formatter = new DecimalFormat("#.#####");
        else if (decimalNumberSetting == 5)
            formatter = new DecimalFormat("#.######");
        else if (decimalNumberSetting == 6)
            formatter = new DecimalFormat("#.#######");
        else if (decimalNumberSetting == 7)
            formatter = new DecimalFormat("#.########");
        else if (decimalNumberSetting == 8)
            formatter = new DecimalFormat("#.#########");
        else if (decimalNumberSetting == 9)
            formatter = new DecimalFormat("#.##########");
        else
            formatter = new DecimalFormat("#.##");
        // The constructors above take the default locale's symbols, so US symbols are set
        // afterwards to force '.' as the decimal mark, which Double.parseDouble can read back.
        formatter.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));

        return formatter.format(decimalnumber);
    }



    /**
     * Only checks that the system reports an active network; it does not check whether that
     * network can reach the internet.
     */
    public static boolean checkConnection(Context context) {


            final ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

            return activeNetworkInfo != null;

    }
}

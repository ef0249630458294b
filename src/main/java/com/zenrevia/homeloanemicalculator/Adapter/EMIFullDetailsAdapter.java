/*
 * Binds each FullDetailsModel of a loan schedule to one list row that shows its number, principal,
 * interest and remaining balance. getView inflates a row or reuses one, keeping its subviews in a
 * ViewHolder stored as the view's tag. It then turns each string field into a double, rounds it,
 * formats it with US separators and regroups it through addingCommaOfValue. Rows at odd positions
 * get the list background colour.
 */
package com.zenrevia.homeloanemicalculator.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrevia.homeloanemicalculator.FullDetailsModel;
import com.zenrevia.homeloanemicalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EMIFullDetailsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FullDetailsModel> arrayList = new ArrayList<FullDetailsModel>();
    /**
     * Chooses the grouping in addingCommaOfValue: 0 inserts commas by hand every three digits, and
     * 1 uses a DecimalFormat pattern.
     */
    private int defaultCommaSeparatorValue = 1;

    public EMIFullDetailsAdapter(Context context, ArrayList<FullDetailsModel> arrayList) {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so changes to that list are read by the next
        // getCount and getView calls.
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are just positions.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.listview_emi_full_details_items, null, true);

            holder.tvNumberMonths = convertView
                    .findViewById(R.id.list_view_emi_full_details_tv_number_months);
            holder.tvPrincipalValue = convertView
                    .findViewById(R.id.list_view_emi_full_details_tv_principal_values);
            holder.tvInterestValue = convertView
                    .findViewById(R.id.list_view_emi_full_details_tv_interest_values);
            holder.tvBalanceValue = convertView
                    .findViewById(R.id.list_view_emi_full_details_tv_balance_value);
            holder.linearLayoutEMiDetails = convertView
                    .findViewById(R.id.list_view_emi_full_details_linear_layout);

            convertView.setTag(holder);
        } else {
            // For a reused row, the holder cached at inflation replaces the new one created above.
            holder = (ViewHolder) convertView.getTag();
            // A recycled row may still carry shading from an odd position, so it is reset to white
            // before the parity check below.
            holder.linearLayoutEMiDetails.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // Rounds each value to at most two decimals with trailing zeros dropped, e.g. 1500.456
        // becomes "1500.46" and 1500.0 becomes "1500". The result is then reparsed, formatted with
        // US separators, and regrouped by addingCommaOfValue.
        DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

        // Each field must be a numeric string, or parseDouble throws NumberFormatException. For
        // example, "1234567.891" rounds to "1234567.89", formats to "1,234,567.89", and
        // addingCommaOfValue returns "1,234,567.89".
        holder.tvNumberMonths.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(
                Double.parseDouble(this.arrayList.get(position).getNo()))))));
        holder.tvPrincipalValue.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(
                Double.parseDouble(this.arrayList.get(position).getPrincipal()))))));
        holder.tvInterestValue.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(
                Double.parseDouble(this.arrayList.get(position).getInterest()))))));
        holder.tvBalanceValue.setText(addingCommaOfValue(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(decimalFormat.format(
                Double.parseDouble(this.arrayList.get(position).getRemainingBalance()))))));

        // alternate row shading
        if ((position + 1) % 2 == 0) {
            // (position + 1) is even for positions 1, 3 and 5, so every second row is shaded.
            holder.linearLayoutEMiDetails.setBackgroundColor(this.context.getResources().getColor(R.color.listBackground));
        }

        return convertView;
    }

    /**
     * Caches the row's subviews so that findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        public LinearLayout linearLayoutEMiDetails;
        public TextView tvNumberMonths;
        public TextView tvPrincipalValue;
        public TextView tvInterestValue;
        public TextView tvBalanceValue;
    }

    // strips existing grouping separators and re-groups the integer part, keeping the decimals
    private String addingCommaOfValue(String finalText) {

        String integerPart = "";
        String valueWithSymbol = "";
        String decimalValue = "";


        // Drops the commas that NumberFormat already added, so the integer part can be parsed and
        // regrouped.
        finalText = finalText.replaceAll(",", "");
        // finalText must be non-empty, because charAt(0) throws on "". A leading sign moves to the
        // output prefix and every '+' or '-' is removed from the text. For example, "-1500.5"
        // gives the prefix "-" and the text "1500.5".
        char symbol = finalText.charAt(0);
        if (symbol == '-' || symbol == '+') {
            valueWithSymbol = valueWithSymbol + Character.toString(symbol);
            finalText = finalText.replaceAll("[-\\+]", "");
        }


        // With exactly one dot, the fraction is kept with its dot. Otherwise the whole text is
        // taken as the integer part.
        String[] s = finalText.split("\\.");
        if (s.length == 2) {
            integerPart = s[0];
            decimalValue = "." + s[1];

        } else {
            integerPart = finalText;
        }

        if (defaultCommaSeparatorValue == 0) {

            // Puts a comma before each digit whose count of remaining digits is a multiple of
            // three. "1234567" has length 7, so commas go before indexes 1 and 4, giving
            // "1,234,567".
            int len = integerPart.length();
            for (int i = 0; i < len; i++) {
                if (((len - i) % 3 == 0) && i != 0) {
                    valueWithSymbol = valueWithSymbol + ",";
                }
                valueWithSymbol = valueWithSymbol + integerPart.charAt(i);
            }
        } else if (defaultCommaSeparatorValue == 1) {


            // DecimalFormat uses only the last grouping interval, so this pattern groups by
            // threes. For example, 1234567 becomes "1,234,567".
            DecimalFormat formatter = new DecimalFormat("#,##,###", DecimalFormatSymbols.getInstance(Locale.US));
            String formattedValue = formatter.format(Double.parseDouble(integerPart));
            valueWithSymbol = valueWithSymbol + formattedValue;

        }

        // Rejoins the sign, the grouped integer and the fraction, so "-1500.5" ends as "-1,500.5".
        return valueWithSymbol + decimalValue;
    }

}

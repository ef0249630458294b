/*
 * Shows a loan's summary figures passed in by Intent, builds its month-by-month repayment schedule
 * after a one-second delay behind a progress dialog, and lets the user share or save that
 * schedule. onCreate parses the principal, EMI and annual rate into the shared fields balance, emi
 * and monthlyInterestRate, which the delayed task consumes while filling arrayList and the list
 * adapter. getScheduleLines turns the summary strings and arrayList into text lines used by both
 * the share intent and createPdf, which writes them to a PDF on external storage and then opens it
 * through openGeneratedPDF.
 */
package com.zenrevia.homeloanemicalculator.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.zenrevia.homeloanemicalculator.Adapter.EMIFullDetailsAdapter;
import com.zenrevia.homeloanemicalculator.BuildConfig;
import com.zenrevia.homeloanemicalculator.FullDetailsModel;
import com.zenrevia.homeloanemicalculator.R;
import com.zenrevia.homeloanemicalculator.Utils.MyConstant;
import com.zenrevia.homeloanemicalculator.Utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EMIFullDetailsActivity extends AppCompatActivity {

    private Context context;

    private TextView tvPrincipalAmountValue, tvInterestValue, tvPeriodValue, tvMonthlyEMI, tvTotalInterest, tvTotalPayment, tvDownload, tvShare;
    private ListView listViewEMIDetails;
    private ScrollView scrollView;
    private EMIFullDetailsAdapter adapter;
    /**
     * Holds one FullDetailsModel per month and stays empty until the delayed task has run, so a
     * share or download before then carries only the summary and header lines.
     */
    private ArrayList<FullDetailsModel> arrayList = new ArrayList<>();

    /**
     * balance starts as the principal and is reduced month by month by the schedule loop;
     * monthlyInterestRate is a monthly percentage, not a fraction.
     */
    private double monthlyPrincipal = 0, monthlyInterest = 0, balance, emi, monthlyInterestRate;
    private String principalAmount, interest, monthlyEMI, totalInterest, totalPayment;
    private int period;
    // the dialog shown while the schedule is built, and the handler that builds it
    private ProgressDialog pd;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_full_details);
        context = EMIFullDetailsActivity.this;
        initView();
        Intent i = getIntent();
        principalAmount = i.getStringExtra(MyConstant.PRINCIPAL_AMOUNT);
        interest = i.getStringExtra(MyConstant.INTEREST_AMOUNT);
        // A missing period extra gives 0, so the schedule loop adds no rows.
        period = i.getIntExtra(MyConstant.PERIOD, 0);
        monthlyEMI = i.getStringExtra(MyConstant.MONTHLY_EMI);
        totalInterest = i.getStringExtra(MyConstant.TOTAL_INTEREST);
        totalPayment = i.getStringExtra(MyConstant.TOTAL_PAYMENT);

        tvPrincipalAmountValue.setText(principalAmount);
        tvInterestValue.setText(interest);
        tvPeriodValue.setText(String.valueOf(period));
        tvMonthlyEMI.setText(monthlyEMI);
        tvTotalInterest.setText(totalInterest);
        tvTotalPayment.setText(totalPayment);

        // Separators are removed before parsing because the incoming strings are formatted for
        // display.
        balance = Double.parseDouble(Utility.removeCommaSeparator(context, principalAmount));
        emi = Double.parseDouble(Utility.removeCommaSeparator(context, monthlyEMI));
        // The annual percentage is divided by 12 to give the monthly percentage; the loop divides
        // by 100 later.
        monthlyInterestRate = Double.parseDouble(Utility.removeCommaSeparator(context, interest)) / 12;

        pd = new ProgressDialog(this);
        pd.setMessage("Calculating EMI per Months...");
        pd.show();

        handler = new Handler();
        // The Handler is created on the main thread, so the task runs there after 1000 ms and may
        // touch the list view and dialog directly.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FullDetailsModel model;
                for (int i = 0; i < period; i++) {
                    model = new FullDetailsModel();
                    model.setNo(String.valueOf(i + 1));

                    // Each month's interest is charged on the balance left after the previous
                    // month: with principal 100000, rate 12 (monthly 1) and EMI 8885, month 1 has
                    // interest 100000 * 1 / 100 = 1000, principal 8885 - 1000 = 7885 and balance
                    // 92115.
                    monthlyInterest = balance * monthlyInterestRate / 100;
                    model.setInterest(String.valueOf(Math.round(monthlyInterest)));

                    monthlyPrincipal = emi - monthlyInterest;
                    model.setPrincipal(String.valueOf(Math.round(monthlyPrincipal)));

                    // Only the displayed strings are rounded; balance itself keeps full precision
                    // from month to month.
                    balance -= monthlyPrincipal;
                    model.setRemainingBalance(String.valueOf(Math.round(balance)));

                    arrayList.add(model);
                }
                adapter = new EMIFullDetailsAdapter(context, arrayList);
                listViewEMIDetails.setAdapter(adapter);
                pd.dismiss();
            }
        }, 1000);

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPdf();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.text_home_loan_emi_calculation));
                // The same lines that go into the PDF, joined with newlines into one plain-text
                // body.
                send.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", getScheduleLines()));
                startActivity(Intent.createChooser(send, getResources().getText(R.string.text_share_with)));
            }
        });
    }

    private void initView() {
        tvPrincipalAmountValue = findViewById(R.id.activity_emi_full_details_table_tv_principal_value);
        tvInterestValue = findViewById(R.id.activity_emi_full_details_table_tv_interest_value);
        tvPeriodValue = findViewById(R.id.activity_emi_full_details_table_tv_period_value);
        tvMonthlyEMI = findViewById(R.id.activity_emi_full_details_table_tv_monthly_emi_value);
        tvTotalInterest = findViewById(R.id.activity_emi_full_details_table_tv_total_interest_value);
        tvTotalPayment = findViewById(R.id.activity_emi_full_details_table_tv_total_payment_value);
        tvDownload = findViewById(R.id.activity_emi_full_details_tv_download);
        tvShare = findViewById(R.id.activity_emi_full_details_tv_share);
        listViewEMIDetails = findViewById(R.id.activity_emi_full_details_list_view);
        scrollView = findViewById(R.id.activity_emi_full_details_scrollview);
    }

    // The six summary values, then a line a month: number, principal, interest and balance.
    private ArrayList<String> getScheduleLines() {
        ArrayList<String> lines = new ArrayList<>();
        lines.add("Principal Amount : " + principalAmount);
        lines.add("Interest Rate : " + interest + "%");
        lines.add("Period : " + period + " Months");
        lines.add("Monthly EMI : " + monthlyEMI);
        lines.add("Total Interest : " + totalInterest);
        lines.add("Total Payment : " + totalPayment);
        lines.add("");
        // Eight fixed lines precede the monthly rows, so a 60-month schedule gives 68 lines in
        // all.
        lines.add("No | Principal | Interest | Balance");
        for (FullDetailsModel model : arrayList) {
            lines.add(model.getNo() + " | " + model.getPrincipal() + " | " + model.getInterest() + " | " + model.getRemainingBalance());
        }
        return lines;
    }

    private void createPdf() {
        PdfDocument document = new PdfDocument();
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(10);

        // Every page is 300 by 600 points and holds 40 lines, numbered from 1. Each page must be
        // finished before the next one starts.
        int linesPerPage = 40;
        ArrayList<String> lines = getScheduleLines();
        for (int first = 0; first < lines.size(); first += linesPerPage) {
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(300, 600, first / linesPerPage + 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            for (int i = first; i < Math.min(first + linesPerPage, lines.size()); i++) {
                // Lines are spaced 14 points apart from y 30, so the fortieth line on a page sits
                // at 30 + 39 * 14 = 576, inside the 600-point height.
                canvas.drawText(lines.get(i), 20, 30 + (i - first) * 14, paint);
            }
            document.finishPage(page);
        }

        // write the document content

        String directory_path = Environment.getExternalStorageDirectory().getPath() + "/HomeLoanEMI/";

        File file = new File(directory_path);

        if (!file.exists()) {
            // If the folder can't be made, opening the stream below throws FileNotFoundException,
            // an IOException, which the catch reports in a toast.
            file.mkdirs();
        }

        String targetPdf = directory_path + "test-2.pdf";

        File filePath = new File(targetPdf);

        // try-with-resources closes the stream on success and failure alike; the document is
        // closed afterwards either way, and openGeneratedPDF is called whether or not the write
        // succeeded.
        try (FileOutputStream outputStream = new FileOutputStream(filePath)) {

            document.writeTo(outputStream);
            Toast.makeText(this, "Done", Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            Log.e("main", "error " + e.toString());

            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }

        // close the document
        document.close();

        openGeneratedPDF();
    }

    /**
     * Rebuilds the same folder and file path as createPdf, so the two must stay in step if either
     * name changes; the viewer is started only when the file exists.
     */
    private void openGeneratedPDF() {

        String directory_path = Environment.getExternalStorageDirectory().getPath() + "/HomeLoanEMI/";
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String targetPdf = directory_path + "test-2.pdf";
        File filePath = new File(targetPdf);
        if (filePath.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FileProvider.getUriForFile throws IllegalArgumentException unless the authority, the
            // application id plus ".provider", names a provider configured for this app whose
            // paths cover the file.
            intent.setDataAndType(FileProvider.getUriForFile(EMIFullDetailsActivity.this,
                    BuildConfig.APPLICATION_ID + ".provider", filePath), "application/pdf");
            // setFlags replaces all flags, so it must come before addFlags or the read grant would
            // be lost; the grant lets the viewer app read the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No Application available to view pdf", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A screen closed or rotated within the delay drops its pending schedule and dialog.
        handler.removeCallbacksAndMessages(null);
        pd.dismiss();
        super.onDestroy();
    }

    /**
     * Returns a folder named after the app label under the given path, falling back to
     * nonLocalizedLabel when labelRes is 0, and creates it if absent; the File is returned whether
     * or not mkdirs succeeds.
     */
    public File createNewDirectory(Context context, String name) {

        ApplicationInfo info = context.getApplicationInfo();
        int stringId = info.labelRes;
        String appName = stringId == 0 ? info.nonLocalizedLabel.toString() : context.getString(stringId);
        File dir = new File(name + "/" + appName + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;

    }

}

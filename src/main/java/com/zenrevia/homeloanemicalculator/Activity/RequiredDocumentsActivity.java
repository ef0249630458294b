/*
 * Shows three document checklists stored as HTML string resources, for salaried, self-employed
 * professional and self-employed non-professional applicants, and lets each one be shared as plain
 * text. The activity is the single click listener for all three share views. onClick finds the
 * checklist by comparing the clicked view with the stored fields, then sends its rendered text
 * with a heading and store link through a chooser.
 */
package com.zenrevia.homeloanemicalculator.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrevia.homeloanemicalculator.R;

public class RequiredDocumentsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvShareSalaried, tvShareSEP, tvShareSENP;
    private TextView tvSalaried, tvSEP, tvSENP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_required_documents);

        initView();

        // fromHtml turns the markup into styled text, so the text read back for sharing holds the
        // rendered lines without tags.
        tvSalaried.setText(Html.fromHtml(getString(R.string.required_docs_salaried)));
        tvSEP.setText(Html.fromHtml(getString(R.string.required_docs_sep)));
        tvSENP.setText(Html.fromHtml(getString(R.string.required_docs_senp)));

        tvShareSalaried.setOnClickListener(this);
        tvShareSEP.setOnClickListener(this);
        tvShareSENP.setOnClickListener(this);
    }

    private void initView() {
        tvShareSalaried = findViewById(R.id.activity_required_documents_tv_share_salaried);
        tvShareSEP = findViewById(R.id.activity_required_documents_tv_share_sep);
        tvShareSENP = findViewById(R.id.activity_required_documents_tv_share_senp);

        tvSalaried = findViewById(R.id.activity_required_documents_tv_salaried);
        tvSEP = findViewById(R.id.activity_required_documents_tv_sep);
        tvSENP = findViewById(R.id.activity_required_documents_tv_senp);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference; each branch adds a fixed heading before the matching
        // checklist and a store link after it, and a view that is none of the three does nothing.
        if (view == tvShareSalaried) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Required Documents for Salaried Person \n\n" + tvSalaried.getText() + "\n\n" +
                    "Get more Home Loan EMI Calculation from https://play.google.com/store/apps/details?id=com.zenrevia.homeloanemicalculator");
            // A chooser is shown on every share, so the user picks the target app each time.
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.pref_share_app_msg_share_via)));
        } else if (view == tvShareSEP) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Required Documents for Self Employed Professional\n\n" + tvSEP.getText() + "\n\n" +
                    "Get more Home Loan EMI Calculation from https://play.google.com/store/apps/details?id=com.zenrevia.homeloanemicalculator");
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.pref_share_app_msg_share_via)));
        } else if (view == tvShareSENP) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Required Documents for Self Employed Non Professional\n\n" + tvSENP.getText() + "\n\n" +
                    "Get more Home Loan EMI Calculation from https://play.google.com/store/apps/details?id=com.zenrevia.homeloanemicalculator");
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.pref_share_app_msg_share_via)));
        }
    }
}

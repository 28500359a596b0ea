/*
 * Shows a form for choosing a birth year and a wedding year, but only after a reward dialog
 * reports that its ad has loaded. onCreate hides the form and shows the dialog. The dialog then
 * calls back through onAdLoaded, which reveals the form and fills both spinners, or through
 * onResult, which usually closes the screen with a message. doXemTuoiKetHon turns the spinner
 * positions back into years, saves the birth year for next time and opens YearToWeddingContent
 * with both years as extras.
 */
package vn.galsario.expansion.checkdate;

import app.util.ContentTracker;
import app.util.LunarCalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.rewards.DialogResultListener;
import app.rewards.RewardDialog;
import app.rewards.AppUtils;

import callback.ActivityCallback;

import app.calendar.AppHelper;

import ads.AdData;

import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.adsprocessor.AdsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearToWedding extends Activity implements DialogResultListener, ActivityCallback {
    private Context appContext;
    private Spinner birthYearSpinner;
    private Spinner weddingYearSpinner;
    private LinearLayout mainForm;
    private RelativeLayout loadingLayout;
    private RewardDialog rewardDialog;
    /**
     * Set only by onAdLoaded; onResult reads it to decide whether result code 3 should close the
     * screen.
     */
    private boolean adReady = false;

    /**
     * Both spinner fields are assigned here, so they stay null until onAdLoaded has run.
     */
    private void populateSpinners() {
        mainForm.setVisibility(View.VISIBLE);
        birthYearSpinner = (Spinner) findViewById(R.id.year_of_born);
        weddingYearSpinner = (Spinner) findViewById(R.id.year_will_be_married);
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int bornYear = AppHelper.getIntPref(appContext, "xemtuoikethon_tuoiam", 0);
        // A saved year outside 1950–2006, including the default 0 when nothing is saved, falls
        // back to 25 years ago. For example, a current year of 2025 gives 2000.
        int yearOfBorn = (bornYear >= 1950 && bornYear <= 2006) ? bornYear : currentYear - 25;
        fillSpinner(birthYearSpinner, 1950, 2006, yearOfBorn);
        // If the current year lies outside 2020–2030, no item matches and the first item, 2020,
        // stays selected.
        fillSpinner(weddingYearSpinner, 2020, 2030, currentYear);
    }

    /**
     * Each label's position equals year minus startYear, and doXemTuoiKetHon relies on that to
     * recover the year. If no year in the inclusive range equals startSelectYear, the selection
     * stays at position 0.
     */
    private void fillSpinner(Spinner spinner, int startYear, int endYear, int startSelectYear) {
        int sel = 0;
        List<String> result = new ArrayList();
        for (int i = startYear; i <= endYear; i++) {
            // The first two entries of the returned array are joined with a space inside the
            // parentheses of the label.
            String[] lunar = LunarCalendar.getYearCanChi(6, 7, i);
            result.add(i + "  (" + lunar[0] + " " + lunar[1] + ")");
            if (i == startSelectYear) {
                // For example, startYear 1950 and startSelectYear 2000 give position 50.
                sel = i - startYear;
            }
        }
        String[] arrayResult = new String[result.size()];
        for (int i2 = 0; i2 < arrayResult.length; i2++) {
            arrayResult[i2] = result.get(i2);
        }
        spinner.setAdapter(new ArrayAdapter(this, R.layout.spinner_layout, arrayResult));
        spinner.setSelection(sel);
    }

    public void doXemTuoiKetHon(View view) {
        // Adding 1950 reverses fillSpinner's offset, so it must match the range start used in
        // populateSpinners; likewise 2020 for the wedding spinner.
        int yearOfBorn = this.birthYearSpinner.getSelectedItemPosition() + 1950;
        // Stored under the same key populateSpinners reads, so the next visit preselects this
        // year.
        AppHelper.setIntPref(appContext, "xemtuoikethon_tuoiam", yearOfBorn);
        int yearWeddingTo = this.weddingYearSpinner.getSelectedItemPosition() + 2020;
        Intent intent = new Intent(this, YearToWeddingContent.class);
        // YearToWeddingContent reads these keys with a default of 0 and shows nothing if either is
        // missing.
        intent.putExtra("year_of_birth", yearOfBorn);
        intent.putExtra("year_of_wedding", yearWeddingTo);
        startActivity(intent);
    }

    @Override
    public void onAdLoaded(AdData adLayout) {
        loadingLayout.setVisibility(View.GONE);
        adReady = true;
        populateSpinners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // rewardDialog is null if onCreate did not reach the point where the dialog is created.
        if (rewardDialog != null) {
            // Cancelling keeps the dialog from outliving the finished activity.
            rewardDialog.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_to_wedding);
        appContext = getApplicationContext();
        mainForm = (LinearLayout) findViewById(R.id.main_form);
        mainForm.setVisibility(View.GONE);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading_data);
        TextView adLabel = (TextView) findViewById(R.id.adLabel);
        String adSlot12 = AdsManager.getAdIdSlot12();
        rewardDialog = new RewardDialog();
        // This activity serves both as the result listener and as the ad callback, so the dialog's
        // outcome arrives in onResult or onAdLoaded.
        rewardDialog.setup(this, adSlot12, this, this, adLabel);
        rewardDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        ContentTracker.trackSelection(this, "XemTuoiKetHon");
    }

    @Override
    public void onResult(int resultCode, String msg) {
        // Code 3 closes the screen only when no ad has loaded yet; otherwise the form stays. Code
        // 5 and every other code always toast and finish.
        loadingLayout.setVisibility(View.GONE);
        switch (resultCode) {
            case 3:
                if (!adReady) {
                    AppUtils.showToast(appContext, R.string.t_offline_mode);
                    finish();
                    return;
                }
                return;
            case 5:
                AppUtils.showToast(appContext, R.string.msg_feature_unavailable);
                finish();
                return;
            default:
                AppUtils.showToast(appContext, R.string.t_sorry_system_error);
                finish();
                return;
        }
    }
}

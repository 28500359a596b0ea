/*
 * Shows the app's version name and links to the privacy policy, and lets the user reopen the ad
 * consent privacy form when the consent state needs it. The version text comes from the package
 * manager first, and is replaced by AppHelper's value when that call succeeds. The consent button
 * starts hidden and is shown only when AdsManager.state reports that privacy options are required.
 * The two public handlers take a View, the signature Android expects for click handlers named in a
 * layout.
 */
package vn.galsario.expansion.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.calendar.AppHelper;

import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.WebViewScreen;
import vn.galsario.lichvannien.adsprocessor.AdsManager;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        try {
            // The package manager's version name is the fallback if AppHelper throws.
            String appVersionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
            TextView tview = (TextView) findViewById(R.id.tv_version);
            try {
                appVersionName = AppHelper.getAppVersionName(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty version name leaves the label blank instead of showing the prefix alone.
            if (appVersionName.length() > 0) {
                tview.setText("Phiên bản: " + appVersionName);
            } else
                tview.setText("");

            Button btnConsentPrivacy = findViewById(R.id.btn_consent_privacy);
            if (btnConsentPrivacy != null) {
                // The button is hidden first so it stays hidden unless the consent check passes.
                btnConsentPrivacy.setVisibility(View.GONE);
                if (AdsManager.state.isPrivacyOptionsRequired()) {
                    btnConsentPrivacy.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * AdsManager.state shows the consent form over this activity.
     */
    public void openConsentPrivacy(View view) {
        AdsManager.state.showPrivacyOptionsForm(this);
    }

    public void openPrivacyPolicy(View view) {
        Intent intent = new Intent(this, WebViewScreen.class);
        intent.putExtra("ActivityID", 102);
        startActivity(intent);
    }
}

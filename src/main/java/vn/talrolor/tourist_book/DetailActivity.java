package vn.talrolor.tourist_book;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.AdData;
import app.rewards.AdCloseReason;
import app.rewards.AppUtils;
import app.rewards.DialogResultListener;
import app.rewards.RewardDialog;
import callback.ActivityCallback;
import vn.galsario.lichvannien.R;

/**
 * One place's page (tourist/&lt;folder_name&gt;/&lt;file_name&gt;), shown only once the rewarded ad
 * of the passed id has granted its reward.
 */
public class DetailActivity extends Activity implements DialogResultListener, ActivityCallback {
    private WebView webView;
    private RelativeLayout loadingLayout;
    private RewardDialog rewardDialog;
    private boolean rewarded;
    private String folderName;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tourist_detail);
        folderName = getIntent().getStringExtra("folder_name");
        fileName = getIntent().getStringExtra("file_name");
        webView = (WebView) findViewById(R.id.webview);
        loadingLayout = (RelativeLayout) findViewById(R.id.layoutLoading);

        rewardDialog = new RewardDialog();
        // This activity acts both as the result listener and as the ad callback.
        rewardDialog.setup(this, getIntent().getStringExtra("rewarded_interstitial_ad_id"), this, this,
                (TextView) findViewById(R.id.textLoading));
        rewardDialog.show();
    }

    @Override
    public void onAdLoaded(AdData adData) {
        // Set before the page loads, so a later close of the ad is not taken as a failure.
        rewarded = true;
        loadingLayout.setVisibility(View.GONE);
        // Null extras would put the text "null" into the asset path.
        webView.loadUrl("file:///android_asset/tourist/" + folderName + "/" + fileName);
    }

    @Override
    public void onResult(int code, String message) {
        // closing the ad after its reward keeps the page
        if (rewarded || code == 1) return;
        // Codes 3 and 5 have their own messages, and any other code shows FAILED.
        AppUtils.showToast(this, code == 3 ? AdCloseReason.NOT_REWARDED
                : code == 5 ? AdCloseReason.STOPPED : AdCloseReason.FAILED);
        // The page is never shown without the reward, so the screen closes.
        finish();
    }

    @Override
    public void onBackPressed() {
        rewardDialog.cancel();
        super.onBackPressed();
    }
}

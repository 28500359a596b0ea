/*
 * Holds a plain screen for AppState.adDelayMillis, then shows an ad chosen by the integer "AdId"
 * intent extra and finishes. onCreate stores the extra in adType before it starts the timer, so
 * showAd reads the right type when the timer ends.
 */
package vn.galsario.lichvannien;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import app.calendar.AppState;

import vn.galsario.lichvannien.adsprocessor.AdNoOpHooks;
import vn.galsario.lichvannien.adsprocessor.InterstitialAdManager;
import vn.galsario.lichvannien.adsprocessor.NoAds;

public class AdManagerAct extends AppCompatActivity {
    private int adType = 0;
    private CountDownTimer timer;

    /**
     * Picks the ad path from adType, which is 0 when the intent carries no "AdId" extra.
     */
    private void showAd() {
        // Type 1 skips the interstitial while NoAds reports an ad already on screen. Type 2 calls
        // only the no-op stop hook. Type 0 and any other value show the interstitial directly.
        switch (adType) {
            case 1:
                if (NoAds.isAdShowing(this)) return;
                InterstitialAdManager.showInterstitial(this);
                break;
            case 2:
                AdNoOpHooks.noOpStop();
                break;
            default:
                InterstitialAdManager.showInterstitial(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        adType = intent.getIntExtra("AdId", 0);

        setContentView(R.layout.ad_manager);

        // Shows the ad after the delay, then closes this screen
        timer = new CountDownTimer(AppState.adDelayMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                showAd();
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the delay runs out shows no ad.
        timer.cancel();
    }
}

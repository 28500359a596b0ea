/*
 * Offers five chart choices and opens KetQuaBoiNotRuoiActivity for the one tapped. Each open*
 * handler passes a fixed LoaiBoi code from 0 to 4. The ad id from this activity's own intent is
 * forwarded unchanged for the result screen's reward dialog.
 */
package vn.talrolor.boitonghop;

import vn.galsario.lichvannien.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class BoiNotRuoiActivity extends Activity {

	private String adId;
	
	public void openResultScreen(int luaChon) {
		Intent intent = new Intent(this, KetQuaBoiNotRuoiActivity.class);
		intent.putExtra("LoaiBoi", luaChon);
		intent.putExtra("rewarded_interstitial_ad_id", adId);
		startActivity(intent);
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the menu key stops the default options menu from opening.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
        	return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boi_not_ruoi);

		Bundle extras = getIntent().getExtras(); 
		if (extras != null) {
			adId = extras.getString("rewarded_interstitial_ad_id");
		}
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops the static zodiac result list when this menu is destroyed.
		if (KetQuaBoiCungActivity.cachedResults != null) {
			KetQuaBoiCungActivity.cachedResults.clear();
			KetQuaBoiCungActivity.cachedResults = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void openKhuonMat(View v) {
		this.openResultScreen(4);
	}

	public void openNamMatTruoc(View v) {
		this.openResultScreen(0);
	}
	
	public void openNamMatSau(View v) {
		this.openResultScreen(1);
	}

	public void openNuMatTruoc(View v) {
		this.openResultScreen(2);
	}

	public void openNuMatSau(View v) {
		this.openResultScreen(3);
	}
}

/*
 * Shows one of five chart images, chosen by the LoaiBoi extra, in a zoomable GestureImageView and
 * turns a tap into a named spot read from an XML coordinate resource. onCreate sets the static
 * contextInstance and starts LoadCoordinatesTask. The task parses the resource off the main
 * thread, then fills the coordinates field and sets the static dataLoaded flag. A tap maps the
 * last touch point into bitmap pixels and finds the coordinate box around it. That name goes to
 * showResultWithAd, which charges 10 Ruby, gives a free result or shows a RewardDialog before
 * ResultDialog displays the text.
 */
package vn.talrolor.boitonghop;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ads.AdData;

import callback.ActivityCallback;

import com.polites.android.GestureImageView;

import data.ResourceIds;

import dialog.ResultDialog;

import com.polites.android.GestureImageViewListener;

import model.Coordinate;

import vn.galsario.lichvannien.R;

import app.rewards.AdCloseReason;
import app.rewards.AppUtils;
import app.rewards.DialogResultListener;
import app.rewards.RewardDialog;
import app.rewards.RubyStore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class KetQuaBoiNotRuoiActivity extends FragmentActivity implements DialogResultListener,
		ActivityCallback {

	/**
	 * Static, and cleared in onCreate and doInBackground; the click handler refuses taps until
	 * onPostExecute sets it.
	 */
	private static boolean dataLoaded;

	private RewardDialog adHelper;

	private RelativeLayout loadingLayout;

	/**
	 * Same free-result count as in BoiCungActivity: 99 at start, and three free results after each
	 * reset to 0.
	 */
	private int adAttempts = 99;
	private String adId;
	/**
	 * Holds the tapped name while an ad loads, so onAdLoaded can show it.
	 */
	private String pendingText = "";
	private boolean rewarded = false;
	private TextView statusText;

	private void showResultWithAd(String text) {
		pendingText = "";

		if (RubyStore.getRuby(getApplicationContext()) < 10) {
			boolean isAdAvail = AppUtils.isWithinDay(getApplicationContext(),
					"KetQuaBoiNotRuoi_Ad");

			if (adAttempts < 3 || isAdAvail) {
				adAttempts++;

				showResultDialog(text);
			} else {

				loadingLayout.setVisibility(View.VISIBLE);

				rewarded = false;
				// Kept so onAdLoaded can show the result that was tapped.
				pendingText = text;

				adHelper = new RewardDialog();
				adHelper.setup(this, adId, this, this, statusText);
				adHelper.show();
			}
		} else {
			RubyStore.subtractRuby(getApplicationContext(), 10);
			AppUtils.putPrefTimestamp(getApplicationContext(), "KetQuaBoiNotRuoi_Ad");
			Toast.makeText(getApplicationContext(),
					"Đã thanh toán thành công 10 Ruby.", Toast.LENGTH_SHORT)
					.show();
			adAttempts = 0;
			showResultDialog(text);
		}
	}

	/**
	 * Set in onCreate before the task starts; loadCoordinates reads resources through it, and
	 * onResult shows toasts with it.
	 */
	private static ContextWrapper contextInstance;

	/**
	 * whatImage indexes ResourceIds.rawIds with the LoaiBoi code. The result is never null, but it
	 * is empty when the resource or its root tag fails.
	 */
	private static List loadCoordinates(int whatImage) {

		List coordinates = new ArrayList();
		InputStream in = null;

		try {
			in = contextInstance.getResources().openRawResource(
					ResourceIds.rawIds[whatImage]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		XmlPullParser parser = Xml.newPullParser();

		try {

			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();

			// The root must be a coordinates element, or the outer catch ends parsing with an
			// empty list.
			parser.require(XmlPullParser.START_TAG, null, "coordinates");
			while (parser.next() != XmlPullParser.END_TAG) {
				try {
					if (parser.getEventType() != XmlPullParser.START_TAG) {
						continue;
					}

					String name = parser.getName();

					// Only coor children become entries; other elements are skipped whole by
					// Coordinate.skip.
					if (name.equals("coor")) {
						coordinates.add(Coordinate.parse(parser));
					} else {
						Coordinate.skip(parser);
					}

				} catch (Exception e) {
					// A bad child entry is logged and parsing moves on, so one malformed entry
					// does not drop the rest.
					e.printStackTrace();
					continue;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (in != null) {
				in.close();
			}
		} catch (Exception e) {
		}

		return coordinates;
	}

	private List coordinates;

	class LoadCoordinatesTask extends AsyncTask<Integer, Void, List> {

		@Override
		protected List doInBackground(Integer... params) {
			// Runs on the worker thread; the list reaches the activity only in onPostExecute on
			// the main thread.
			KetQuaBoiNotRuoiActivity.dataLoaded = false;
			return loadCoordinates(params[0]);
		}

		@Override
		protected void onPostExecute(List loadedStore) {
			deliverCoordinates(loadedStore);
		}

		protected void deliverCoordinates(List coordinates) {

			if (coordinates == null) {
				Log.d("", "NUll");
			}

			// Writes the outer activity's field, which the click handler and findPlaceAt read.
			KetQuaBoiNotRuoiActivity.this.coordinates = coordinates;
			KetQuaBoiNotRuoiActivity.dataLoaded = true;
		}

	};

	/**
	 * Width of the chart decoded at default density; it sets the scale between the displayed image
	 * and coordinate space.
	 */
	private int bitmapWidth;
	private float touchX;
	private float touchY;
	/**
	 * A hit needs both axes strictly within 13 pixels of a point. For a point at (100, 200), x
	 * from 88 to 112 and y from 188 to 212 match. The first matching entry in file order wins, and
	 * null means no spot.
	 */
	private String findPlaceAt(int x, int y) {
		int len = coordinates.size();

		int halfBoxX = 13;
		int halfBoxY = 13;
		for (int i = 0; i < len; i++) {
			Coordinate coor = (Coordinate) coordinates.get(i);

			if (x > (coor.getX() - halfBoxX) && x < (halfBoxX + coor.getX())
					&& y > (coor.getY() - halfBoxY) && y < (halfBoxY + coor.getY())) {

				return coor.getName();
			}
		}

		return null;
	}

	private int resultType;
	
	private void setupImage(int whatImage) {
		imageView.setImageResource(whatImage);
		imageView.setClickable(true);

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!dataLoaded) {
					Toast.makeText(KetQuaBoiNotRuoiActivity.this,
							"Đang tải dữ liệu", Toast.LENGTH_SHORT).show();
					return;
				}

				if (coordinates == null) {
					Toast.makeText(KetQuaBoiNotRuoiActivity.this,
							"Có lỗi trong quá trình tải dữ liệu",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Shifts the view touch point by half the scaled size minus the image position.
				// Each term is cast to int separately, so fractions are cut before the sum.
				float crX = (int) touchX
						+ (int) (imageView.getScaledWidth() / 2 - imageView
								.getImageX());
				float crY = (int) touchY
						+ (int) (imageView.getScaledHeight() / 2 - imageView
								.getImageY());

				// Negative offsets are mirrored to positive rather than rejected.
				if (!(crX > 0)) {
					crX = -crX;
				}

				if (!(crY > 0)) {
					crY = -crY;
				}

				// Scaled pixels per bitmap pixel. Example: scaled width 600 over bitmapWidth 300
				// gives 2, so crX 100 becomes 50.
				final float deltaPixel = (float) imageView.getScaledWidth()
						/ bitmapWidth;

				crX /= deltaPixel;
				crY /= deltaPixel;

				String place = findPlaceAt((int) crX, (int) crY);
				if (place != null) {
					showResultWithAd(place);
				}
			}

		});

		// Only onTouch does work: it stores the latest touch point that the click handler
		// converts.
		gestureListener = new GestureImageViewListener() {
			@Override
			public void onScale(float scale) {
			}

			@Override
			public void onPosition(float x, float y) {
			}

			@Override
			public void onTouch(float x, float y) {
				KetQuaBoiNotRuoiActivity.this.touchX = x;
				KetQuaBoiNotRuoiActivity.this.touchY = y;
			}
		};

		imageView.setGestureImageViewListener(gestureListener);
	}

	protected GestureImageView imageView;
	private GestureImageViewListener gestureListener;

	/**
	 * Hides the loading overlay and shows the text in a ResultDialog fragment tagged result_fm.
	 */
	private void showResultDialog(String text) {

		loadingLayout.setVisibility(View.GONE);

		ResultDialog dialog = new ResultDialog();
		Bundle args = new Bundle();

		args.putString(ResultDialog.ARG_RESULT, text);
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), "result_fm");
	}

	@Override
	public void onAdLoaded(AdData adItem) {
		// Set first so a later code 3 from onResult shows no warning.
		rewarded = true;

		loadingLayout.setVisibility(View.GONE);

		adAttempts = 0;

		showResultDialog(pendingText);
	}

	@Override
	public void onBackPressed() {
		if (this.adHelper != null)
			adHelper.cancel();

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ket_qua_boi_not_ruoi);
		// Must come before the task starts, since loadCoordinates reads resources through this
		// static.
		contextInstance = this;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			adId = extras.getString("rewarded_interstitial_ad_id");
			// resultType stays 0, the default chart, when the intent has no extras.
			resultType = getIntent().getIntExtra("LoaiBoi", 0);
		}

		loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
		statusText = (TextView) findViewById(R.id.loadingText);

		loadingLayout.setVisibility(View.GONE);

		adAttempts = 99;

		int background = R.drawable.nam_mat_truoc;
		int title = R.string.namMatTruoc;

		switch (resultType) {
		case 1:
			background = R.drawable.nam_mat_sau;
			title = R.string.namMatSau;
			break;
		case 2:
			background = R.drawable.nu_mat_truoc;
			title = R.string.nuMatTruoc;
			break;
		case 3:
			background = R.drawable.nu_mat_sau;
			title = R.string.nuMatSau;
			break;
		case 4:
			background = R.drawable.khuon_mat;
			title = R.string.khuonMat;
			break;
		}

		// load coordinates
		dataLoaded = false;
		new KetQuaBoiNotRuoiActivity.LoadCoordinatesTask().execute(resultType);

		// Set background and title
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoded with the default target density only to read the width that tap mapping divides
		// by.
		options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), background,
				options);
		bitmapWidth = bitmap.getWidth();

		TextView t = (TextView) findViewById(R.id.titleText);
		t.setText(title);

		// Set GestureImageViewListener
		imageView = (GestureImageView) findViewById(R.id.gestureImage);
		setupImage(background);
	}

	// use for cache
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (coordinates != null) {
			coordinates.clear();
		}
		coordinates = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// result codes reported by RewardDialog
	@Override
	public void onResult(int resultCode, String message) {
		loadingLayout.setVisibility(View.GONE);

		// Code 3 warns only without a reward, code 1 shows nothing, and code 5 and all other codes
		// show a toast.
		if (resultCode == 3) {
			if (!rewarded) {
				AppUtils.showToast(contextInstance,
						AdCloseReason.NOT_REWARDED);
			}
		} else if (resultCode == 5) {
			AppUtils.showToast(contextInstance, AdCloseReason.STOPPED);
		} else if (resultCode != 1) {
			AppUtils.showToast(contextInstance, AdCloseReason.FAILED);
		}
	}
}

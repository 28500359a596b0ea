/*
 * Shows the twelve western zodiac signs on a spinning picker and opens a detail page for the
 * chosen sign. The layout supplies either a rotating Wheel or a scrolling WheelView, and initViews
 * sets up whichever one is present. With the Wheel, the rotation callbacks keep selectedIndex and
 * the caption in step. With the WheelView, openZodiacDetail reads the current row at tap time. The
 * chosen index and the group spinner together build the name of the HTML page passed to
 * ContentDetailActivity.
 */
package vn.galsario.expansion.basic;

import app.util.ContentTracker;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.digitalaria.gama.wheel.Wheel;
import com.digitalaria.gama.wheel.WheelAdapter;

import kankan.wheel.widget.WheelView;

import vn.galsario.lichvannien.ContentDetailActivity;
import vn.galsario.lichvannien.R;

public class Zodiac12Activity extends Activity implements WheelAdapter.OnWheelRotationListener {

	/**
	 * One row per sign, in the same order as zodiacImageIds. Column 0 forms the detail page file
	 * name; columns 1 and 2 are the caption text and the date range.
	 */
	private static final String[][] zodiacData = new String[][] {
			{ "Aries",       "Bạch Dương",  "22/3 - 20/4"  }, 
			{ "Taurus",      "Kim Ngưu",    "21/4 - 21/5"  },
			{ "Gemini",      "Song Tử",     "22/5 - 22/6"  },
			{ "Cancer",      "Cự Giải",     "23/6 - 23/7"  },
			{ "Leo",         "Sư Tử",       "24/7 - 23/8"  },
			{ "Virgo",       "Xử Nữ",       "24/8 - 23/9"  },
			{ "Libra",       "Thiên Xứng",  "24/9 - 23/10" },
			{ "Scorpio",     "Bò Cạp",      "24/10 - 22/11"},
			{ "Sagittarius", "Nhân Mã",     "23/11 - 22/12"},
			{ "Capricorn",   "Ma Kết",      "23/12 - 19/1" },
			{ "Aquarius",    "Bảo Bình",    "20/1 - 19/2"  },
			{ "Pisces",      "Song Ngư",    "20/2 - 21/3"  }
	};
	private int[] zodiacImageIds = new int[] {
			R.drawable.zodiac12_aries, R.drawable.zodiac12_taurus,
			R.drawable.zodiac12_gemini, R.drawable.zodiac12_cancer,
			R.drawable.zodiac12_leo, R.drawable.zodiac12_virgo,
			R.drawable.zodiac12_libra, R.drawable.zodiac12_scorpio,
			R.drawable.zodiac12_sagittarius, R.drawable.zodiac12_capricorn,
			R.drawable.zodiac12_aquarius, R.drawable.zodiac12_pisces };

	private Spinner groupSpinner;
	private Resources resources;
	private Wheel zodiacWheel;
	private WheelView zodiacWheelView;
	/**
	 * Replaced from the screen width before any image is scaled; 400 is only the starting value.
	 */
	private int wheelDiameter = 400;
	private TextView infoText;
	/**
	 * A value of -1 means no sign is selected, and openZodiacDetail does nothing then.
	 */
	private int selectedIndex = -1;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the activity whenever this callback is delivered, so the wheel diameter and
		// image sizes are recomputed for the new screen width.
		this.recreate();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zodiac_12);

		ContentTracker.trackSelection(this, "Zodiac12");

		initViews();
	}

	@SuppressWarnings("unchecked")
	private void initViews() {
		groupSpinner = (Spinner) findViewById(R.id.content_group_spinner);
		
		resources = getApplicationContext().getResources();

		zodiacWheel = (Wheel) findViewById(R.id.zodiac_12_wheel);
		zodiacWheelView = (WheelView) findViewById(R.id.zodiac_12_wheel_view);

		// The rotating Wheel takes priority. The WheelView is set up only when the layout has no
		// Wheel.
		if (zodiacWheel != null) {
			// calculate diameter
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// For example, a 1080 px wide screen gives a 1010 px diameter. This runs before
			// loadDrawables reads wheelDiameter.
			wheelDiameter = metrics.widthPixels - 70;
			zodiacWheel.setWheelDiameter(wheelDiameter);

			Drawable[] items = loadDrawables(zodiacImageIds);
			zodiacWheel.setItems(items);

			// The listener is registered in the same branch that sets infoText, so
			// onWheelRotationStart can use infoText without a null check.
			zodiacWheel.setOnWheelRotationListener(this);
			infoText = (TextView) findViewById(R.id.info_text);
			selectedIndex = 0;
			infoText.setText(zodiacData[selectedIndex][1] + "\n"
					+ "(" + zodiacData[selectedIndex][2] + ")");			
		} else {
			if (zodiacWheelView != null) {
				String[] zodiacNames = new String[zodiacData.length];
				for (int i = 0; i < zodiacNames.length; i++) {
					zodiacNames[i] = zodiacData[i][1] + " (" + zodiacData[i][2] + ")";
				}
				// Passing -1 as highlightIndex means no row is coloured, since row indexes start
				// at 0.
				ZodiacWheelAdapter adapter = new ZodiacWheelAdapter(this, zodiacNames, -1);
				zodiacWheelView.setViewAdapter(adapter);
			}
		}
	}

	/**
	 * Every sign image ends up the same width: 125 × breadboardScale × wheelDiameter / 480,
	 * whatever the image's own width. breadboardScale is the reference bitmap's width divided by
	 * 220. For example, a 440 px reference gives a scale of 2, and with a 1010 px diameter each
	 * image becomes about 526 px wide. The height is scaled by the same factor.
	 */
	private Drawable[] loadDrawables(int[] drawables) {
		// define scale using a breadboard
		Bitmap breadboard = BitmapFactory.decodeResource(resources, R.drawable.zodiac12_mamqua);
		int breadboardWidth = breadboard.getWidth();
		int realbreadboardWidth = 220;
		float breadboardScale = (float) breadboardWidth / (float) realbreadboardWidth;

		Drawable[] drawablesArray = new Drawable[drawables.length];

		for (int i = 0; i < drawables.length; i++) {
			Bitmap image = BitmapFactory.decodeResource(resources, drawables[i]);
			int originZodiacPictureWidth = image.getWidth();
			float zodiacPictureWidth = 125;
			float imageScale = zodiacPictureWidth * breadboardScale * wheelDiameter / 480.0f
					/ (float) originZodiacPictureWidth;

			Bitmap scaledimage = Bitmap.createScaledBitmap(image, 
					(int) ((float) image.getWidth() * imageScale), 
					(int) ((float) image.getHeight() * imageScale), 
					true);

			drawablesArray[i] = new BitmapDrawable(resources, scaledimage);
		}

		return drawablesArray;
	}

	@Override
	public void onWheelRotationEnd() {
		if (infoText != null) {
			// Out-of-range results are ignored, which leaves selectedIndex at -1 from the rotation
			// start and the caption empty.
			int selected = zodiacWheel.getSelectedItem();
			if (selected >= 0 && selected < zodiacData.length) {
				selectedIndex = selected;
				infoText.setText(zodiacData[selected][1] + "\n" + "("
					+ zodiacData[selected][2] + ")");
			}
		}
	}

	@Override
	public void onWheelRotationStart() {
		// Clearing the selection while the wheel spins stops openZodiacDetail from opening a page
		// until the rotation ends on a valid sign.
		selectedIndex = -1;
		infoText.setText("");
	}
	
	public void openMoreInfo(View view) {
		Intent intent = new Intent(Zodiac12Activity.this, ContentDetailActivity.class);
		intent.putExtra("ActivityID", 4);
		intent.putExtra("ContentValue", "zodiac12/infor.html");
		Zodiac12Activity.this.startActivity(intent);
	}
	
	public void openZodiacDetail(View view) {
		// With the WheelView, the current row is read at tap time rather than from rotation
		// callbacks.
		if (zodiacWheelView != null) {
			selectedIndex = zodiacWheelView.getCurrentItem();
		}
		
		if (selectedIndex >= 0) {
			int groupIndex = groupSpinner.getSelectedItemPosition();
			// Each group spans 20 index numbers, and an index under 10 gets a leading zero. Cancer
			// (3) in group 0 gives "03.Cancer.html", and in group 1 gives "23.Cancer.html".
			int index = groupIndex * 20 + selectedIndex;
			String prefix = index < 10 ? "0" : "";
			String name = prefix + index + "." + zodiacData[selectedIndex][0] + ".html";
			Intent intent = new Intent(Zodiac12Activity.this, ContentDetailActivity.class);
			intent.putExtra("ActivityID", 2);
			intent.putExtra("ContentID", selectedIndex);
			intent.putExtra("ContentValue", name);
			Zodiac12Activity.this.startActivity(intent);			
		}
	}
	
	/**
	 * A text wheel that draws every row in sans serif and colours the row whose index equals
	 * highlightIndex. getItem records the row being built so that configureTextView can check it.
	 */
	private class ZodiacWheelAdapter extends ArrayWheelAdapter {

		int currentIndex;
		int highlightIndex;
		
		public ZodiacWheelAdapter (Context context, String[] items, int highlightIndex) {
			super(context, items);
			this.highlightIndex = highlightIndex;
			
			setTextSize(16);
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			this.currentIndex = index;
			return super.getItem(index, cachedView, parent);
		}
		
		@Override
		protected void configureTextView(TextView text) {
	        super.configureTextView(text);
			if (currentIndex == highlightIndex) {
				text.setTextColor(0xFF0000F0);
			}
			text.setTypeface(Typeface.SANS_SERIF);
	    }
	}
}

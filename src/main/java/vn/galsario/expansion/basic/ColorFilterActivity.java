/*
 * Lets the user tune four color filter values with seek bars and previews the result on four
 * sample drawables. The values live in static AppState fields and are shared with the rest of the
 * app. onCreate loads the drawables, seeds each bar from AppState, draws the first preview, and
 * only then attaches the listener. Any bar change copies all four bar positions back into AppState
 * and reapplies AppHelper.applyColorFilter to every drawable. It then saves all four values as
 * string preferences.
 */
package vn.galsario.expansion.basic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.calendar.AppHelper;
import app.calendar.AppState;

import vn.galsario.lichvannien.R;

public class ColorFilterActivity extends Activity {

	private TextView redText;
	private TextView greenText;
	private TextView blueText;
	private TextView yellowText;
	private SeekBar redSeekBar;
	private SeekBar greenSeekBar;
	private SeekBar blueSeekBar;
	private SeekBar yellowSeekBar;
	private Drawable redDrawable;
	private Drawable greenDrawable;
	private Drawable blueDrawable;
	private Drawable yellowDrawable;
	private LinearLayout redLayout;
	private RelativeLayout greenLayout;
	private RelativeLayout blueLayout;
	private RelativeLayout yellowLayout;

	/**
	 * One listener serves all four bars, so it does not check which bar moved. Every change
	 * re-reads all of them. The saved text is each field's own string form, while the labels show
	 * the value cast to int.
	 */
	SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// This must run before the saves so AppState already holds the new bar positions when
			// they are written.
			updateColors();
			AppHelper.setStringPref(getApplicationContext(),
					"fFilterRedColor", AppState.filterRedColor + "");
			AppHelper.setStringPref(getApplicationContext(),
					"fFilterGreenColor", AppState.filterGreenColor + "");
			AppHelper.setStringPref(getApplicationContext(),
					"fFilterBlueColor", AppState.filterBlueColor + "");
			AppHelper.setStringPref(getApplicationContext(),
					"fFilterYellowColor", AppState.filterYellowColor + "");
		}
	};

	/**
	 * Each drawable is filtered and then set again as its layout's background so the preview
	 * redraws. The first applyColorFilter call already copies the bar values into AppState, and
	 * the later calls copy the same values.
	 */
	private void updateColors() {
		applyColorFilter(redDrawable);
		redLayout.setBackground(redDrawable);
		applyColorFilter(greenDrawable);
		greenLayout.setBackground(greenDrawable);
		applyColorFilter(blueDrawable);
		blueLayout.setBackground(blueDrawable);
		applyColorFilter(yellowDrawable);
		yellowLayout.setBackground(yellowDrawable);

		redText.setText((int) AppState.filterRedColor + "");
		greenText.setText((int) AppState.filterGreenColor + "");
		blueText.setText((int) AppState.filterBlueColor + "");
		yellowText.setText((int) AppState.filterYellowColor + "");
	}

	// Stores the seek bar values as the current filter and applies it to the drawable
	private void applyColorFilter(Drawable backgroundDrawable) {
		// Before onCreate looks up the bars they are null; AppState then keeps its current values
		// and the filter is applied with those.
		if (redSeekBar != null && greenSeekBar != null && blueSeekBar != null
				&& yellowSeekBar != null) {
			AppState.filterRedColor = redSeekBar.getProgress();
			AppState.filterGreenColor = greenSeekBar.getProgress();
			AppState.filterBlueColor = blueSeekBar.getProgress();
			AppState.filterYellowColor = yellowSeekBar.getProgress();
		}
		AppHelper.applyColorFilter(backgroundDrawable);
	}

	/**
	 * Loads the four sample drawables used in the preview.
	 */
	public void loadDrawables(Context context, boolean useBg) {
		redDrawable = context.getResources().getDrawable(R.drawable.day_select);
		greenDrawable = context.getResources().getDrawable(
				R.drawable.bg_week_day_0);
		blueDrawable = context.getResources().getDrawable(
				R.drawable.bg_week_day_1);
		yellowDrawable = context.getResources().getDrawable(
				R.drawable.day_choose);

		// Clears any filter already on the drawables so the preview starts from the plain image
		// before AppHelper applies the current values.
		redDrawable.setColorFilter(null);
		greenDrawable.setColorFilter(null);
		blueDrawable.setColorFilter(null);
		yellowDrawable.setColorFilter(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_filter);
		// The drawables must exist before updateColors filters them further down.
		loadDrawables(this, false);

		redLayout = (LinearLayout) findViewById(R.id.redLayout);
		greenLayout = (RelativeLayout) findViewById(R.id.greenLayout);
		blueLayout = (RelativeLayout) findViewById(R.id.blueLayout);
		yellowLayout = (RelativeLayout) findViewById(R.id.yellowLayout);

		redSeekBar = (SeekBar) findViewById(R.id.redSeekBar);
		greenSeekBar = (SeekBar) findViewById(R.id.greenSeekBar);
		blueSeekBar = (SeekBar) findViewById(R.id.blueSeekBar);
		yellowSeekBar = (SeekBar) findViewById(R.id.yellowSeekBar);

		redText = (TextView) findViewById(R.id.redText);
		greenText = (TextView) findViewById(R.id.greenText);
		blueText = (TextView) findViewById(R.id.blueText);
		yellowText = (TextView) findViewById(R.id.yellowText);

		// Bars are seeded before the listener is attached at the end of onCreate, so seeding does
		// not trigger the preference saves. For example, a stored red value of 120 moves the red
		// bar to 120 silently.
		redSeekBar.setProgress((int) AppState.filterRedColor);
		greenSeekBar.setProgress((int) AppState.filterGreenColor);
		blueSeekBar.setProgress((int) AppState.filterBlueColor);
		yellowSeekBar.setProgress((int) AppState.filterYellowColor);

		// Draws the first preview and fills the labels from the seeded values.
		updateColors();

		redSeekBar.setOnSeekBarChangeListener(seekListener);
		greenSeekBar.setOnSeekBarChangeListener(seekListener);
		blueSeekBar.setOnSeekBarChangeListener(seekListener);
		yellowSeekBar.setOnSeekBarChangeListener(seekListener);

	}

	public void onClickChangeDate(View v) {
	}

	public void onClickMonthCalendar(View v) {
	}
	
	public void onClickNotes(View v) {
	}

	public void openWeather(View v) {
	}

	public void onClickSlideMenu(View v) {
	}

	public void onClickDayDetail(View v) {
	}

	public void onClickPray(View v) {
	}

}

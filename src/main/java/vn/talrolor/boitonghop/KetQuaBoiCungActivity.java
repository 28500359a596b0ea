/*
 * Result screen that, for whatScreen 2, inflates the zodiac layout and fills it with the entry
 * whose date range contains the intent's day and month. CalendarLoader reads the entries from
 * R.xml.cung as a flat list of name, range and description triples.
 */
package vn.talrolor.boitonghop;

import vn.galsario.lichvannien.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class KetQuaBoiCungActivity extends Activity {

	public static List cachedResults;
	private RelativeLayout container;

	/**
	 * dates holds {startDay, startMonth, endDay, endMonth}. With {21, 3, 19, 4}, day 25 month 3
	 * matches the first test and day 10 month 4 the second, while day 20 month 4 fails both.
	 */
	public boolean matchesDate(int day, int month, int[] dates) {
		if ((month == dates[1]) && day >= dates[0] && day <= 31) // firstDate
			return true;

		if ((month == dates[3]) && day >= 1 && day <= dates[2]) // secondDate
			return true;

		return false;
	}

	/**
	 * Only the first and third space-separated tokens are read, each as day/month. For example,
	 * tokens "21/3" and "19/4" give {21, 3, 19, 4}.
	 */
	public int[] parseDateRange(String range) {
		String[] dates = range.split(" ");
		String[] date1 = dates[0].split("/");
		String[] date2 = dates[2].split("/");
		int[] ds = new int[4];

		int day = 0;
		int month = 0;
		int day1 = 0;
		int month1 = 0;

		day = Integer.parseInt(date1[0]);
		month = Integer.parseInt(date1[1]);
		day1 = Integer.parseInt(date2[0]);
		month1 = Integer.parseInt(date2[1]);

		ds[0] = day;
		ds[1] = month;
		ds[2] = day1;
		ds[3] = month1;

		return ds;
	}

	private void showMatchingResult() {
		Intent i = getIntent();

		int day = i.getIntExtra("ngay", 0);
		int month = getIntent().getIntExtra("thang", 0);

		TextView nameText = findViewById(R.id.cungName);
		TextView datesText = findViewById(R.id.cungDates);
		TextView descriptionText = findViewById(R.id.cungDescription);
		try {
			ArrayList<String> results = data.CalendarLoader.load(this,
					R.xml.cung);

			// Steps by 3 through name/range/description triples and stops at the first match; with
			// no match the inflated views keep their layout text.
			for (int count = 0; count < results.size(); count += 3) {
				if (matchesDate(day, month, parseDateRange(results
						.get(count + 1)))) {
					nameText.setText(results.get(count));
					datesText.setText("Từ ngày: " + results.get(count + 1));
					descriptionText.setText(results.get(count + 2));

					break;
				}
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ket_qua);

		int background = 0;

		Intent intent = getIntent();
		int whatScreen = intent.getIntExtra("whatScreen", 1);

		ImageView image = (ImageView) findViewById(R.id.backgroundImage);
		container = (RelativeLayout) findViewById(R.id.resultContainer);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		switch (whatScreen) {
		case 2:
			background = R.drawable.bg_common;
			container.addView(inflater.inflate(R.layout.ket_qua_boi_cung, null));
			showMatchingResult();
			break;
		}
		// background stays 0 for any whatScreen other than 2, which clears the image background.
		image.setBackgroundResource(background);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}

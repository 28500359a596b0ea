/*
 * Shows one text item in a WebView, chosen by the "ActivityID" extra. Type 1 is a prayer template
 * from assets with today's date filled in. Types 2 to 4 are asset pages, 7 is a handbook entry, 8
 * is a customs entry, and 9 is text fetched through StatusReporter. For type 9, renderContent
 * first shows a busy panel and starts the request, and onResult calls renderContent again with the
 * answer. The font size is kept in the static textFontSize and the "text_font_size" preference and
 * changed in steps of 2 by the plus and minus handlers.
 */
package vn.galsario.lichvannien;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import app.calendar.AppHelper;
import app.calendar.LunarCalendarData;
import app.util.LunarCalendar;
import app.util.TextUtils;
import app.database.HandbookDatabase;
import app.database.CustomsDatabase;

import vn.galsario.lichvannien.adsprocessor.InterstitialAdManager;

import app.promo.StatusReporter;
import app.promo.ResultCallback;

public class ContentDetailActivity extends AppCompatActivity implements ResultCallback{
	private int activityId = -1;
	private int contentId = -1;
	private String contentValue = null;

	/**
	 * Loaded from the preference in onCreate with default 18, and shared by all instances of this
	 * screen.
	 */
	private static int textFontSize = 18;

	/**
	 * Set by renderContent. The font buttons do nothing while it is null.
	 */
	WebSettings webSettings;
	
	OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
		@Override
		public void handleOnBackPressed() {
			// Show ad before finishing for specific activity types
			if (activityId == 9 && InterstitialAdManager.isLoaded()) {
				InterstitialAdManager.showInterstitial(ContentDetailActivity.this);
			}
			// The screen closes whether or not an ad was shown.
			finish();
		}
	};

	private void loadContentFromServer() {
        int gioi_tinh = getIntent().getIntExtra("hs2026_gioitinh_id", 0);
        int nam_sinh_al = getIntent().getIntExtra("hs2026_namsinh_al", 0);

        // On the first opening (counter 0) an interstitial is preloaded, so the back handler can
        // find one loaded for type 9.
        int m_opening_counter = getIntent().getIntExtra("hs_content_opening_counter", 0);

        if(m_opening_counter == 0){
        	InterstitialAdManager.preloadInterstitial(this);
        }

        //nếu không có mạng
        // Without a network, onResult shows the offline text at once and no request is made.
        if(!AppHelper.isNetworkAvailable(getApplicationContext())){
        	String msg = "<center><br><br>"+this.getString(R.string.content_offline)+"</center>";
            onResult(2, msg);
            return;
        }

        final StatusReporter statusReporter = new StatusReporter();
        // The request reports back through this activity's onResult.
        statusReporter.report(getApplicationContext(), gioi_tinh, nam_sinh_al, this);

        // Cancel and report a failure if no result arrived within 4 seconds
        Handler handler = new Handler();
        // If no result arrives within 4000 ms, the request is cancelled and onResult(1, "") runs.
        // Its empty value fails the length check in onResult, which leads to the error text.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!statusReporter.isSent()) {
                    statusReporter.cancel(getApplicationContext());
                    onResult(1, "");
                }
            }
        }, 4000l);
    }
	
	private String buildHtml(String value, String subject){
		String html = "<html xmlns=\"http://www.w3.org/1999/xhtml\"> <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /> <title></title> </head> " 
			+" <style type=\"text/css\">    "						
			+" .body{ line-height: 150%;}    " 
			+" li {margin-bottom: 12px; }" 
			+" </style> " 
			+" <body style =\"font-family:%@;font-size:%@;color:%@; width:%@px;\">" 
			+" <br/> <h2><font color=\"blue\"><center>"+subject+"</center></font></h2>" 
			+" <div class=\"content\"><p> ";

		// Each newline starts a new paragraph. For example, "a\nb" becomes "<p> a</p><p>b</p>"
		// inside the content div.
		value = value.replace("\n", "</p><p>");
		html += value + "</p>";

		html += "<br> <br /> </div> </body> </html> ";
		return html;
	}
	
	private void loadCalendarContent(WebView wv, int type){
		// Column 3 of the prayer row is a file name under the assets folder "vankhan".
		String htmlFile = LunarCalendarData.ritualPrayers[type][3];
		htmlFile = "vankhan/" + htmlFile;
		String html = AppHelper.readAssetText(getApplicationContext(), htmlFile);

		Calendar calendar = Calendar.getInstance();
		int gio = calendar.get(Calendar.HOUR_OF_DAY);
		// For types 8 and 9, the hour is moved forward by 4 and the calendar rolls over. So at
		// 21:00 the hour becomes 25, and the date read below is the next day.
		if(type == 8 || type == 9){
			gio = gio + 4;
			calendar.set(Calendar.HOUR_OF_DAY, gio);
		}
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		int m = calendar.get(Calendar.MONTH);		
		int y = calendar.get(Calendar.YEAR);
		
		String s = d + "/" + (m+1) + "/" + y; 

		
		//Ngày, tháng, năm hiện tại
		String[] ngayCanh = LunarCalendar.getDayCanChi(d, m+1, y);
		String[] thangCanh = LunarCalendar.getMonthCanChi(d, m+1, y);
		String[] namCanh = LunarCalendar.getYearCanChi(d, m+1, y);
		
		String nam = namCanh[0] + " " + namCanh[1] + " ("+ y + ")";
		String sNgay = "ngày " + ngayCanh[0] + " " + ngayCanh[1] + " - tháng " + thangCanh[0] + " " + thangCanh[1] + " - năm " + (namCanh[0] + " " + namCanh[1])+"" + " (tức "+ s +" DL)";
		
		String sNgayDuong = "ngày " + d + " - tháng " + (m+1) + " - năm " + y+" (Dương Lịch), tức ngày " + ngayCanh[0] + " " + ngayCanh[1] + " - tháng " + thangCanh[0] + " " + thangCanh[1] + " - năm " + (namCanh[0] + " " + namCanh[1])+" (Âm Lịch)";
		// Each case fills a fixed blank phrase of its template with the lunar year or the full
		// date. If the phrase is absent, replace leaves the HTML unchanged, and unlisted types
		// keep the template as is.
		switch (type) {
		case 5:
			html = html.replace("Hôm nay ngày 23 tháng Chạp","Hôm nay ngày 23 tháng Chạp năm <font color=\"blue\"><b>"+nam + "</b></font>");
		break;
		case 7: case 8: case 9: case 11: case 12: case 15: case 16: case 21: case 22:
			html = html.replace("năm . . . . .","năm <font color=\"blue\"><b>"+nam + "</b></font>");
		break;
		case 10:
			html = html.replace("đầu xuân năm . . . . . . ..","đầu xuân năm <font color=\"blue\"><b>"+ nam +"</b></font>");
		break;
		case 17: case 18: case 19: case 29: case 30: case 33: case 35: case 36: case 37: case 38: case 39: case 40: case 41: case 42: case 45: case 46: case 47: case 48: case 49: case 50: case 51: case 52: case 53: case 57: case 58: case 59: case 60: case 61: case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: case 70: case 72: case 76: case 77: case 79: case 80: case 81: case 82: case 83: case 86: case 87: case 88: case 89: case 93: case 94: case 95: case 96: case 97: case 98: case 99: case 102: case 103: case 106: case 107: case 109:
			html = html.replace("Hôm nay là ngày... tháng... năm...","Hôm nay là <font color=\"blue\">"+ sNgay +"</font>");
		break;
			
		case 34:
			html = html.replace("Hôm nay ngày. . . tháng. . . .năm . . . (Dương lịch), tức ngày. . . .tháng. . . .năm. . . . (Âm Lịch)","Hôm nay <font color=\"blue\">"+ sNgayDuong +"</font>");
		break;
			
		case 108:
			html = html.replace("Hôm nay là ngày. . . . . . . . . . . .","Hôm nay là <font color=\"blue\">"+ sNgay  +"</font>");
		break;
		default:
		break;
		}

		try {
			// Base64 stops characters such as % and # in the HTML from being read as URL escapes.
			// If encoding throws, the raw HTML is loaded instead.
			wv.loadData(Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT),
					"text/html; charset=utf-8", "base64");
		} catch (Exception e) {
			wv.loadDataWithBaseURL(null, html, "text/html; charset=utf-8",
					"utf-8", null);
		}
	}
	
	private void loadContent(){
		// Passing null makes type 9 start its network fetch rather than render.
		renderContent(null);
	}
	
	private void renderContent(String data){
		WebView wv = findViewById(R.id.webview);
		// Kept so the plus and minus handlers can change the size of this WebView later.
		webSettings = wv.getSettings();
		webSettings.setDefaultFontSize(textFontSize);
		wv.setPadding(5, 5, 5, 10);
		String html = "";

		switch (activityId) {
		
		case 1:
			webSettings.setDefaultTextEncodingName("UTF-8");
			loadCalendarContent(wv, contentId);
			break;
		case 2:	
			wv.loadUrl("file:///android_asset/zodiac12/"+contentValue);
			break;
		case 3: //Nhip sinh hoc
			wv.loadUrl("file:///android_asset/biorhythm/infor.html");
			break;
		case 4:
			wv.loadUrl("file:///android_asset/" + contentValue);
			break;
		case 7:
			String[] summaryInfo = HandbookDatabase.getSummaryAndContent(contentId);
			String subject =  summaryInfo[0];
			String value = TextUtils.formatText(summaryInfo[1]);
			html = buildHtml(value, subject);
			webSettings.setDefaultTextEncodingName("UTF-8");

			try {
				wv.loadData(Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT),
						"text/html; charset=utf-8", "base64");
			} catch (Exception e) {
				// This fallback loads the formatted body alone, without the title wrapper.
				wv.loadDataWithBaseURL(null, value, "text/html; charset=utf-8",
						"utf-8", null);
			}
			break;
		case 8:
			CustomsDatabase.init(getApplicationContext());
			String[] data2 = CustomsDatabase.getCustomDetail(contentId);
			String subject2 =  data2[0];
			String value2 = data2[1];
			html = buildHtml(value2, subject2);

			webSettings.setDefaultTextEncodingName("UTF-8");
			
			try {
				wv.loadData(Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT),
						"text/html; charset=utf-8", "base64");
			} catch (Exception e) {
				wv.loadDataWithBaseURL(null, value2, "text/html; charset=utf-8",
						"utf-8", null);
			}
			break;
		case 9:
			final LinearLayout lloBusy = this.findViewById(R.id.llo_busy);
			// A null data means the first pass: show the busy panel, start the fetch and return.
			// The second pass, with data from onResult, hides the panel and renders.
			if(data == null){
				if(lloBusy != null){
					lloBusy.setVisibility(View.VISIBLE);
				}

				loadContentFromServer();
				return;
			} else {
				if(lloBusy != null){
					lloBusy.setVisibility(View.GONE);
				}
			}
			
	    	html = buildHtml(data, "");
			webSettings.setDefaultTextEncodingName("UTF-8");
			
			try {
				wv.loadData(Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT),
						"text/html; charset=utf-8", "base64");
			} catch (Exception e) {
				wv.loadDataWithBaseURL(null, "Có lỗi!", "text/html; charset=utf-8",
						"utf-8", null);
			}

			break;
		default:
			break;
		}
	}

	
	@Override
	public void onResult(int code, String value) {
		switch(activityId){
		case 9:
			// A null value or one of 10 characters or fewer counts as a failure and is shown as an
			// error message. Results are ignored for every ActivityID but 9.
			if(value == null || value.length() <= 10){
				value = "<center><br><br>Có lỗi tải dữ liệu!" + "</center>";
				renderContent(value);
				return;
			}			
			renderContent(value);
			break;
		}
	}
	
	public void onClickMinus(View v){
		// Steps down by 2 and stops at 12. For example, from 18 it takes three presses to reach
		// 12.
		if(this.webSettings != null && textFontSize > 12){
			textFontSize -= 2;
			this.webSettings.setDefaultFontSize(textFontSize);
			AppHelper.setIntPref(getApplicationContext(),"text_font_size", textFontSize);
        }
	}
	
	public void onClickPlus(View v){
		// Steps up by 2 while below 45. Starting from an even size such as 18, the last step goes
		// from 44 to 46.
		if(this.webSettings != null && textFontSize < 45){
			textFontSize += 2;
			this.webSettings.setDefaultFontSize(textFontSize);
			AppHelper.setIntPref(getApplicationContext(),"text_font_size", textFontSize);
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_detail);

		Intent intent = getIntent();
		
		activityId = intent.getIntExtra("ActivityID", -1);
		contentId = intent.getIntExtra("ContentID", -1);
		contentValue = intent.getStringExtra("ContentValue");

		// Read before loadContent, because renderContent applies this size to the WebView.
		textFontSize = AppHelper.getIntPref(getApplicationContext(),"text_font_size", 18);
		loadContent();

		// Register back pressed callback
		getOnBackPressedDispatcher().addCallback(this, backPressedCallback);


	}

	@Override
	protected void onPause() {
	    super.onPause();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}

}

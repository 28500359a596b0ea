package vn.galsario.lichvannien;

import app.calendar.AppConstants;
import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.util.ContentTracker;
import app.util.LunarCalendar;
import app.util.SwapDecoder;
import app.util.TextUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import adapter.NoteListAdapter;
import app.promo.NoteAutoSaver;

import model.EventEntry;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import vn.galsario.lichvannien.notification.NotificationChecker;

/**
 * Lists the shared AppState.notes with sorting, a highlight for notes falling on the viewed date,
 * and cloud upload and download.
 */
public class NoteManagerActivity extends Activity {
	private Context appContext;

	private ListView noteListView;
	private Button uploadButton;
	private Button downloadButton;
	private ProgressDialog progressDialog = null;

	private int day;
	private int month;
	private int year;
	private String[] listItems = null;
	/**
	 * Row of the last note matching the viewed date, or -1 when none matches; used only to scroll
	 * the list.
	 */
	private int selectedIndex = -1;
	private int sortingChoice = 0;

	private NoteListAdapter noteAdapter;
	private Handler messageHandler;

	private SwapDecoder stringHelper = new SwapDecoder();

	/*
	 * clicks
	 */

	public void onClickCloudDownload(View view) {
		confirmDownload();
	}

	public void onClickCloudUpload(View view) {
		confirmUpload();
	}

	public void onClickSorting(View view) {
		CharSequence[] names = { "Thứ tự nhập tăng dần",
				"Thứ tự nhập giảm dần", "Ngày sự kiện tăng dần",
				"Ngày sự kiện giảm dần" };

		// Starts from the saved order; the choice is kept only if the positive button is pressed.
		sortingChoice = AppHelper.getIntPref(appContext, "note_sorting_id", 0);

		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("Chọn cách sắp xếp theo:");
		builder.setSingleChoiceItems(names, sortingChoice,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sortingChoice = which;
					}
				});

		builder.setPositiveButton("Chọn", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppHelper.setIntPref(appContext, "note_sorting_id", sortingChoice);
				loadNotes();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void onClickAdding(View view) {
		Intent i = new Intent(NoteManagerActivity.this, NoteEditorActivity.class);
		// ActivityID 0 with the viewed date; rows opened from the list send ActivityID 1 and
		// ContentID instead.
		i.putExtra("ActivityID", 0);
		i.putExtra(AppConstants.dayKey, this.day);
		i.putExtra(AppConstants.yearKey, this.year);
		i.putExtra(AppConstants.monthKey, this.month);
		startActivity(i);
	}

	public void showNoteContentWarning(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.lblNoticeTitle);
		// Not cancelable, so the flag below is only set once the user confirms; until then the
		// warning shows on every open.
		builder.setCancelable(false);
		builder.setMessage(R.string.warning_message);

		builder.setPositiveButton(R.string.confirm_vi,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppHelper.setBooleanPref(appContext, "is_asked_note_warning",
								true);
						dialog.dismiss();
					}
				});

		builder.show();
	}

	private void confirmDownload() {
		ArrayList<EventEntry> notes = AppState.notes;
		// With no local notes there is nothing to overwrite, so the download starts without
		// asking.
		if (notes != null && notes.size() > 0) {
			showDownloadConfirm();
		} else {
			downloadNotes();
		}
	}

	private void checkContentWarning() {
		boolean isAsked = AppHelper.getBooleanPref(appContext,
				"is_asked_note_warning", false);
		if (!isAsked) {
			showNoteContentWarning(null);
		}
	}

	private void updateButtonVisibility() {
		String deviceId = AppHelper.getDeviceId(appContext);
		// Both requests send the device id, so the sync buttons are hidden when there is none.
		if (deviceId == null || deviceId.length() == 0) {
			this.uploadButton.setVisibility(View.INVISIBLE);
			this.downloadButton.setVisibility(View.INVISIBLE);
		}
	}

	private void confirmUpload() {
		ArrayList<EventEntry> notes = AppState.notes;
		// An empty local list never reaches the upload, so it cannot replace the server copy.
		if (notes != null && notes.size() > 0) {
			final AlertDialog dialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT).create();
			dialog.setTitle("Lời nhắn");
			dialog.setMessage("Bạn đang chọn chức năng lưu dữ liệu ghi chú lên server.\n"
					+ "Dữ liệu mới sẽ ghi đè (thay thế) nội dung đang có trên server. \n"
					+ "Bạn có chắc chắn lưu không?");

			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Quay lại",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							dialog.dismiss();
						}
					});

			dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Đồng ý",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							dialog.dismiss();
							uploadNotes();
						}
					});
			dialog.show();
		} else {
			Toast.makeText(appContext, "Chưa có dữ liệu.",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void dismissProgress() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}

	private void downloadNotes() {

		if (!AppHelper.isNetworkAvailable(appContext)) {
			showError(getString(R.string.noInternetMessage));
			return;
		}

		// Set before the request, so onBackPressed refreshes notifications even if the download
		// fails.
		AppState.notesChanged = true;
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage("\n   Downloading...   \n");

		this.progressDialog.show();

		String requestId = AppHelper.nextRequestId(appContext);
		// Signature is the MD5 of app id, then request id, then suffix; the server gets the same
		// request id so the order must not change.
		String signStr = stringHelper.appId() + requestId
				+ stringHelper.getSignSuffix();
		String signature = AppHelper.getMD5(signStr);

		RequestParams params = new RequestParams();
		params.put(stringHelper.decode(EncodedStrings.actionKey), stringHelper.decode(EncodedStrings.downloadActionValue));
		params.put(stringHelper.decode(EncodedStrings.deviceIdKey), AppHelper.getDeviceId(appContext));
		params.put(stringHelper.decode(EncodedStrings.appIdKey), stringHelper.appId());
		params.put(stringHelper.decode(EncodedStrings.requestIdKey), requestId);
		params.put(stringHelper.decode(EncodedStrings.signatureKey), signature);
		params.put(stringHelper.decode(EncodedStrings.versionKey), AppHelper.getAppVersionName(appContext));
		params.put(stringHelper.decode(EncodedStrings.packageKey), appContext.getPackageName());

		String url = stringHelper.decode(EncodedStrings.urlBaseKey) + stringHelper.decode(EncodedStrings.urlPathKey);
		// Both downgrade steps run on the built URL, the second only when AppState.useHttp is set.
		url = AppHelper.downgradeToHttpOnOldSdk(url);
		if (AppState.useHttp) {
			url = AppHelper.downgradeToHttp(url);
		}

		AsyncHttpClient c = new AsyncHttpClient();
		c.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Failures skip the handler, so the progress dialog is dismissed here.
				dismissProgress();
				String message = "Lỗi dữ liệu.";
				if (content != null) {

					// A blank or all-whitespace body gets its own message; any other failure shows
					// the generic one.
					if (content.trim().length() == 0) {
						message = "Không có dữ liệu.";
					}
				}
				Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				Message message = new Message();
				String data;
				try {
					data = new String(content);

					JSONObject response = new JSONObject(data);
					String status = response.getString(stringHelper
							.decode(EncodedStrings.statusKey));
					// Status is trimmed and upper-cased before comparing, so case and padding from
					// the server do not matter.
					if (status != null
							&& status.trim().toUpperCase()
									.equals(stringHelper.okCode())) {
						String json = response.getString(stringHelper
								.decode(EncodedStrings.dataKey));
						ArrayList<EventEntry> notes = AppHelper.parseNotes(
								appContext, json);
						// An empty or unparsable list keeps the stored notes and reports 99.
						if (notes != null && notes.size() > 0) {
							AppHelper.saveNotes(appContext, notes);
							// Clearing the cache makes loadNotes read the just-saved notes from
							// storage.
							AppState.notes = null;
							AppState.noteRefreshState = 3;
							message.what = 1;
						} else {
							message.what = 99;
						}
					} else {
						message.what = 99;
					}

				} catch (JSONException e) {
					message.what = 99;
					e.printStackTrace();
				}
				// The handler is cleared in onDestroy, so responses arriving after the activity is
				// gone are dropped.
				if (messageHandler != null) {
					messageHandler.sendMessage(message);
				}
			}

		});
	}

	private void initHandler() {
		if (messageHandler == null) {
			// Created in onCreate on the main thread, so handleMessage runs there and may touch
			// views.
			messageHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					dismissProgress();
					// Codes: 1 download ok, 2 upload ok, 99 download gave nothing usable, 100
					// upload rejected.
					switch (msg.what) {
					case 2:
						Toast.makeText(appContext, "Lưu ghi chú thành công!",
								Toast.LENGTH_SHORT).show();
						break;
					case 3:
						break;
					case 99:
					case 100:
						Toast.makeText(appContext, "Dữ liệu không tồn tại.",
								Toast.LENGTH_SHORT).show();
						break;
					// Reached by code 1; redraws the list from the notes just downloaded.
					default:
						loadNotes();
						Toast.makeText(appContext, "Tải ghi chú thành công!",
								Toast.LENGTH_SHORT).show();

						break;
					}
				}
			};
		}
	}

	private void showError(String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT).create();
		alertDialog.setTitle("Lời nhắn");
		alertDialog.setMessage(message);

		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, " OK ",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
		alertDialog.show();
	}

	private void loadNotes() {
		// Reused when already loaded; otherwise read from storage.
		if (AppState.notes == null) {
			AppState.notes = AppHelper.loadNotes(getApplicationContext());
		}

		// Rows: 0 is blank, 1 is the "$" header, notes fill 2 to n+1, and a trailing blank is
		// added only when there are notes.
		listItems = null;
		if (AppState.notes.size() > 0) {
			listItems = new String[AppState.notes.size() + 3];
			listItems[listItems.length - 1] = "";
		} else {
			listItems = new String[AppState.notes.size() + 2];
		}
		listItems[0] = "";
		listItems[1] = "$DANH SÁCH GHI CHÚ / SỰ KIỆN";
		// Blank and header rows keep icon id 0.
		int[] imgIds = new int[listItems.length];

		selectedIndex = -1;

		// month is zero-based, hence month + 1. lunaDate is used as day, month, year.
		final int[] lunaDate = LunarCalendar.solarToLunar(day, month + 1, year);

		int sortingId = AppHelper.getIntPref(this.appContext,
				"note_sorting_id", 0);

		// Sorts the shared list in place, so the ContentID sent on click (position - 2) points
		// into this same order.
		switch (sortingId) {
		case 0:
			Collections.sort(AppState.notes, new Comparator<EventEntry>() {
				public int compare(EventEntry comment1, EventEntry comment2) {
					return comment1.id - comment2.id;
				}
			});
			break;
		case 1:
			Collections.sort(AppState.notes, new Comparator<EventEntry>() {
				public int compare(EventEntry comment1, EventEntry comment2) {
					return comment2.id - comment1.id;
				}
			});
			break;
		case 2:
			Collections.sort(AppState.notes, new Comparator<EventEntry>() {
				public int compare(EventEntry comment1, EventEntry comment2) {
					// Key is month*100 + day, e.g. 15 March gives 315; year is ignored.
					return (comment1.month * 100 + comment1.day)
							- (comment2.month * 100 + comment2.day);
				}
			});
			break;
		case 3:
			Collections.sort(AppState.notes, new Comparator<EventEntry>() {
				public int compare(EventEntry comment1, EventEntry comment2) {
					return (comment2.month * 100 + comment2.day)
							- (comment1.month * 100 + comment1.day);
				}
			});
			break;
		}

		int ii = 0;
		String itemValue;

		for (EventEntry nti : AppState.notes) {
			ii++;
			itemValue = nti.text;
			itemValue = TextUtils.spaceOutCharacters(itemValue);
			// Note k (from 1) lands at row k + 1, so the first note is row 2.
			listItems[ii + 1] = itemValue;
			if (nti.calendarType == 0) {
				imgIds[ii + 1] = R.drawable.ic_solar;
				listItems[ii + 1] = listItems[ii + 1] + "\n* Ngày: ";
			} else {
				imgIds[ii + 1] = R.drawable.ic_lunar;
				listItems[ii + 1] = listItems[ii + 1] + "\n* Ngày: ";
			}
			// Repeat type 3 shows only the day; 1 and 2 add the year when it is above 0.
			switch (nti.repeatType) {
			case 0:
				listItems[ii + 1] = listItems[ii + 1] + nti.day + "/" + nti.month;
				break;
			case 1:
				listItems[ii + 1] = listItems[ii + 1] + nti.day + "/" + nti.month;
				if (nti.year > 0) {
					listItems[ii + 1] = listItems[ii + 1] + "/" + nti.year;
				}
				break;
			case 2:
				listItems[ii + 1] = listItems[ii + 1] + nti.day + "/" + nti.month;
				if (nti.year > 0) {
					listItems[ii + 1] = listItems[ii + 1] + "/" + nti.year;
				}
				break;
			case 3:
				listItems[ii + 1] = listItems[ii + 1] + nti.day;
				break;
			default:
				break;
			}
			if (nti.calendarType == 0) {
				listItems[ii + 1] = listItems[ii + 1] + " (Dương lịch)";
			} else {
				listItems[ii + 1] = listItems[ii + 1] + " (Âm lịch)";
			}
			switch (nti.repeatType) {
			case 0:
				listItems[ii + 1] = listItems[ii + 1] + " - mọi năm";
				break;
			case 3:
				listItems[ii + 1] = listItems[ii + 1] + " - mọi tháng";
				break;
			}
			// Reminder types 1 to 7 mean same day, then 1, 2, 3, 7, 10 and 15 days before; other
			// values add no reminder line.
			switch (nti.reminderType) {
			case 0:
				listItems[ii + 1] = listItems[ii + 1] + "\n* Không nhắc.";
				break;
			case 1:
				listItems[ii + 1] = listItems[ii + 1] + "\n* Nhắc: trong ngày, lúc " + nti.alarmTime;
				break;
			case 2:
				listItems[ii + 1] = listItems[ii + 1] + "\n* Nhắc: trước 1 ngày, lúc " + nti.alarmTime;
				break;
			case 3:
				listItems[ii + 1] = listItems[ii + 1] + "\n* Nhắc: trước 2 ngày, lúc " + nti.alarmTime;
				break;
			case 4:
				listItems[ii + 1] = listItems[ii + 1] + "\n* Nhắc: trước 3 ngày, lúc " + nti.alarmTime;
				break;
			case 5:
				listItems[ii + 1] = listItems[ii + 1] + "\n* Nhắc: trước 7 ngày, lúc " + nti.alarmTime;
				break;
			case 6:
				listItems[ii + 1] = listItems[ii + 1] + "\n* Nhắc: trước 10 ngày, lúc " + nti.alarmTime;
				break;
			case 7:
				listItems[ii + 1] = listItems[ii + 1] + "\n* Nhắc: trước 15 ngày, lúc " + nti.alarmTime;
				break;
			}

			// Solar notes match the viewed solar date, lunar notes the converted lunar one.
			if (nti.calendarType == 0) {
				switch (nti.repeatType) {
				// Type 1 matches only in its own year; type 2 from its year onward; every other
				// type on day and month alone.
				case 1:
					if (nti.year == this.year) {
						if (nti.day == day && nti.month == (month + 1)) {
							selectedIndex = ii + 1;
							// "^" marks a row matching the viewed date; later matches overwrite
							// selectedIndex.
							listItems[selectedIndex] = "^" + listItems[selectedIndex];
						}
					}
					break;
				case 2:
					if (year >= nti.year) {
						if (nti.day == day && nti.month == (month + 1)) {
							selectedIndex = ii + 1;
							listItems[selectedIndex] = "^" + listItems[selectedIndex];
						}
					}
					break;
				default:
					if (nti.day == day && nti.month == (month + 1)) {
						selectedIndex = ii + 1;
						listItems[selectedIndex] = "^" + listItems[selectedIndex];
					}
					break;
				}
			} else {
				switch (nti.repeatType) {
				case 1:
					if (nti.year == lunaDate[2]) {
						if (nti.day == lunaDate[0] && nti.month == (lunaDate[1])) {
							selectedIndex = ii + 1;
							listItems[selectedIndex] = "^" + listItems[selectedIndex];
						}
					}
					break;
				case 2:
					if (lunaDate[2] >= nti.year) {
						if (nti.day == lunaDate[0] && nti.month == (lunaDate[1])) {
							selectedIndex = ii + 1;
							listItems[selectedIndex] = "^" + listItems[selectedIndex];
						}
					}
					break;
				default:
					if (nti.day == lunaDate[0] && nti.month == (lunaDate[1])) {
						selectedIndex = ii + 1;
						listItems[selectedIndex] = "^" + listItems[selectedIndex];
					}
					break;
				}
			}
		}

		noteAdapter = new NoteListAdapter(listItems, this, imgIds);
		noteListView.setVisibility(View.VISIBLE);
		noteListView.setAdapter(noteAdapter);
		noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows 0 and 1 and blank, "#" or "$" rows are not notes and do not open the
				// editor.
				if (position >= 2 && position < listItems.length) {
					if (listItems[position].length() > 0
							&& !listItems[position].startsWith("#")
							&& !listItems[position].startsWith("$")) {
						Intent intentMain = new Intent(NoteManagerActivity.this, NoteEditorActivity.class);
						intentMain.putExtra("ActivityID", 1);
						intentMain.putExtra("ContentID", position - 2);

						startActivity(intentMain);
					}

				}

			}
		});
		if (selectedIndex > 0) {
			noteListView.smoothScrollToPosition(selectedIndex);
		}
	}

	private void uploadNotes() {

		if (!AppHelper.isNetworkAvailable(appContext)) {
			showError(getString(R.string.noInternetMessage));
			return;
		}

		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage("\n   Uploading...   \n");
		this.progressDialog.show();

		RequestParams params = NoteAutoSaver.uploadParams(appContext);
		String url = NoteAutoSaver.uploadUrl();

		AsyncHttpClient c = new AsyncHttpClient();
		c.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dismissProgress();
				Toast.makeText(appContext, "Lỗi dữ liệu.", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Message message = new Message();
				String data;
				try {
					data = new String(content);

					JSONObject response = new JSONObject(data);
					String status = response.getString(stringHelper
							.decode(EncodedStrings.statusKey));
					if (status != null
							&& status.trim().toUpperCase()
									.equals(stringHelper.okCode())) {

						message.what = 2;
					} else {

						// Any non-ok status or unparsable body is reported as 100.
						message.what = 100;
					}
				} catch (JSONException e) {
					message.what = 100;
					e.printStackTrace();
				}
				if (messageHandler != null) {
					messageHandler.sendMessage(message);
				}
			}

		});
	}

	/*
	 * override functions
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_manager);

		ContentTracker.trackSelection(this, "NoteManager");

		// Missing extras leave -1, which no note's date matches.
		this.day = this.getIntent().getIntExtra(AppConstants.dayKey, -1);
		this.month = this.getIntent().getIntExtra(AppConstants.monthKey, -1);
		this.year = this.getIntent().getIntExtra(AppConstants.yearKey, -1);

		appContext = this.getApplicationContext();

		this.noteListView = this.findViewById(R.id.liNotes);
		this.uploadButton = this.findViewById(R.id.btnTest);
		this.downloadButton = this.findViewById(R.id.btnDownload);

		// Cleared on each open so notifications are refreshed only after changes made from this
		// screen.
		AppState.notesChanged = false;

		updateButtonVisibility();
		initHandler();
		loadNotes();
		checkContentWarning();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.listItems = null;
		this.messageHandler = null;
		this.progressDialog = null;
		noteListView = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate too, and again on return from the editor, so edits to the shared
		// notes show up.
		this.loadNotes();
	}

	@Override
	public void onBackPressed() {
		// Notifications are rebuilt once when leaving, not after every change.
		if (AppState.notesChanged) {
			AppState.notesChanged = false;

			NotificationChecker checker = new NotificationChecker();
			checker.refreshNotifications(this.getApplicationContext());
		}
		super.onBackPressed();
	}

	/**
	 * Asks before local notes are overwritten by the server copy.
	 */
	protected void showDownloadConfirm() {
		final AlertDialog dialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT).create();
		dialog.setTitle("Lời nhắn");
		dialog.setMessage("Bạn đang chọn chức năng tải dữ liệu ghi chú từ server.\n"
				+ "Dữ liệu tải về sẽ ghi đè (thay thế) nội dung hiện có. \n"
				+ "Bạn có chắc chắn tải không?");
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Quay lại",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialog.dismiss();
					}
				});
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Đồng ý",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialog.dismiss();
						downloadNotes();
					}
				});
		dialog.show();
	}
}

package vn.galsario.expansion.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static vn.galsario.expansion.basic.ToolsScreensTest.clickText;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextClock;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar2.WidgetUpdater;
import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.WebViewScreen;
import vn.galsario.lichvannien.widget.WidgetClockNormal;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Each getDrawable returns its own instance. Drawables from the same resource share one
     * constant state, so that is compared instead.
     */
    private static boolean isOn(ImageView icon) {
        return icon.getDrawable().getConstantState() == icon.getContext().getDrawable(R.drawable.icon_switch_on).getConstantState();
    }

    /**
     * The spinner's selection listener runs from a posted message, so the looper is idled
     * afterwards.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsAreSavedAndReadBack() {
        // Both start on, so the clicks below switch them off.
        AppState.showNoteInMain = "true";
        AppState.hasMainWeather = true;
        SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
        View root = a.getWindow().getDecorView();
        clickText(root, a.getString(R.string.setting_show_note));
        // This option is stored as the string "false", not as a boolean.
        assertEquals("false", AppHelper.getStringPref(ctx, "sShowNoteInMain", ""));
        assertFalse(isOn(a.findViewById(R.id.note_icon)));
        clickText(root, a.getString(R.string.setting_weather));
        clickText(root, a.getString(R.string.setting_city));
        // With the weather off, the city switch does nothing.
        assertFalse(AppHelper.getBooleanPref(ctx, "has_main_weather", true));
        assertEquals(true, AppHelper.getBooleanPref(ctx, "has_main_city", true));

        clickText(root, "Mở lịch tháng khi khởi động");
        assertEquals(true, AppHelper.getBooleanPref(ctx, "month_starting", false));

        select(a.findViewById(R.id.size_spinner), 1);
        assertEquals("small", AppHelper.getStringPref(ctx, "sSizeOfSolarDay", ""));
        select(a.findViewById(R.id.day_one_fifteen_spinner), 2);
        assertEquals("2", AppHelper.getStringPrefOrZero(ctx, "lichvn_type_01_15"));
        // Choice 2 disables the reminder time button.
        assertFalse(a.findViewById(R.id.set_time_01_15_button).isEnabled());
        // Reminder time through the wheel popup; the reminders read it with getAlarmTimeDefault.
        a.findViewById(R.id.btn_set_time_famous_event).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((WheelView) popup.findViewById(R.id.popup_hour)).setCurrentItem(7);
        ((WheelView) popup.findViewById(R.id.popup_minute)).setCurrentItem(5);
        popup.findViewById(R.id.popup_ok).performClick();
        // Wheel items 7 and 5 are stored zero-padded as "07:05".
        assertEquals("07:05", AppHelper.getAlarmTimeDefault(ctx, "lichvn_time_famous_event"));
        assertEquals("Giờ nhắc: 07:05", ((TextView) a.findViewById(R.id.btn_set_time_famous_event)).getText().toString());

        // Reset: every main-screen option back on, the zodiac switch shown on too.
        AppState.filterRedColor = 10;
        clickText(root, a.getString(R.string.setting_reset));
        assertEquals("true", AppHelper.getStringPref(ctx, "sShowNoteInMain", ""));
        assertEquals("255.0", AppHelper.getStringPref(ctx, "fFilterRedColor", ""));
        assertEquals(true, isOn(a.findViewById(R.id.zodiac_main_icon)));
        assertEquals(true, isOn(a.findViewById(R.id.note_icon)));

        clickText(root, a.getString(R.string.setting_colors));
        assertEquals(ColorFilterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clockStyleReachesThePlacedClockWidget() {
        // A placed clock widget is needed for the style change to reach a widget view.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        int id = widgets.createWidget(WidgetClockNormal.class, R.layout.widget_clock_normal);
        try {
            SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
            select(a.findViewById(R.id.timer_style_spinner), 1);
            assertEquals(1, AppHelper.getIntPref(ctx, "lichvn_widget_timer_style", 0));
            // Style 1 puts the 12-hour "hh:mm a" pattern even in the 24-hour format slot.
            assertEquals("hh:mm a", ((TextClock) widgets.getViewFor(id).findViewById(R.id.widget_clock)).getFormat24Hour().toString());
        } finally {
            // Runs in finally so the updater does not outlive a failed assertion.
            WidgetUpdater.unregister(ctx, 0);
        }
    }

    @Test
    public void colorFilterSeekBarsTintTheCalendarDrawables() {
        AppState.filterRedColor = 255;
        ColorFilterActivity a = Robolectric.setupActivity(ColorFilterActivity.class);
        ((SeekBar) a.findViewById(R.id.redSeekBar)).setProgress(102);
        // Progress 102 becomes 102f in state and is stored as the text "102.0".
        assertEquals(102f, AppState.filterRedColor, 0f);
        assertEquals("102.0", AppHelper.getStringPref(ctx, "fFilterRedColor", ""));
        assertEquals("102", ((TextView) a.findViewById(R.id.redText)).getText().toString());
        // The drawable's filter scales red by 102/255.
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) a.findViewById(R.id.redLayout).getBackground().getColorFilter()).getColorMatrix(m);
        // Matrix element 0 scales red: 102 / 255 = 0.4.
        assertEquals(0.4f, m.getArray()[0], 0.001f);
    }

    @Test
    public void aboutShowsVersionAndOpensThePrivacyPage() {
        AboutActivity a = Robolectric.setupActivity(AboutActivity.class);
        // The consent button stays hidden here.
        assertEquals("Phiên bản: 1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.btn_consent_privacy).getVisibility());
        clickText(a.getWindow().getDecorView(), a.getString(R.string.about_privacy));
        WebViewScreen page = Robolectric.buildActivity(WebViewScreen.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The page's WebView is the first child of the content view.
        android.webkit.WebView wv = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/webview/102.html", shadowOf(wv).getLastLoadedUrl());
    }
}

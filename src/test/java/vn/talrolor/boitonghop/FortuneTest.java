package vn.talrolor.boitonghop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.polites.android.GestureImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.rewards.RubyStore;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class FortuneTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * 31 clicks are enough to reach any day or month; the assertion fails if the target never
     * comes.
     */
    private static void stepTo(BoiCungActivity screen, int buttonId, java.util.function.BooleanSupplier reached) {
        for (int i = 0; i < 31 && !reached.getAsBoolean(); i++) {
            screen.findViewById(buttonId).performClick();
        }
        assertTrue(reached.getAsBoolean());
    }

    @Test
    public void chosenBirthdayGivesItsSign() {
        // Ten Ruby; confirming takes them all, as the 0 below shows.
        RubyStore.setRuby(context, 10);
        BoiCungActivity screen = Robolectric.buildActivity(BoiCungActivity.class).setup().get();
        // Month 2 with day 25 gives Bạch Dương (21/3 - 19/4), so this field counts months from 0.
        stepTo(screen, R.id.monthNextButton, () -> screen.month == 2);
        stepTo(screen, R.id.dayNextButton, () -> screen.day == 25);
        screen.findViewById(R.id.confirmButton).performClick();
        assertEquals(0, RubyStore.getRuby(context));

        // The next started activity carries the chosen date on to the result screen.
        Intent result = shadowOf(screen).getNextStartedActivity();
        KetQuaBoiCungActivity sign = Robolectric.buildActivity(KetQuaBoiCungActivity.class, result).setup().get();
        assertEquals("Bạch Dương", ((TextView) sign.findViewById(R.id.cungName)).getText().toString());
        assertEquals("Từ ngày: 21/3 - 19/4", ((TextView) sign.findViewById(R.id.cungDates)).getText().toString());
        // The paid pass lasts its day: a new visit without Ruby gets its result with no ad.
        BoiCungActivity again = Robolectric.buildActivity(BoiCungActivity.class).setup().get();
        // Nothing is stepped here; only the day's pass is checked.
        again.findViewById(R.id.confirmButton).performClick();
        assertEquals(KetQuaBoiCungActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // A sign that spans the new year matches in its end month too.
        Intent january = new Intent(context, KetQuaBoiCungActivity.class)
                .putExtra("whatScreen", 2).putExtra("ngay", 5).putExtra("thang", 1);
        // Built directly, without the gate; 5 January must match the sign that starts in December.
        sign = Robolectric.buildActivity(KetQuaBoiCungActivity.class, january).setup().get();
        assertEquals("Ma Kết", ((TextView) sign.findViewById(R.id.cungName)).getText().toString());
    }

    @Test
    public void gateStaysShutWithoutRubyOrReward() {
        BoiCungActivity screen = Robolectric.buildActivity(BoiCungActivity.class).setup().get();
        screen.findViewById(R.id.confirmButton).performClick();
        // Idling lets the failed ad attempt finish and show its toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(context.getString(app.rewards.AdCloseReason.STOPPED), ShadowToast.getTextOfLatestToast());
        // The button stays visible so the user can try again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.confirmButton).getVisibility());
    }

    @Test
    public void tapNearAListedSpotShowsItsMeaning() throws Exception {
        BoiNotRuoiActivity menu = Robolectric.buildActivity(BoiNotRuoiActivity.class).setup().get();
        // The content's first child holds the menu buttons; button 4 passes LoaiBoi 4.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(4).performClick();
        Intent face = shadowOf(menu).getNextStartedActivity();
        assertEquals(4, face.getIntExtra("LoaiBoi", -1));

        // Set before the result screen opens; the tap below spends it all.
        RubyStore.setRuby(context, 10);
        KetQuaBoiNotRuoiActivity screen = Robolectric.buildActivity(KetQuaBoiNotRuoiActivity.class, face).setup().get();
        GestureImageView image = screen.findViewById(R.id.gestureImage);
        // Spot (60, 110) of the 200 px wide face image, 4 px off.
        float scale = image.getScaledWidth() / 200f;
        // The image X and Y are its centre, so subtract half the scaled size to reach the top left
        // corner.
        float x = image.getImageX() - image.getScaledWidth() / 2f + 64 * scale;
        float y = image.getImageY() - image.getScaledHeight() / 2f + 107 * scale;
        // Tap up to 100 times, 20 ms apart (about 2 s), stopping once a dialog appears.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            long now = SystemClock.uptimeMillis();
            image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Nốt ruồi dưới mắt trái"));
        assertEquals(0, RubyStore.getRuby(context));
    }
}

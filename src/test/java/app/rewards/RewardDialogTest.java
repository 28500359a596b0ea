package app.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdData;
import callback.ActivityCallback;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {

    /** A paid screen's gate: opens on the reward, remembers how the ad ended. */
    static class Gate implements DialogResultListener, ActivityCallback {
        /**
         * -1 means no result has arrived at all, which is different from any code the dialog
         * reports.
         */
        int code = -1;
        boolean open;

        public void onResult(int code, String message) {
            this.code = code;
        }

        public void onAdLoaded(AdData ad) {
            open = true;
        }
    }

    private Gate watchAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gate gate = new Gate();
        RewardDialog dialog = new RewardDialog();
        // The same gate serves as both the result listener and the ad callback, so it sees both
        // how the ad ended and whether the screen opened.
        dialog.setup(activity, "", gate, gate, null);
        dialog.show();
        // Runs the ad request's answer and the dialog's result before the gate is read.
        shadowOf(Looper.getMainLooper()).idle();
        return gate;
    }

    @After
    public void noFill() {
        // Test fill is turned off after every test, so the no-ad case never sees a filled ad left
        // over from the test before.
        MobileAds.setTestFill(false);
    }

    @Test
    public void gateStaysShutWithoutAnAd() {
        Gate gate = watchAd();
        assertEquals(5, gate.code);
        assertFalse(gate.open);
    }

    @Test
    public void gateOpensWhenTheAdGrantsItsReward() {
        MobileAds.setTestFill(true);
        Gate gate = watchAd();
        assertTrue(gate.open);
        assertEquals(3, gate.code);
    }
}

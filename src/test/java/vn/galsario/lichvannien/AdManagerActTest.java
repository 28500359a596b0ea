package vn.galsario.lichvannien;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.calendar.AppState;

@RunWith(RobolectricTestRunner.class)
public class AdManagerActTest {

    @Test
    public void waitsTheDelayThenClosesWhetherOrNotAnAdShows() {
        AdManagerAct screen = Robolectric.buildActivity(AdManagerAct.class).setup().get();
        // At half the delay the screen must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppState.adDelayMillis / 2));
        assertFalse(screen.isFinishing());
        // At 1.5 times the delay it has closed, even though no ad fill was switched on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppState.adDelayMillis));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aScreenLeftBeforeTheDelayShowsNoAd() {
        ActivityController<AdManagerAct> controller = Robolectric.buildActivity(AdManagerAct.class).setup();
        // The screen is destroyed before the delay ends, so the delayed close never runs and
        // isFinishing stays false.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppState.adDelayMillis * 2));
        assertFalse(controller.get().isFinishing());
    }
}

package app.calendar2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import vn.galsario.lichvannien.widget.service.DateChangeReceiver;

@RunWith(RobolectricTestRunner.class)
public class WidgetUpdaterTest {

    @Test
    public void theDateReceiverStaysWhileAnotherSlotIsActive() {
        Application app = RuntimeEnvironment.getApplication();
        // Both slots register. Dropping slot 0 must leave the shared DateChangeReceiver in place
        // for slot 1.
        WidgetUpdater.register(app, 0);
        WidgetUpdater.register(app, 1);
        WidgetUpdater.unregister(app, 0);

        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver() instanceof DateChangeReceiver;
        }
        // Slot 1 is released before the assertion, so even a failing run leaves no receiver
        // behind.
        WidgetUpdater.unregister(app, 1);
        assertTrue(registered);
    }
}

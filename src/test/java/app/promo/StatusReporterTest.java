package app.promo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatusReporterTest {

    @Test
    public void hiddenAddressTakesTheFailurePath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An array, so the anonymous callback can write it. -1 means no answer yet.
        final int[] result = {-1};
        new StatusReporter().report(context, 1, 0, new ResultCallback() {
            @Override
            public void onResult(int status, String response) {
                result[0] = status;
            }
        });
        // the request runs on loopj's own thread; its answer comes back through the main looper
        for (int i = 0; i < 1000 && result[0] < 0; i++) {
            // Up to 1000 rounds of 20 ms, about 20 seconds. If no answer comes, the -1 fails the
            // assertion below.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure path reports status 1.
        assertEquals(1, result[0]);
    }
}

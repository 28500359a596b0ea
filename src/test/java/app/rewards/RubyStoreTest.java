package app.rewards;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RubyStoreTest {

    @Test
    public void spendingIsSavedAtOnceAndChargedOnce() {
        Context context = RuntimeEnvironment.getApplication();
        RubyStore.setRuby(context, 20);
        RubyStore.subtractRuby(context, 15);
        // saved at once, in the app's preferences
        assertEquals(5, context.getSharedPreferences("LichVN", Context.MODE_PRIVATE).getInt("ruby_balance", -1));
        // a later save (as the screens do on leaving) does not charge again
        RubyStore.saveRuby(context);
        assertEquals(5, RubyStore.getRuby(context));
    }
}

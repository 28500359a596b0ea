package app.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.calendar.AppHelper;
import app.calendar.EncodedStrings;
import app.util.SwapDecoder;
import app.rewards.RubyStore;
import vn.galsario.expansion.account.EmailLogIn;
import vn.galsario.lichvannien.R;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    @Test
    public void showsTheStoredBalanceAndRefreshesOnResume() {
        // setup() brings the activity to resumed. The controller is kept so the test can pause and
        // resume it later.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // The balance is stored before the fragment exists, so the first display must read it from
        // storage.
        RubyStore.setRuby(host, 150);
        AccountFragment fragment = AccountFragment.newInstance(host, 5);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        TextView ruby = view.findViewById(R.id.ruby_tv);
        assertEquals("Bạn hiện có: 150 RUBY", ruby.getText().toString());

        view.findViewById(R.id.login_button).performClick();
        assertEquals(EmailLogIn.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // back from a login attempt: the new balance shows and login waits out its minute
        AppHelper.setLongPref(host, "delay_login_action", System.currentTimeMillis());
        RubyStore.setRuby(host, 200);
        // Pausing and resuming runs onResume again, which must reread both the balance and the
        // last login time. The attempt was just now, so login stays disabled.
        controller.pause().resume();
        assertEquals("Bạn hiện có: 200 RUBY", ruby.getText().toString());
        assertFalse(view.findViewById(R.id.login_button).isEnabled());

        // signed in: the status line names the email after its label
        AppHelper.setStringPref(host, new SwapDecoder().decode(EncodedStrings.emailKey), "an@example.com");
        // The email preference's key is decoded from EncodedStrings.emailKey with SwapDecoder
        // before use. Only a resume makes the new value show.
        controller.pause().resume();
        assertEquals("Email: an@example.com", ((TextView) view.findViewById(R.id.tv_account_status)).getText().toString());
    }

    @Test
    public void aReportReplyAfterLeavingTheScreenIsDropped() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        AccountFragment fragment = AccountFragment.newInstance(host, 5);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The test passes as long as this call does not throw. With the view gone, the reply must
        // be ignored.
        fragment.onResult(999, "OK");
    }
}

package vn.galsario.expansion.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.util.SwapDecoder;
import vn.galsario.lichvannien.R;

/**
 * The three senders post to an address that always fails here, so every send ends on the server's
 * failure text rather than on success.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailScreensTest {
    // the senders post to the hidden address, so the server's answer is their own failure
    private static final String FAILED = "Lỗi dữ liệu.";

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Polls up to 500 times with a 20 ms sleep, about 10 s, running main-looper work each time. It
     * returns the first non-empty text, or an empty string if none arrives.
     */
    private static String message(Activity a, int id) throws InterruptedException {
        TextView view = a.findViewById(id);
        for (int i = 0; i < 500 && view.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getText().toString();
    }

    /**
     * Advances the main looper's clock, which runs posts delayed by up to this many seconds.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void loginRefusesAShortPinThenSendsAndCountsTheFailure() throws Exception {
        // With six attempts left, one counted failure should make the button read "(5)". The short
        // PIN must not use up an attempt.
        AppState.loginAttempts = 6;
        EmailLogIn screen = Robolectric.buildActivity(EmailLogIn.class).setup().get();
        type(screen, R.id.email_login_mail, "an@example.com");
        type(screen, R.id.email_login_pin, "12345");
        screen.findViewById(R.id.email_login_ok).performClick();
        assertEquals(screen.getString(R.string.error_pin_length), message(screen, R.id.email_login_message));
        // message() returns as soon as the view holds any text, so the earlier message has to be
        // gone before the next check.
        wait(5);

        type(screen, R.id.email_login_pin, "123456");
        screen.findViewById(R.id.email_login_ok).performClick();
        assertEquals(FAILED, message(screen, R.id.email_login_message));
        assertEquals(screen.getString(R.string.title_login) + " (5)",
                ((TextView) screen.findViewById(R.id.email_login_ok)).getText().toString());
        wait(5);
        // A failed login leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void registerRefusesAWrongSumThenSends() throws Exception {
        EmailRegister screen = Robolectric.buildActivity(EmailRegister.class).setup().get();
        type(screen, R.id.email_input, "an@example.com");
        type(screen, R.id.captcha_input, "1");
        screen.findViewById(R.id.submitButton).performClick();
        assertEquals(screen.getString(R.string.error_captcha), message(screen, R.id.email_message));
        wait(5);

        // Takes the first two numbers in the question, e.g. "3 + 4" gives 7. A question starting
        // with a non-digit would put an empty string in terms[0].
        String[] terms = ((TextView) screen.findViewById(R.id.captcha_question)).getText().toString().split("\\D+");
        type(screen, R.id.captcha_input, "" + (Integer.parseInt(terms[0]) + Integer.parseInt(terms[1])));
        screen.findViewById(R.id.submitButton).performClick();
        assertEquals(FAILED, message(screen, R.id.email_message));
    }

    @Test
    public void deleteSendsTheStoredEmailAndClosesOnFailure() throws Exception {
        Activity context = Robolectric.setupActivity(Activity.class);
        // Stores the email under the same decoded key the delete screen reads before it opens.
        AppHelper.setStringPref(context, new SwapDecoder().decode(EncodedStrings.emailKey), "an@example.com");
        EmailDelete screen = Robolectric.buildActivity(EmailDelete.class).setup().get();
        assertEquals("Email: an@example.com", ((TextView) screen.findViewById(R.id.email_delete_text)).getText().toString());
        screen.findViewById(R.id.email_del_ok).performClick();
        assertEquals(FAILED, message(screen, R.id.email_del_message));
        // Unlike login, a failed delete closes the screen within 4 s.
        wait(4);
        assertTrue(screen.isFinishing());
    }
}

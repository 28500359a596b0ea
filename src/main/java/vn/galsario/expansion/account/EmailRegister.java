/*
 * Collects an email address, checks it locally and against a simple addition captcha, then hands
 * it to RegistrationSender, which reports back through onResult. onCreate binds the views, shows
 * the remaining attempts on the submit button and wires both buttons. onResume draws a fresh
 * captcha each time the screen returns. Every message goes through showMessage, whose four-second
 * timer re-enables submit. The timer then draws a new captcha, or closes the screen through the
 * cancel button once the shared AppState.attemptsLeft counter reaches zero. A timestamp sync
 * starts on a background thread whenever AppState.timeSynced is still false.
 */
package vn.galsario.expansion.account;

import app.util.SwapDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import app.calendar.AppHelper;
import app.calendar.AppState;

import promo.RegistrationSender;
import app.promo.TimeSyncer;
import app.promo.ResultCallback;
import vn.galsario.lichvannien.R;

public class EmailRegister extends Activity implements ResultCallback {

	private Context appContext;

	// layouts
	private LinearLayout loadingLayout;

	// labels
	private TextView messageView;

	// buttons
	private Button submitButton, cancelButton;
	/**
	 * Neutral grey for both buttons; showMessage's timer restores submit to it after each message.
	 */
	private int defaultButtonColor;
	/**
	 * Read from the submit button's highlight colour and applied while the button is disabled
	 * during a submission.
	 */
	private int submitBackgroundColor;

	// edit, text view
	private TextView captchaQuestion, captchaAnswer;

	// captcha
	private int x, y;

	/**
	 * Captcha text colours; generateCaptcha uses them in turn, wrapping after the fourth.
	 */
	private static final int[] captchaColors = new int[] { Color.YELLOW, Color.CYAN, Color.GREEN, Color.parseColor("#ff77ff") };

	private int captchaColorIndex = 0;

	// edit email text box
	private EditText emailInput;

	private SwapDecoder decoder = new SwapDecoder();

    /**
     * Must run after bindViews, since it dereferences the bound views. Both buttons hide the
     * keyboard for both inputs before acting.
     */
    private void setupUi() {
        loadingLayout.setVisibility(View.GONE);
        defaultButtonColor = Color.parseColor("#dddddd");
        submitBackgroundColor = submitButton.getHighlightColor();

        submitButton.setBackgroundColor(defaultButtonColor);
        cancelButton.setBackgroundColor(defaultButtonColor);

        emailInput.setText("");

        showKeyboard(this, emailInput);

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard(EmailRegister.this, emailInput);
                hideKeyboard(EmailRegister.this, captchaAnswer);
                submitRegistration();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard(EmailRegister.this, emailInput);
                hideKeyboard(EmailRegister.this, captchaAnswer);
                finish();
            }
        });
    }

    /**
     * Submit is disabled before validation, and each early return leaves it disabled until
     * showMessage's timer re-enables it four seconds later. Checks run in the order empty, format,
     * captcha, so only the first failure is reported. Validation failures do not use up an
     * attempt; only a failed result in onResult does.
     */
    private void submitRegistration() {
        submitButton.setBackgroundColor(submitBackgroundColor);
        submitButton.setEnabled(false);
        String email = emailInput.getText().toString().trim().toLowerCase();
        if (email.length() == 0) {
            showMessageResource(R.string.error_mail, Color.YELLOW);
            return;
        }
        if (!AppHelper.isValidEmail(email)) {
            showMessageResource(R.string.error_mail_format, Color.YELLOW);
            return;
        }
        if (!isCaptchaCorrect()) {
            showMessageResource(R.string.error_captcha, Color.YELLOW);
            return;
        }
        hideKeyboard(this, emailInput);
        loadingLayout.setVisibility(View.VISIBLE);
        long now = System.currentTimeMillis();
        // The time of this attempt is stored under delay_register_action before the send starts.
        AppHelper.setLongPref(appContext, "delay_register_action", now);
        // The result arrives later in onResult, and the loading layout stays visible until then.
        new RegistrationSender().send(appContext, email, this);
    }

    /**
     * nextInt(n) returns 0..n-1, so x is 10..49, y is 10..48 and the expected sum is 20..97, e.g.
     * 23 + 17 = 40. The previous answer is cleared.
     */
    private void generateCaptcha() {
        x = new Random().nextInt(40) + 10;
        y = new Random().nextInt(39) + 10;
        captchaQuestion.setText(x + " + " + y + " = ");
        // The colour steps through the four entries on each new captcha; captchaColorIndex only
        // grows, and the modulo keeps the index in range.
        captchaQuestion.setTextColor(captchaColors[captchaColorIndex % captchaColors.length]);
        captchaAnswer.setText("");
        captchaAnswer.setTextColor(captchaColors[captchaColorIndex % captchaColors.length]);
        captchaColorIndex++;
    }

	/**
	 * Exceptions and Errors from the input method service are swallowed, so closing the keyboard
	 * cannot stop the click handler that follows; a null view is skipped.
	 */
	private void hideKeyboard(Activity activity, View view) {
		// hide keyboard input text view
		try {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			if (inputManager != null && view != null)
				inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception ex) {
		} catch (Error ex) {
		}
	}

	private void bindViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.email_loading_layout);
		messageView = (TextView) findViewById(R.id.email_message);
		messageView.setText("");
		submitButton = (Button) findViewById(R.id.submitButton);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		captchaQuestion = (TextView) findViewById(R.id.captcha_question);
		captchaAnswer = (TextView) findViewById(R.id.captcha_input);
		emailInput = (EditText) findViewById(R.id.email_input);
	}

	/**
	 * Compares the trimmed answer text with the decimal sum: with x = 23 and y = 17, "40" passes,
	 * with or without surrounding spaces, while "040" fails.
	 */
	private boolean isCaptchaCorrect() {
		int sum = x + y;
		String answer = captchaAnswer.getText().toString().trim();
		return ("" + sum).equalsIgnoreCase(answer);
	}

	private void showMessageResource(int msgid, final int messageColor) {
		showMessage(getString(msgid), messageColor);
	}

    /**
     * The message stays for four seconds, with ticks ignored. Then submit is re-enabled and the
     * message cleared. If no attempts are left, the cancel button's handler closes the screen;
     * otherwise a new captcha replaces the old one, so any error, even a badly formed email,
     * forces a new sum.
     */
    private void showMessage(String msg, final int messageColor) {
        messageView.setText(msg);
        messageView.setTextColor(messageColor);

        new CountDownTimer(4000, 500) {
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                submitButton.setBackgroundColor(defaultButtonColor);
                submitButton.setEnabled(true);
                messageView.setText("");
                messageView.setTextColor(Color.WHITE);
                if (AppState.attemptsLeft <= 0) {
                    cancelButton.callOnClick();
                } else {
                    generateCaptcha();
                }
            }
        }.start();
    }

    /**
     * Focus is taken at once, but the soft keyboard is requested 200 ms later on the view's queue;
     * exceptions and errors from that request are ignored.
     */
    private void showKeyboard(final Activity activity, final View view) {
        view.requestFocus();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager inputManager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (inputManager != null && view != null)
                        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                } catch (Exception ex) {
                } catch (Error ex) {
                }
            }
        }, 200);
    }

    /**
     * Clamps a negative counter to zero before display, so the button shows the title followed by
     * "(0)" rather than a negative count.
     */
    private void updateCountdown() {
        if (AppState.attemptsLeft < 0) {
            AppState.attemptsLeft = 0;
        }
        submitButton.setText(getString(R.string.title_register) + " (" + AppState.attemptsLeft + ")");
    }

    /**
     * Codes of 120 or more count as success: a green message shows for 2.5 s and the screen
     * closes. Any lower code costs one attempt, reopens the keyboard and shows the returned text
     * in light red. updateCountdown runs right after showMessage, so the label updates at once,
     * while the close-or-new-captcha choice waits for the timer.
     */
    @Override
    public void onResult(int code, String msg) {
        loadingLayout.setVisibility(View.GONE);
        messageView = (TextView) findViewById(R.id.email_message);
        if (code >= 120) {
            messageView.setTextColor(Color.GREEN);
            messageView.setText(R.string.register_ok);

            new CountDownTimer(2500, 100) {
                // show the message for 2.5s, then close
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    EmailRegister.this.finish();
                }
            }.start();

            return;
        }

        AppState.attemptsLeft--;
        showKeyboard(this, emailInput);
        showMessage(msg, Color.parseColor("#ff9797"));
        updateCountdown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_register);
        appContext = getApplicationContext();
        // bindViews must come before updateCountdown and setupUi, which both use the bound views.
        bindViews();
        updateCountdown();
        setupUi();

        // sync the timestamp on a background thread if not yet synced
        if (!AppState.timeSynced) {
            // Runs off the main thread and is not awaited, so a registration can be sent before
            // the sync finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new TimeSyncer().syncTimestamp(appContext);
                }
            }).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawing the captcha here rather than in onCreate gives a new sum and the next colour
        // every time the screen comes back into view.
        generateCaptcha();
    }
}

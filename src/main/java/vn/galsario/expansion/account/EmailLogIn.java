/*
 * Screen for logging in with an email and a PIN of at least six characters. Input is checked
 * locally; then a LoginRequest is sent and its outcome comes back through onResult. The static
 * AppState.loginAttempts is shown on the login button and goes down on each failed login; once it
 * is 0 or less, any message timeout closes the screen. onCreate also starts a one-off background
 * time sync when AppState says the clock has not been synced.
 */
package vn.galsario.expansion.account;

import app.util.SwapDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;

import app.promo.LoginRequest;
import app.promo.TimeSyncer;
import app.promo.ResultCallback;
import vn.galsario.lichvannien.R;

public class EmailLogIn extends Activity implements ResultCallback
{
    private Context appContext;
    private LinearLayout loadingLayout;
    private TextView messageText;
    private Button loginButton;
    private Button cancelButton;
    private Button signUpButton;
    private EditText emailField;
    private EditText passwordField;

    private int grayColor;
    private int highlightColor;

    private SwapDecoder decoder = new SwapDecoder();

    private void initViews() {
        loadingLayout = findViewById(R.id.email_login_loading);
        messageText = findViewById(R.id.email_login_message);
        messageText.setText("");

        loginButton = findViewById(R.id.email_login_ok);
        cancelButton = findViewById(R.id.email_login_cancel);
        signUpButton = findViewById(R.id.email_login_new);

        emailField = findViewById(R.id.email_login_mail);
        passwordField = findViewById(R.id.email_login_pin);
    }

    private void updateLoginCount()
    {
        // Negative counts are clamped to 0 so the button never shows a minus value.
        if(AppState.loginAttempts<0) AppState.loginAttempts = 0;
        String txt = getString(R.string.title_login)
                + " (" + AppState.loginAttempts + ")";
        loginButton.setText(txt);
    }

    private void setupListeners()
    {
        loadingLayout.setVisibility(View.GONE);

        grayColor = Color.parseColor("#dddddd");
        highlightColor = loginButton.getHighlightColor();
        loginButton.setBackgroundColor(grayColor);
        cancelButton.setBackgroundColor(grayColor);
        signUpButton.setBackgroundColor(grayColor);

        // The last saved email is pre-filled, and when there is one the PIN field gets focus and
        // the keyboard so the user only types the PIN.
        String mail = AppHelper.getStringPrefOrEmpty(appContext, decoder.decode(EncodedStrings.savedEmailKey));
        emailField.setText(mail);
        passwordField.setText("");

        if(mail!=null && mail.length()>0) {
            showKeyboard(EmailLogIn.this, passwordField);
        }

        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard(EmailLogIn.this, emailField);
                hideKeyboard(EmailLogIn.this, passwordField);
                doLogin();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard(EmailLogIn.this, emailField);
                hideKeyboard(EmailLogIn.this, passwordField);
                finish();
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openRegister();
            }
        });
    }

    private void doLogin()
    {
        // The button is disabled before validation. Each failure path below goes through
        // showMessageRes, whose timer re-enables it after 4 seconds.
        loginButton.setBackgroundColor(highlightColor);
        loginButton.setEnabled(false);

        // Email is trimmed and lower-cased before the empty and format checks and before it is
        // sent.
        String email = emailField.getText().toString().trim().toLowerCase();
        if(email.length()==0)
        {
            showMessageRes(R.string.error_mail, Color.YELLOW);
            return;
        }
        else if(!AppHelper.isValidEmail(email))
        {
            showMessageRes(R.string.error_mail_format, Color.YELLOW);
            return;
        }

        String pin = passwordField.getText().toString().trim();
        if(pin.length()==0)
        {
            showMessageRes(R.string.error_pin, Color.YELLOW);
            return;
        }
        else if(pin.length()<6)
        {
            showMessageRes(R.string.error_pin_length, Color.YELLOW);
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);

        long time = System.currentTimeMillis();
        // Stores the time of this login attempt under "delay_login_action" before the request goes
        // out.
        AppHelper.setLongPref(appContext, "delay_login_action", time);

        LoginRequest bgReq = new LoginRequest();
        bgReq.send(appContext, email, pin, this);
    }

    private void showMessageRes(int id, int color)
    {
        String str = getString(id);
        showMessage(str, color);
    }

    /**
     * Shows msg for 4000 ms and then restores the button and message. If attempts are already 0 or
     * less it also triggers cancel, which closes the screen, so even a local validation error ends
     * the session in that state.
     */
    private void showMessage(String msg, int color)
    {
        final long delayTime = 4000L;
        final long intervalTime = 500L;

        messageText.setText(msg);
        messageText.setTextColor(color);

        new CountDownTimer(delayTime, intervalTime) {
            @Override
            public void onTick(long millisUntilFinished)
            {

            }

            @Override
            public void onFinish()
            {
                loginButton.setBackgroundColor(grayColor);
                loginButton.setEnabled(true);

                messageText.setText("");
                messageText.setTextColor(Color.WHITE);

                if(AppState.loginAttempts<=0)
                {
                    cancelButton.callOnClick();
                }
            }
        }.start();
    }

    /**
     * Errors from the input method service are swallowed so a keyboard problem never blocks login
     * or cancel.
     */
    private void hideKeyboard(Activity ac, View v)
    {
        try {
            InputMethodManager imm = (InputMethodManager)ac.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if(imm!=null && v!=null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch(Exception | Error ignore) { }
    }

    private void showKeyboard(final Activity ac, final View v)
    {
        v.requestFocus();
        // The keyboard is requested 200 ms after requestFocus rather than in the same step.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager)ac.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if(imm!=null && v!=null) {
                        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    }
                } catch(Exception | Error ignore) { }
            }
        }, 200);
    }

    @Override
    public void onResult(int code, String content)
    {
        loadingLayout.setVisibility(View.GONE);

        // Failure costs one attempt and clears the PIN. For example, with 1 attempt left a failure
        // drops it to 0, the button reads "(0)", and the screen closes when the message times out.
        if(code<120)
        {
            AppState.loginAttempts--;
            passwordField.setText("");
            showMessage(content, Color.parseColor("#ff9797"));
            updateLoginCount();
            return;
        }

        // On success the title is hidden and both fields are locked; the screen closes after 2500
        // ms.
        LinearLayout titleLayout = findViewById(R.id.email_login_title);
        if(titleLayout!=null)
        {
            titleLayout.setVisibility(View.GONE);
        }

        emailField.setEnabled(false);
        passwordField.setEnabled(false);

        messageText.setTextColor(Color.GREEN);
        messageText.setTypeface(null, Typeface.NORMAL);
        messageText.setText(R.string.login_ok);

        new CountDownTimer(2500L, 100L) {
            @Override
            public void onTick(long millisUntilFinished)
            {

            }

            @Override
            public void onFinish()
            {
                finish();
            }
        }.start();
    }

    public void openRegister()
    {
        Intent intent = new Intent(EmailLogIn.this, EmailRegister.class);
        EmailLogIn.this.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_login);

        appContext = getApplicationContext();

        initViews();
        updateLoginCount();
        setupListeners();

        // The sync runs on a plain background thread because syncTimestamp is called off the UI
        // thread here; nothing in this file waits for it or sets timeSynced.
        if(!AppState.timeSynced)
        {
            Thread t = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    TimeSyncer sync = new TimeSyncer();
                    sync.syncTimestamp(appContext);
                }
            });
            t.start();
        }
    }
}

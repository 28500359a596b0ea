/*
 * Screen that confirms deletion of the signed-in email account. It shows the stored email, and on
 * confirm it locks the button and sends an AccountDeleteRequest. The request reports back through
 * onResult from ResultCallback: a code below 120 shows the server message for 3 seconds and then
 * closes through the cancel button, while any other code clears the stored email and closes after
 * 2 seconds. The stored email is read through a key decoded by SwapDecoder from EncodedStrings,
 * both here and when clearing it.
 */
package vn.galsario.expansion.account;

import app.util.SwapDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calendar.AppHelper;
import app.calendar.EncodedStrings;

import promo.AccountDeleteRequest;
import app.promo.ResultCallback;
import vn.galsario.lichvannien.R;

public class EmailDelete extends Activity implements ResultCallback
{
    private static final int[] colors = { Color.YELLOW, Color.CYAN, Color.GREEN, Color.parseColor("#ff77ff") };

    private Context appContext;
    private LinearLayout loadingLayout;
    private TextView messageText;
    private Button confirmButton;
    private Button cancelButton;

    private int defaultColor;
    private int hiliteColor;

    private SwapDecoder decoder = new SwapDecoder();

    private void initViews() {
        // Shows the email saved under the decoded key; getStringPrefOrEmpty supplies the value
        // when nothing is saved.
        String email = AppHelper.getStringPrefOrEmpty(appContext, decoder.decode(EncodedStrings.emailKey));
        TextView mailText = findViewById(R.id.email_delete_text);
        mailText.setText("Email: " + email);

        loadingLayout = findViewById(R.id.email_del_loading);
        messageText = findViewById(R.id.email_del_message);
        messageText.setText("");

        confirmButton = findViewById(R.id.email_del_ok);
        cancelButton = findViewById(R.id.email_del_cancel);
    }

    private void setupListeners()
    {
        // Loading stays hidden until confirmDelete shows it; hiliteColor is captured here so
        // confirmDelete can mark the pressed button.
        loadingLayout.setVisibility(View.GONE);

        defaultColor = Color.parseColor("#dddddd");
        hiliteColor = confirmButton.getHighlightColor();
        confirmButton.setBackgroundColor(defaultColor);
        cancelButton.setBackgroundColor(defaultColor);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void confirmDelete()
    {
        // The button is disabled before sending so a second tap cannot start another request while
        // the first is pending.
        confirmButton.setBackgroundColor(hiliteColor);
        confirmButton.setEnabled(false);
        confirmButton.setClickable(false);
        loadingLayout.setVisibility(View.VISIBLE);

        String email = AppHelper.getStringPrefOrEmpty(appContext, decoder.decode(EncodedStrings.emailKey));
        // With an email of 3 characters or fewer no request is sent, so onResult never runs and
        // the button stays disabled behind the loading layout.
        if(email!=null && email.length()>3)
        {
            AccountDeleteRequest bgReq = new AccountDeleteRequest();
            bgReq.send(appContext, email, this);
        }
    }

    private void showMessage(String msg, int color)
    {
        final long delayTime = 3000L;
        final long intervalTime = 500L;

        messageText.setText(msg);
        messageText.setTextColor(color);

        // Only onFinish matters: after 3000 ms it restores the button and message, then triggers
        // the cancel button, which finishes the activity.
        new CountDownTimer(delayTime, intervalTime)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {

            }

            @Override
            public void onFinish()
            {
                confirmButton.setBackgroundColor(defaultColor);
                confirmButton.setEnabled(true);

                messageText.setText("");
                messageText.setTextColor(Color.WHITE);

                cancelButton.callOnClick();
            }
        }.start();
    }

    @Override
    public void onResult(int code, String content)
    {
        loadingLayout.setVisibility(View.GONE);

        // Codes below 120 count as failure, and content is shown as the error text; the stored
        // email is kept.
        if(code<120)
        {
            showMessage(content,  Color.parseColor("#ff9797"));
            return;
        }
        else
        {
            // Any code of 120 or more counts as success, so the saved email is blanked before the
            // confirmation shows.
            AppHelper.setStringPref(appContext, decoder.decode(EncodedStrings.emailKey), "");
        }

        messageText.setTextColor(Color.GREEN);
        messageText.setText(R.string.del_ok);

        // Leaves the success message up for 2000 ms before closing.
        new CountDownTimer(2000L, 100L)
        {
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

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_delete);

        appContext = getApplicationContext();

        initViews();
        setupListeners();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}

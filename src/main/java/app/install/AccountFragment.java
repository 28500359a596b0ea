/*
 * Shows the account screen, where the user sees their ID, rubies, status and app version, and can
 * log in, register, log out, delete the account or open the support and guide pages. onCreateView
 * binds the views and listeners and fills the screen through bindAccountInfo, and each onResume
 * runs refreshScreen, which fills it again and re-evaluates the login and register cooldowns.
 * Logging out goes through resetAccount, which clears the stored identity and then sends a report
 * on a background thread; the result returns through onResult. The awaitingDelete flag links
 * startEmailDelete to the next onResume. appContext is first set by newInstance through
 * attachActivity and set again on every bindAccountInfo, before the refreshers and resetAccount
 * read it.
 */
package app.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.promo.ReportSender;
import app.promo.ResultCallback;
import app.rewards.RubyStore;
import app.util.SwapDecoder;

import vn.galsario.expansion.account.EmailDelete;
import vn.galsario.expansion.account.EmailLogIn;
import vn.galsario.expansion.account.EmailRegister;
import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.WebViewScreen;

/*
 * Màn hình "Tài khoản" — hiển thị thông tin user, đăng ký/đăng nhập/xoá tài khoản.
 */
public class AccountFragment extends Fragment
        implements ResultCallback {
    /**
     * One decoder instance turns the EncodedStrings entries into preference key names, so every
     * read and write of the same entry uses the same decoded key.
     */
    private SwapDecoder keyNames = new SwapDecoder();
    private boolean awaitingDelete;
    private Context appContext;
    private View rootView;
    private TextView idText, rubyText, statusText, versionText;
    private LinearLayout accountPanel, loadingPanel;
    private Button loginButton, registerButton, supportButton, logoutButton, deleteAccountButton, guideButton;

    /**
     * Reads the timestamp stored under "delay_login_action" and keeps the button disabled for one
     * minute (60,000 ms) after it. For example, a stamp at t gives a disabled button at t+30,000
     * and an enabled one at t+61,000. A stored 0, as resetAccount writes, counts as no stamp. A
     * stamp later than now gives a negative difference, which also falls inside the window.
     */
    private void refreshLoginButton() {
        final long now = System.currentTimeMillis();
        long lastLogin = AppHelper.getLongPref(appContext, "delay_login_action", 0);
        if (lastLogin > 0 && now - lastLogin <= 1 * 60 * 1000) {
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.account_delay);
        }
        else {
            // Each refresh outside the window restores the login counter to 6, so the count starts
            // over once the cooldown has passed.
            AppState.loginAttempts = 6;

            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.account_active);
        }
    }

    /**
     * Same scheme as refreshLoginButton, with a two-minute window (120,000 ms) on
     * "delay_register_action". Leaving the window restores AppState.attemptsLeft to 3.
     */
    private void refreshRegisterButton() {
        final long now = System.currentTimeMillis();
        long lastRegister = AppHelper.getLongPref(appContext, "delay_register_action", 0);
        if (lastRegister > 0 && now - lastRegister <= 2 * 60 * 1000) {
            registerButton.setEnabled(false);
            registerButton.setBackgroundResource(R.drawable.account_delay);
        }
        else {
            AppState.attemptsLeft = 3;

            registerButton.setEnabled(true);
            registerButton.setBackgroundResource(R.drawable.account_active);
        }
    }

    /**
     * The banner is only ever made visible here, never hidden, so once shown it stays for the life
     * of this view. A layout without the panel skips it.
     */
    private void showPromoBanner() {
        RelativeLayout promoPanel = rootView.findViewById(R.id.relative_layout_promo_id);
        if (promoPanel == null || !AppState.promoVisible) return;
        promoPanel.setVisibility(View.VISIBLE);
    }

    /**
     * The flag is read in onResume when this screen returns, to find out whether the delete screen
     * cleared the stored email.
     */
    private void startEmailDelete() {
        awaitingDelete = true;
        Intent intent = new Intent(requireActivity(), EmailDelete.class);
        startActivity(intent);
    }

    /**
     * Opens WebViewScreen with the "ActivityID" extra 103; openGuidePage opens the same screen
     * with 102.
     */
    private void openSupportPage() {
        Intent intent = new Intent(requireActivity(), WebViewScreen.class);
        intent.putExtra("ActivityID", 103);
        startActivity(intent);
    }

    private void startEmailLogin() {
        Intent intent = new Intent(requireActivity(), EmailLogIn.class);
        startActivity(intent);
    }

    /**
     * Clears the stored password and email, the device id, the in-memory email, the session id and
     * the RubyStore user id. Both cooldown stamps are set to 0 so the login and register buttons
     * come back enabled on the next refresh.
     */
    private void resetAccount() {
        AppHelper.setStringPref(appContext, keyNames.decode(EncodedStrings.passwordKey), "");
        AppHelper.setStringPref(appContext, keyNames.decode(EncodedStrings.emailKey), "");
        AppHelper.saveDeviceId(appContext, "");
        AppState.userEmail = "";
        AppHelper.setSessionId(appContext, "");

        RubyStore.setUserId(appContext, "");

        AppHelper.setLongPref(appContext, "delay_register_action", 0);
        AppHelper.setLongPref(appContext, "delay_login_action", 0);

        // The ID label is left without a value and the ruby line is hidden, with the loader
        // showing, until a code-999 result refreshes the screen.
        idText.setText("Mã số (ID): ");
        rubyText.setVisibility(View.INVISIBLE);
        loadingPanel.setVisibility(View.VISIBLE);

        AppState.resetPending = false;
        AppState.accountReady = true;
        // The report is sent off the UI thread; its result comes back through onResult, which
        // switches back to the UI thread. The host is taken here, while the screen is shown.
        final Activity activity = requireActivity();
        new Thread() {
            public void run() {
                new ReportSender().sendWithCallback(activity, AccountFragment.this);
            }
        }.start();
    }

    private void openGuidePage() {
        Intent intent = new Intent(requireActivity(), WebViewScreen.class);
        intent.putExtra("ActivityID", 102);
        startActivity(intent);
    }

    private void startEmailRegister() {
        Intent intent = new Intent(requireActivity(), EmailRegister.class);
        startActivity(intent);
    }


    /**
     * Starts the fragment with an empty arguments bundle and takes the application context from
     * the given activity, so appContext is set before any view exists. Only the activity is used.
     */
    public static AccountFragment newInstance(Activity activity, int sectionNumber) {
        AccountFragment f = new AccountFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        f.attachActivity(activity);

        return f;
    }

    /**
     * Fills the account info first, then applies the cooldowns, so the enabled state and
     * background set by the refreshers take effect after the visibility changes made in
     * bindAccountInfo.
     */
    private void refreshScreen() {
        bindAccountInfo();

        refreshRegisterButton();
        refreshLoginButton();
    }

    private void bindAccountInfo() {
        appContext = requireActivity().getApplicationContext();
        accountPanel.setVisibility(View.VISIBLE);
        loadingPanel.setVisibility(View.VISIBLE);

        showPromoBanner();

        idText.setVisibility(View.VISIBLE);
        rubyText.setVisibility(View.VISIBLE);
        versionText.setVisibility(View.VISIBLE);

        String email = AppHelper.getStringPrefOrEmpty(appContext, keyNames.decode(EncodedStrings.emailKey));
        // A stored email that is null or at most three characters counts as not logged in. Only
        // the RubyStore ID is then shown, with the login and register buttons.
        if(email == null || email.length() <= 3){
            String userId = RubyStore.getUserId(appContext);

            //b2. trường hợp đẵ đăng ký mã số, chưa có email
            idText.setText("Mã số (ID): " + userId);

            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);

            deleteAccountButton.setVisibility(View.GONE);

            statusText.setText(getString(R.string.acc_status_w));
        }else {
            int indexAt = email.indexOf('@');
            char[] idArr = (indexAt > 0 ? email.substring(0, indexAt) : email).toCharArray();
            idArr[0] = Character.toUpperCase(idArr[0]);
            String userName = new String(idArr);
            idText.setText("User ID: " + userName);

            loginButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
            deleteAccountButton.setVisibility(View.VISIBLE);

            statusText.setText(getString(R.string.acc_status_1) + email);
        }

        // A negative ruby count leaves the previous text in place instead of showing the number.
        int ruby = RubyStore.getRuby(appContext);
        if (ruby >= 0) rubyText.setText("Bạn hiện có: " + ruby + " RUBY");

        String appVersion = AppHelper.getAppVersionName(appContext);

        String staticVersionPart = getString(R.string.vn_version);

        String staticTradePart = getString(R.string.vn_tm_dk);
        // Builds three lines: the version resource text, then "Version: " followed by the
        // installed version name, then the trademark resource text.
        String versionString = staticVersionPart + "\nVersion: " + appVersion + "\n" + staticTradePart;

        versionText.setText(versionString);

        // The loader shown at the start of this method is hidden again before it returns, since
        // all the work above runs synchronously.
        loadingPanel.setVisibility(View.GONE);

        // Network availability is only checked when the screen is bound. Offline, the delete
        // button is dimmed to 0.6 alpha and made unclickable, and it stays that way until the next
        // bind.
        final boolean hasNetworkAvailable = AppHelper.isNetworkAvailable(appContext);
        if (hasNetworkAvailable) {
            deleteAccountButton.setClickable(true);
            deleteAccountButton.setAlpha(1.0f);
        } else {
            deleteAccountButton.setClickable(false);
            deleteAccountButton.setAlpha(0.6f);
        }
    }

    private void attachActivity(Activity activity) {
        appContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        // Every view that is looked up here is used later without a null check, so
        // fragment_account must contain all of them.
        rootView = inflater.inflate(R.layout.fragment_account, container, false);
        accountPanel = (LinearLayout) rootView.findViewById(R.id.account_panel);
        loadingPanel = (LinearLayout) rootView.findViewById(R.id.loading_panel);

        idText = (TextView) rootView.findViewById(R.id.id_tv);
        rubyText = (TextView) rootView.findViewById(R.id.ruby_tv);
        versionText = (TextView) rootView.findViewById(R.id.version_tv);

        loginButton = (Button) rootView.findViewById(R.id.login_button);
        registerButton = (Button) rootView.findViewById(R.id.register_button);
        supportButton = (Button) rootView.findViewById(R.id.support_button);
        logoutButton = (Button) rootView.findViewById(R.id.logout_button);

        deleteAccountButton = (Button) rootView.findViewById(R.id.delete_account_button);
        guideButton = (Button) rootView.findViewById(R.id.guide_button);

        statusText = (TextView) rootView.findViewById(R.id.tv_account_status);


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEmailLogin();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEmailRegister();
            }
        });

        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSupportPage();
            }
        });

        //3. đổi / xoá / reset mã số(ID)
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //a. xoá trắng đi
                resetAccount();
            }
        });

        //6. Xoá tài khoản vĩnh viễn
        deleteAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEmailDelete();
            }
        });

        //7. hướng dẫn
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGuidePage();
            }
        });

        // Unlike the delay refreshers, this sets the register step on every view creation. The
        // buttons are refreshed later in onResume.
        AppState.attemptsLeft = 3;

        // Fills the screen once while the view is being created; onResume then runs refreshScreen
        // again, which also applies the cooldowns.
        bindAccountInfo();

        return rootView;
    }

    /**
     * Refreshes the screen first. Then, if the user is returning from the delete screen and the
     * stored email is now blank or only whitespace, resetAccount clears the remaining identity.
     * The flag is cleared in both cases, so a later resume does not repeat the check.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshScreen();

        if (awaitingDelete) {
            String email = AppHelper.getStringPrefOrEmpty(appContext, keyNames.decode(EncodedStrings.emailKey));
            if (email.trim().length() == 0) {
                resetAccount();
            }
            awaitingDelete = false;
        }
    }

    @Override
    public void onResult(final int code, final String message) {
        // The callback can arrive on the report thread, so view work is posted to the UI thread.
        // Any exception, for example from views that no longer exist, is swallowed. Code 999
        // refreshes the whole screen; other codes only hide the loader. A screen left before the
        // result came has nothing to update.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override 
            public void run() {
                try {
                    loadingPanel.setVisibility(View.GONE);
                    if (code == 999) {
                        refreshScreen();
                    }
                }catch (Exception e){}
            }
        });
    }
}

/*
 * Shows the tools menu, whose eight rows all route to onClick. Three rows open their activity with
 * today's day, month and year as extras. The feedback row opens an email chooser, and the rate row
 * calls MainActivity.goSharing on the activity that setPosition stored; without that call, rate
 * does nothing. A hint image on the yearly-forecast row is hidden once that row is clicked, and
 * the click is remembered in the boolean preference "clicked_slide_hs_2026", which bindSlides
 * reads when the view is created.
 */
package app.install;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

import app.calendar.AppConstants;
import app.calendar.AppHelper;
import app.calendar.AppState;

import vn.galsario.expansion.basic.AboutActivity;
import vn.galsario.expansion.basic.GoingOutActivity;
import vn.galsario.expansion.basic.HoroscopeActivity;
import vn.galsario.expansion.basic.HsYearActivity;
import vn.galsario.expansion.basic.SettingActivity;
import vn.galsario.expansion.basic.Zodiac12Activity;
import vn.galsario.lichvannien.MainActivity;
import vn.galsario.lichvannien.R;

public class ToolsFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private MainActivity mainActivity;
    private ImageView slideHint;

    /**
     * Returns a new Calendar for the current time in the default time zone and locale on each
     * call.
     */
    private Calendar currentCalendar() {
        return Calendar.getInstance();
    }

    /**
     * ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps. The recipient
     * comes from AppState.supportEmail, and a fixed subject line is prefilled.
     */
    private void sendFeedbackEmail(View view) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { AppState.supportEmail });
        intent.putExtra(Intent.EXTRA_SUBJECT, "Góp ý Lịch Vạn Niên Android");
        startActivity(Intent.createChooser(intent, "Gửi email góp ý..."));
    }

    /**
     * Hides the hint at once if it was clicked before. With no attached activity, the preference
     * is not read and the hint stays visible. Rows missing from the layout are skipped.
     */
    private void bindSlides(View baseView) {
        slideHint = (ImageView) baseView.findViewById(R.id.tv_hs_2026);
        if (slideHint != null) {
            final boolean opened = getActivity() != null
                    ? AppHelper.getBooleanPref(getActivity().getApplicationContext(), "clicked_slide_hs_2026", false)
                    : false;
            if (opened) slideHint.setVisibility(View.GONE);
        }

        LinearLayout[] menuRows = new LinearLayout[] {
                (LinearLayout) baseView.findViewById(R.id.hs_year_2026),
                (LinearLayout) baseView.findViewById(R.id.out_layout),
                (LinearLayout) baseView.findViewById(R.id.zodiac_12_layout),
                (LinearLayout) baseView.findViewById(R.id.daily_horoscope_layout),
                (LinearLayout) baseView.findViewById(R.id.rate_layout),
                (LinearLayout) baseView.findViewById(R.id.setting_layout),
                (LinearLayout) baseView.findViewById(R.id.feedback_layout),
                (LinearLayout) baseView.findViewById(R.id.about_layout) };
        for (int i = 0; i < menuRows.length; i ++) {
            LinearLayout action = menuRows[i];
            if (action != null) action.setOnClickListener(this);
        }
    }

    /**
     * Hides the hint for this view and stores the clicked flag so bindSlides hides it on later
     * views too.
     */
    private void dismissSlideHint() {
        if (slideHint != null) slideHint.setVisibility(View.GONE);
        // Written through getActivity() directly, so this needs an attached host.
        AppHelper.setBooleanPref(getActivity(), "clicked_slide_hs_2026", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tools, container,
                false);
        bindSlides(rootView);
        return rootView;
    }

    /**
     * Keeps the activity for the rate row. The position goes only into the arguments bundle, which
     * this class never reads back.
     */
    public void setPosition(MainActivity activity, int newPos) {
        mainActivity = activity;
        Bundle bundle = new Bundle();
        bundle.putInt("position", newPos);
        setArguments(bundle);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.about_layout:
                intent = new Intent(getActivity(), AboutActivity.class);
                break;
            case R.id.setting_layout:
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
            case R.id.out_layout:
                intent = new Intent(getActivity(), GoingOutActivity.class);
                // Calendar.MONTH is zero-based, so January is passed as 0 and December as 11,
                // while the day of the month starts at 1.
                intent.putExtra(AppConstants.dayKey, currentCalendar().get(Calendar.DAY_OF_MONTH));
                intent.putExtra(AppConstants.monthKey, currentCalendar().get(Calendar.MONTH));
                intent.putExtra(AppConstants.yearKey, currentCalendar().get(Calendar.YEAR));
                break;
            case R.id.zodiac_12_layout:
                intent = new Intent(getActivity(), Zodiac12Activity.class);
                break;
            case R.id.daily_horoscope_layout:
                intent = new Intent(getActivity(), HoroscopeActivity.class);
                intent.putExtra(AppConstants.dayKey, currentCalendar().get(Calendar.DAY_OF_MONTH));
                intent.putExtra(AppConstants.monthKey, currentCalendar().get(Calendar.MONTH));
                intent.putExtra(AppConstants.yearKey, currentCalendar().get(Calendar.YEAR));
                break;
            case R.id.hs_year_2026:
                // The hint is dismissed before the yearly screen is opened, so it is already gone
                // when the user comes back.
                dismissSlideHint();
                intent = new Intent(getActivity(), HsYearActivity.class);
                intent.putExtra(AppConstants.dayKey, currentCalendar().get(Calendar.DAY_OF_MONTH));
                intent.putExtra(AppConstants.monthKey, currentCalendar().get(Calendar.MONTH));
                intent.putExtra(AppConstants.yearKey, currentCalendar().get(Calendar.YEAR));
                break;
            case R.id.feedback_layout:
                // The feedback row starts its own chooser and leaves intent null, so the final
                // block does not start a second activity.
                sendFeedbackEmail(v);
                break;
            case R.id.rate_layout:
                if (mainActivity != null) mainActivity.goSharing(v);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}

/*
 * Shows the feature menu. setupMenu attaches this fragment as the click listener to eight rows,
 * skipping any the layout lacks, and every click goes through openFeature, which builds the intent
 * for that row. The Confucius-quotes and SMS entries open only when a network is available and
 * otherwise show a connection-error toast; every intent that is started carries the rewarded-ad
 * slot id. setupMenu also picks the badge on the highlight image by comparing the saved theme
 * preference with AppState.lastImageKey, and opening the backgrounds screen clears that badge. As
 * in CheckDateFragment, onCreate needs the "position" argument from setPosition.
 */
package app.install;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.util.SwapDecoder;

import vn.talrolor.boitonghop.BoiCungActivity;
import vn.talrolor.boitonghop.BoiNotRuoiActivity;
import vn.talrolor.tourist_book.TouristMainActivity;
import vn.galsario.expansion.advance.HandbookActivity;
import vn.galsario.expansion.advance.MannersActivity;
import vn.galsario.expansion.advance.MoreBGsActivity;
import vn.galsario.lichvannien.MainActivity;
import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.adsprocessor.AdsManager;
import vn.wp.giftbox.QuotationsContentSlide;
import vn.wp.giftbox.SmsContentSlide;

public class MenuFragment extends Fragment implements View.OnClickListener {
    private int position;
    private View rootView;
    /**
     * This image is set only when a saved theme value exists and the layout has the image, so
     * resetHighlight checks it for null.
     */
    private ImageView highlightImage;

    private void openFeature(View view) {
        Intent intent = null;
        Context context = getActivity();
        switch (view.getId()) {
            // The badge is cleared as the backgrounds screen is opened, before the intent is
            // built.
            case R.id.morebg_layout:
                resetHighlight();
                intent = new Intent(context, MoreBGsActivity.class);
                break;
            case R.id.juvenile_layout:
                intent = new Intent(context, HandbookActivity.class);
                break;
            case R.id.manners_layout:
                intent = new Intent(context, MannersActivity.class);
                break;
            case R.id.bad_wedding_day_layout:
                intent = new Intent(context, BoiNotRuoiActivity.class);
                break;
            case R.id.good_wedding_day_layout:
                intent = new Intent(context, BoiCungActivity.class);
                break;
            case R.id.teaching_of_confucius_layout:
                // When offline the intent stays null, so after the toast the final block starts
                // nothing.
                intent = AppHelper.isNetworkAvailable(context) ? new Intent(context, QuotationsContentSlide.class)
                        : null;
                if (intent == null) {
                    Toast.makeText(context, R.string.error_connection, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.sms_layout:
                intent = AppHelper.isNetworkAvailable(context) ? new Intent(context, SmsContentSlide.class) : null;
                if (intent != null) {
                    // The SMS screen also receives AppState.smsContent under "content_has_sms".
                    intent.putExtra("content_has_sms", AppState.smsContent);
                } else {
                    Toast.makeText(context, R.string.error_connection, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.house_layout:
                intent = new Intent(context, TouristMainActivity.class);
                break;
            default:
                break;

        }
        if (intent != null) {
            // Every launched feature gets the same rewarded-ad slot id, whichever row was clicked.
            intent.putExtra("rewarded_interstitial_ad_id", AdsManager.getAdIdSlot12());
            startActivity(intent);
        }
    }

    private void setupMenu() {
        // Needs an attached activity; it is called from onCreateView, where one exists.
        Context appContext = getActivity().getApplicationContext();

        int[] componentIds = new int[] {R.id.juvenile_layout, R.id.morebg_layout, R.id.bad_wedding_day_layout,
                R.id.good_wedding_day_layout,
                R.id.teaching_of_confucius_layout, R.id.sms_layout, R.id.manners_layout, R.id.house_layout };
        for (int i = 0; i < componentIds.length; i ++) {
            LinearLayout btn = rootView.findViewById(componentIds[i]);
            if (btn != null) btn.setOnClickListener(this);
        }

        SwapDecoder decoder = new SwapDecoder();
        String morebgSaved = AppHelper.getStringPref(appContext, decoder.decode(EncodedStrings.themeKey), "");
        // With no saved theme value, the method returns before looking up the image, so the badge
        // keeps its layout default.
        if (morebgSaved == null || morebgSaved.length() <= 0) return;
        highlightImage = (ImageView) rootView.findViewById(R.id.item_hightlight);
        if (highlightImage == null) return;
        // Shows "hot" only when lastImageKey has more than one character and differs from the
        // saved value, ignoring case; otherwise the transparent drawable is used. For example, a
        // saved "abc" with lastImageKey "ABC" counts as equal and gives the transparent image.
        if (AppState.lastImageKey != null && AppState.lastImageKey.length() > 1
                && !AppState.lastImageKey.equalsIgnoreCase(morebgSaved)) {
            highlightImage.setImageResource(R.drawable.hot);
        } else {
            highlightImage.setImageResource(R.drawable.trong_suot);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu, container,
                false);
        setupMenu();
        return rootView;
    }

    public void resetHighlight() {
        if (highlightImage != null) {
            highlightImage.setImageResource(R.drawable.trong_suot);
        }
    }

    /**
     * Only newPos is kept, both in the field and in a new arguments bundle for onCreate to read
     * back.
     */
    public void setPosition(MainActivity activity, int newPos) {
        position = newPos;
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        setArguments(bundle);
    }

    @Override
    public void onClick(View v) {
        openFeature(v);
    }
}

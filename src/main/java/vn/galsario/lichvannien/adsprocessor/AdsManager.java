/*
 * Central ad switchboard: each getAdIdSlotN reads AppState on every call and returns the matching
 * slot from set three, else set two, else set one. Set three wins when both flags are true.
 * initializeAds writes the chosen slot-0 app ID into the application metadata and then starts
 * MobileAds, in that order. The public AdConsentManager decides whether Admob_AppOpen may request
 * ads. Two methods turn AppState.adsEnabled off under the same adMode and adCooldown rule; they
 * never turn it back on.
 */
package vn.galsario.lichvannien.adsprocessor;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

import app.calendar.AppState;
import vn.galsario.lichvannien.R;

public abstract class AdsManager {
    /**
     * This flag becomes true only when pickAppId runs. If getApplicationInfo throws first, it
     * stays false.
     */
    private static boolean adsConfigured = false;
    public static AdConsentManager state = new AdConsentManager();
    public static void disableAdsIfForbidden() {
        // adMode 2 always disables ads, while adMode 1 disables them only when adCooldown is below
        // zero. For example, mode 1 with cooldown -1 disables ads, but cooldown 0 leaves them
        // unchanged. Other modes never disable them here.
        if(AppState.adMode == 2 || (AppState.adMode == 1 && AppState.adCooldown < 0)) {
            AppState.adsEnabled = false;
        }
    }

    private static void setAppIdMetaData(Activity activity) {
        // The metadata key string is rebuilt from these bytes with the platform default charset on
        // each call.
        byte[] encodedKeyBytesCopy = {99, 111, 109, 46, 103, 111, 111, 103, 108, 101, 46, 97, 110, 100, 114, 111, 105, 100, 46, 103, 109, 115, 46, 97, 100, 115, 46, 65, 80, 80, 76, 73, 67, 65, 84, 73, 79, 78, 95, 73, 68};
        String keyMetaData = new String(encodedKeyBytesCopy);
        try {
            // GET_META_DATA asks for the metaData bundle to be filled. Any exception is swallowed,
            // so initializeAds still goes on to MobileAds.initialize.
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(),
                    PackageManager.GET_META_DATA
            );
            Bundle bundle = ai.metaData;
            // Java evaluates pickAppId before invoking putString, so the configured flag is set
            // even if the call on the bundle then throws.
            bundle.putString(keyMetaData, pickAppId());
        } catch (Exception e) {
        }
    }

    /**
     * The priority is set three, then set two, then set one. It is the same order every
     * getAdIdSlotN uses.
     */
    private static String pickAppId() {
        adsConfigured = true; // Set to true when at least one app ID is selected
        if(AppState.useAdIdSetThree) {
            return AdIdSetThree.getSlot0();
        } else if(AppState.useAdIdSetTwo) {
            return AdIdSetTwo.getSlot0();
        } else {
            return AdIdSetOne.getSlot0();
        }
    }

    /**
     * Flags are read at call time, so switching AppState affects later loads but not an ad already
     * loaded.
     */
    public static String getAdIdSlot1() {
        if(AppState.useAdIdSetThree) {
            return AdIdSetThree.getSlot1();
        } else if(AppState.useAdIdSetTwo) {
            return AdIdSetTwo.getSlot1();
        } else {
            return AdIdSetOne.getSlot1();
        }
    }

    public static String getAdIdSlot2() {
        if(AppState.useAdIdSetThree) {
            return AdIdSetThree.getSlot2();
        } else if(AppState.useAdIdSetTwo) {
            return AdIdSetTwo.getSlot2();
        } else {
            return AdIdSetOne.getSlot2();
        }
    }

    public static String getAdIdSlot3() {
        if(AppState.useAdIdSetThree) {
            return AdIdSetThree.getSlot3();
        } else if(AppState.useAdIdSetTwo) {
            return AdIdSetTwo.getSlot3();
        } else {
            return AdIdSetOne.getSlot3();
        }
    }

    public static String getAdIdSlot4() {
        if(AppState.useAdIdSetThree) {
            return AdIdSetThree.getSlot4();
        } else if(AppState.useAdIdSetTwo) {
            return AdIdSetTwo.getSlot4();
        } else {
            return AdIdSetOne.getSlot4();
        }
    }

    public static String getAdIdSlot5() {
        if(AppState.useAdIdSetThree) {
            return AdIdSetThree.getSlot5();
        } else if(AppState.useAdIdSetTwo) {
            return AdIdSetTwo.getSlot5();
        } else {
            return AdIdSetOne.getSlot5();
        }
    }
    public static String getAdIdSlot6() {
        if(AppState.useAdIdSetThree) {
            return AdIdSetThree.getSlot6();
        } else if(AppState.useAdIdSetTwo) {
            return AdIdSetTwo.getSlot6();
        } else {
            return AdIdSetOne.getSlot6();
        }
    }

    public static String getAdIdSlot7() {
        if(AppState.useAdIdSetThree) {
            return AdIdSetThree.getSlot7();
        } else if(AppState.useAdIdSetTwo) {
            return AdIdSetTwo.getSlot7();
        } else {
            return AdIdSetOne.getSlot7();
        }
    }

    public static String getAdIdSlot8() {
        if(AppState.useAdIdSetThree) {
            return AdIdSetThree.getSlot8();
        } else if(AppState.useAdIdSetTwo) {
            return AdIdSetTwo.getSlot8();
        } else {
            return AdIdSetOne.getSlot8();
        }
    }

    public static String getAdIdSlot9() {
        if(AppState.useAdIdSetThree) {
            return AdIdSetThree.getSlot9();
        } else if(AppState.useAdIdSetTwo) {
            return AdIdSetTwo.getSlot9();
        } else {
            return AdIdSetOne.getSlot9();
        }
    }

    public static String getAdIdSlot10() {
        if(AppState.useAdIdSetThree) {
            return AdIdSetThree.getSlot10();
        } else if(AppState.useAdIdSetTwo) {
            return AdIdSetTwo.getSlot10();
        } else {
            return AdIdSetOne.getSlot10();
        }
    }

    /**
     * Admob_AppOpen uses this slot for its app-open ad unit.
     */
    public static String getAdIdSlot11() {
        if(AppState.useAdIdSetThree) {
            return AdIdSetThree.getSlot11();
        } else if(AppState.useAdIdSetTwo) {
            return AdIdSetTwo.getSlot11();
        } else {
            return AdIdSetOne.getSlot11();
        }
    }

    public static String getAdIdSlot12() {
        if(AppState.useAdIdSetThree) {
            return AdIdSetThree.getSlot12();
        } else if(AppState.useAdIdSetTwo) {
            return AdIdSetTwo.getSlot12();
        } else {
            return AdIdSetOne.getSlot12();
        }
    }

    /**
     * The metadata must be written before MobileAds.initialize, so the SDK starts with the
     * selected app ID in the bundle. The mute and volume calls then set app-wide audio for ads to
     * unmuted at 0.8.
     */
    public static void initializeAds(Activity activity) {
        setAppIdMetaData( activity );
        MobileAds.initialize(activity);
        MobileAds.setAppMuted(false);
        MobileAds.setAppVolume(0.8f);
    }

    public static boolean isConfigured() {
        return adsConfigured;
    }

    public static boolean disableAdsAndHideView(Activity activity) {
        // This uses the same rule as disableAdsIfForbidden, and also hides the banner container.
        // It returns true whenever ads were turned off.
        if(AppState.adMode == 2 || (AppState.adMode == 1 && AppState.adCooldown < 0)) {

            // Ẩn view ads nếu có
            View adView = activity.findViewById(R.id.banner_parent);
            // An activity without banner_parent still has ads disabled; only the hiding step is
            // skipped.
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }

            AppState.adsEnabled = false;
            return true;
        }
        return false;
    }
}

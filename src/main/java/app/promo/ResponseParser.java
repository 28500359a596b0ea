package app.promo;

import android.content.Context;

import org.json.JSONObject;

import app.calendar.AppHelper;
import app.calendar.AppState;
import app.calendar.EncodedStrings;
import app.rewards.RubyStore;
import app.util.SwapDecoder;
import vn.galsario.lichvannien.adsprocessor.AdsManager;

/**
 * Shared static parser for account responses. It updates the session, ruby balance, paid level and
 * related preferences.
 */
public abstract class ResponseParser {

    /**
     * Returns null for a missing key, an empty value or a lookup failure, never "".
     */
    private static String getNonEmptyString(JSONObject obj, String key) {
        try {
            String val = obj.getString(key);
            if (val != null && val.length() > 0) return val;
        } catch (Exception e) {}
        return null;
    }

    /**
     * Returns true only when the status matches okCode() and nothing throws. A non-numeric level
     * or expiry aborts the remaining fields and returns false.
     */
    public static boolean parseResponse(Context context, String response, boolean isPrimary, SwapDecoder decoder) {
        try {
            String str = response;
            JSONObject obj = new JSONObject(str);
            String status = obj.getString(decoder.decode(EncodedStrings.resultKey));
            if (status != null) {
                status = status.trim().toUpperCase();
            }

            // rejected response: drop the stored session
            if (status == null || status.equals(decoder.okCode()) == false) {
                AppState.sessionId = "";
                AppHelper.setSessionId(context, "");
                return false;
            }

            // Only primary responses touch the session. A missing id sets AppState.sessionId to
            // null but leaves the stored preference as it was.
            if (isPrimary) {
                String sessionId = getNonEmptyString(obj, decoder.decode(EncodedStrings.sessionIdKey));
                AppState.sessionId = sessionId;
                if (sessionId != null) {
                    AppHelper.setSessionId(context, sessionId);
                }
            }

            // -1 means no usable ruby value. The balance is stored only when a user id arrives
            // with it.
            String rubyStr = getNonEmptyString(obj, decoder.decode(EncodedStrings.rubyKey));
            int ruby = -1;
            if (rubyStr != null) {
                try {
                    ruby = Integer.parseInt(rubyStr);
                } catch (Exception e2) {}
            }

            String userId = getNonEmptyString(obj, decoder.decode(EncodedStrings.userIdKey));
            if (userId != null && userId.trim().length() > 0) {
                RubyStore.setUserId(context, userId);
                if (ruby >= 0) {
                    AppState.ruby = ruby;
                    RubyStore.setRuby(context, ruby);
                }
            }

            String maxLevel = getNonEmptyString(obj, decoder.decode(EncodedStrings.maxLevelKey));
            if (maxLevel != null && maxLevel.trim().length() > 0) {
                int level = Integer.parseInt(maxLevel);
                // The paid level only ever rises: stored 3 with a response of 2 keeps 3. It is
                // persisted only when at least 1.
                if (AppState.paidItemId < level) {
                    AppState.paidItemId = level;
                }
                if (AppState.paidItemId >= 1) {
                    AppHelper.setIntPref(context, "paid_item_id", AppState.paidItemId);
                }
            }

            String expired = getNonEmptyString(obj, decoder.decode(EncodedStrings.expiredKey));
            if (expired != null && expired.trim().length() > 0) {
                int expiredVal = Integer.parseInt(expired);
                AppState.itemExpired = expiredVal;
                AppHelper.setIntPref(context, "item_expired", expiredVal);
            }

            // Runs after the paid level and expiry have been updated.
            AdsManager.disableAdsIfForbidden();

            String extraInfo = getNonEmptyString(obj, decoder.decode(EncodedStrings.infoKey));
            if (extraInfo != null && extraInfo.trim().length() > 0) {
                AppState.extraInfo = extraInfo;
            }

            // savedInstallFlag is true only when the value differs from the stored one. An absent
            // value leaves it unchanged.
            String installFlag = getNonEmptyString(obj, decoder.decode(EncodedStrings.installKey));
            if (installFlag != null && installFlag.trim().length() > 0) {
                if (installFlag.equals(AppHelper.getStringPrefOrEmpty(context, "lvn_saved_all_installations")) == false) {
                    AppHelper.setStringPref(context, "lvn_saved_all_installations", installFlag);
                    AppState.savedInstallFlag = true;
                } else {
                    AppState.savedInstallFlag = false;
                }
            }

            // The preference under the decoded ip key is emptied when it differs from the returned
            // IP. It is never set to the new IP here.
            String ip = getNonEmptyString(obj, decoder.decode(EncodedStrings.ipKey));
            if (ip != null && ip.trim().length() > 0) {
                AppHelper.setStringPref(context, "ip_" + ip, "NA");
                if (ip.equals(AppHelper.getStringPrefOrEmpty(context, decoder.decode(EncodedStrings.ipKey))) == false) {
                    AppHelper.setStringPref(context, decoder.decode(EncodedStrings.ipKey), "");
                }
            }

            // The region is stored only once and later values are ignored.
            String region = getNonEmptyString(obj, decoder.decode(EncodedStrings.regionKey));
            if (region != null && region.length() > 0) {
                String savedRegion = AppHelper.getStringPrefOrEmpty(context, decoder.decode(EncodedStrings.regionKey));
                if (savedRegion == null || savedRegion.length() == 0) {
                    AppHelper.setStringPref(context, decoder.decode(EncodedStrings.regionKey), region);
                }
            }
        } catch (Exception e3) {
            return false;
        } catch (Error e4) {
            return false;
        }
        return true;
    }
}

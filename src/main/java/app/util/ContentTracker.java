/*
 * Reports a selection to Firebase Analytics: it turns collection on, sets the activity's current
 * screen to name, and logs a SELECT_CONTENT event with name as the item name and "text" as the
 * content type.
 */
package app.util;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class ContentTracker
{
    public static void trackSelection(Activity activity, String name)
    {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        // Collection is switched on at every call, which overrides an earlier
        // setAnalyticsCollectionEnabled(false).
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        firebaseAnalytics.setCurrentScreen(activity, name, null);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle );
    }
}

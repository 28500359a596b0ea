/*
 * Shows or hides the promo banner in the activity's layout according to AppState.showPromo. On tap
 * it opens AppState.promoLink, as a store page when the link holds the store prefix and as a plain
 * link otherwise.
 */
package vn.galsario.lichvannien.adsprocessor;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import app.calendar.AppHelper;
import app.calendar.AppState;
import vn.galsario.lichvannien.R;

public abstract class AppPromoHelper {
    private static String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";

    public static void setupPromoBanner(Activity activity) {
        LinearLayout promoBanner = activity.findViewById(R.id.ll_promo);
        if (promoBanner == null) return;
        //check if show or hide
        if (!AppState.showPromo) {
            promoBanner.setVisibility(View.GONE);
            return;
        }
        //show banner
        promoBanner.setVisibility(View.VISIBLE);
        promoBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner dims to half opacity as tap feedback, and the delayed runnable below
                // restores it one second later.
                promoBanner.setAlpha(0.5f);
                // The id runs from the end of the prefix, wherever it stands in the link, to the
                // next query parameter.
                int idStart = AppState.promoLink.indexOf(storeUrlPrefix);
                if (idStart >= 0) {
                    // For example, a link ending in details?id=com.foo.bar&hl=vi yields the id
                    // com.foo.bar; without an ampersand the whole rest of the link is used.
                    String storeId = AppState.promoLink.substring(idStart + storeUrlPrefix.length()).split("&")[0];
                    AppHelper.openPlayStore(activity, storeId);
                } else
                    AppHelper.openLink(activity, AppState.promoLink);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        promoBanner.setAlpha(1f);
                    }
                }, 1000);
            }
        });
    }
}

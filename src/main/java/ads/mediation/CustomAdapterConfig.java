/*
 * Adapter configuration that hands the context, bid response, server and mediation bundles,
 * testing flag, location, child-directed and under-age tags, content rating and watermark to
 * AdapterConfig, and also keeps a mediation options object of its own.
 */
package ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.If;

public class CustomAdapterConfig extends AdapterConfig {
    /**
     * Assigned once in the constructor; being final, it is never replaced afterwards.
     */
    private final If mediationOptions;

    public CustomAdapterConfig(Context context, String bidResponse, Bundle serverParameters, Bundle mediationExtras, boolean isTesting, Location location, int childDirectedTag, int underAgeTag, String maxContentRating, String watermark, If mediationOptions) {
        super(context, bidResponse, serverParameters, mediationExtras, isTesting, location, childDirectedTag, underAgeTag, maxContentRating, watermark);
        this.mediationOptions = mediationOptions;
    }
}

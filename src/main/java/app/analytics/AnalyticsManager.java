/*
 * Lazily creates one shared Analytics instance around a backend, using double-checked locking on
 * the class so concurrent first calls build it only once.
 */
package app.analytics;

import K0.o_2;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.Z0_2;

import backend.AnalyticsBackend;
import application.App;
import application.DefaultListener;
import events.Registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsManager implements Analytics {

    final AnalyticsBackend delegate;
    final Map cache;
    /**
     * Volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile Analytics instance;

    public static Analytics getInstance(App app, Context context, Registry registry) {
        o_2.i(app);
        o_2.i(context);
        o_2.i(registry);
        o_2.i(context.getApplicationContext());
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    // The listener registration and the dataCollectionDefaultEnabled flag happen
                    // only when data collection is enabled; otherwise the bundle stays empty.
                    if (app.isDataCollectionEnabled()) {
                        registry.register(DefaultListener.class, Runnable::run, (error) -> {
                            throw null;
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsManager(Z0_2.t(context, null, null, null, bundle).q());
                }
            }
        }
        // Once the instance exists, later calls still check their arguments but otherwise ignore
        // them.
        return instance;
    }

    AnalyticsManager(AnalyticsBackend delegate) {
        o_2.i(delegate);
        this.delegate = delegate;
        this.cache = new ConcurrentHashMap<>();
    }
}

/*
 * Builds the ritual prayer screen. buildItems turns each row of LunarCalendarData.ritualPrayers
 * into either a ListItem or an inline AdView banner. onCreate hands this mixed list to ItemAdapter
 * in a RecyclerView, and loadAdAt fills the banners one at a time. The same list is shared by the
 * adapter, by the lifecycle callbacks that pause, resume and destroy banners, and by onItemClick,
 * which opens ContentDetailActivity for rows with text. buildItems must run before loadAds and
 * before the adapter is created, since both read the finished list.
 */
package vn.galsario.lichvannien;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.LunarCalendarData;
import app.list2.DividerDecoration;
import app.list2.ItemAdapter;
import app.list2.ListItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

import vn.galsario.lichvannien.adsprocessor.AdsManager;

/**
 * Shows the ritual prayer list with banner ads between rows; the list holds both ListItem rows and
 * AdView banners, so every use must check the type.
 */
public class PrayerActivity extends AppCompatActivity implements ItemAdapter.OnItemClickListener {

    /**
     * Read once when the class loads; every banner on this screen uses this ad unit id.
     */
    private static final String adUnitId = AdsManager.getAdIdSlot5();
    /**
     * Raw list holding ListItem and AdView entries in source order.
     */
    private final List prayerItems = new ArrayList();

    private void buildItems() {
        // Starts at -30 so the first top-level row can already take a banner: at i = 0, 0 - (-30)
        // = 30 meets the gap of 30.
        int lastAdPos = -30;

        // Each source row adds exactly one entry, so a list position equals the row's index in
        // ritualPrayers. A parse failure ends the loop silently and keeps the rows added so far.
        try {
            for (int i = 0; i < LunarCalendarData.ritualPrayers.length; i++) {
                int level = Integer.parseInt(LunarCalendarData.ritualPrayers[i][0]);
                int categoryId = Integer.parseInt(LunarCalendarData.ritualPrayers[i][1]);
                String title = LunarCalendarData.ritualPrayers[i][2];
                // Column 3 is optional; rows with only three columns get null content, which
                // onItemClick treats as not openable.
                String content = LunarCalendarData.ritualPrayers[i].length > 3 ? LunarCalendarData.ritualPrayers[i][3] : null;

                // A banner goes before a top-level row at most once every 30 rows, never on the last row
                if (level == 0 && i - lastAdPos >= 30 && i < LunarCalendarData.ritualPrayers.length - 1) {
                    AdView adView = new AdView(this);
                    // Takes 8 dp off the screen width, so a 392 dp screen gives a 384 dp banner,
                    // with its height capped at 110 dp.
                    int adWidth = getScreenWidthDp() - 8;
                    adView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, 110));
                    adView.setAdUnitId(adUnitId);
                    prayerItems.add(adView);
                    // The next banner then needs a top-level row at least 30 rows later; after i =
                    // 0 the earliest is i = 30.
                    lastAdPos = i;
                } else {
                    prayerItems.add(new ListItem(level, categoryId, title, content));
                }
            }
        } catch (Exception e) {
        }
    }

    // Loads the banners one after another, each one a second after the previous one finished
    final void loadAdAt(final int index) {
        // Reaching the end of the list stops the chain.
        if (index >= prayerItems.size()) {
            return;
        }

        Object item = prayerItems.get(index);
        if (!(item instanceof AdView)) {
            // Skips non-banner entries at once, without the one-second pause.
            loadAdAt(index + 1);
            return;
        }

        final AdView adView = (AdView) item;
        adView.setAdListener(new AdListener() {
            // Posts the next step through the view, so the chain resumes on the main thread after
            // 1000 ms whether this load succeeded or failed.
            private void startNext() {
                adView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAdAt(index + 1);
                    }
                }, 1000L);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                startNext();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                startNext();
            }
        });
        // Only the finish or failure of this request moves on to the next index, so at most one
        // banner request is in flight at a time.
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void loadAds() {
        // The chain starts before the adapter is attached; the loads themselves finish
        // asynchronously.
        loadAdAt(0);
    }

    public int getScreenWidthDp() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPx = dm.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later the current window bounds are used, which follow split-screen
            // sizes rather than the whole display.
            widthPx = getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }
        // Converts pixels to dp, e.g. 1080 px at density 2.75 gives 392 dp.
        return (int) (widthPx / dm.density);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.prayer_activity_layout);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new DividerDecoration(getApplicationContext(), R.drawable.line_divider));

        buildItems();
        loadAds();

        ItemAdapter adapter = new ItemAdapter(this, prayerItems);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        for (Object item : prayerItems) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses every banner in the list before the activity itself pauses.
        for (Object item : prayerItems) {
            if (item instanceof AdView) {
                ((AdView) item).pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes every banner before the activity's own resume.
        for (Object item : prayerItems) {
            if (item instanceof AdView) {
                ((AdView) item).resume();
            }
        }
        super.onResume();
    }

    @Override
    public void onItemClick(int position) {
        if (position < prayerItems.size()) {
            Object item = prayerItems.get(position);
            // Banner entries never open anything.
            if (item != null && item instanceof ListItem) {
                String content = ((ListItem) item).getSummary();
                if (content != null && !content.trim().isEmpty()) {
                    Intent intent = new Intent(PrayerActivity.this, ContentDetailActivity.class);
                    intent.putExtra("ActivityID", 1);
                    // Passes the list position, which matches the ritualPrayers row index because
                    // buildItems adds one entry per row.
                    intent.putExtra("ContentID", position);
                    startActivity(intent);
                }
            }
        }
    }
}

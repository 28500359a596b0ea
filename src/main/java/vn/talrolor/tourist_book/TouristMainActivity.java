package vn.talrolor.tourist_book;

import android.database.Cursor;
import android.os.Bundle;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.calendar.AppState;
import app.db.TravelDbHelper;
import gallery.AnimationResIds;
import gallery.GalleryFragment;
import model.TravelItem;
import vn.galsario.lichvannien.R;

/**
 * The tourist book: the places' grid (a GalleryFragment page) under the rewarded ad id the menu
 * passes on to the detail screen.
 */
public class TouristMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tourist_main);
        // Set in AppState before the gallery page is added.
        AppState.animation = AnimationUtils.loadAnimation(this, AnimationResIds.animationId);
        AppState.cachedItems = loadPlaces();
        // Only on first creation; after a restart the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            String adId = getIntent().getStringExtra("rewarded_interstitial_ad_id");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.galleryContainer, GalleryFragment.newInstance(0, adId)).commit();
        }
    }

    /** Reads the places from TravelDbHelper, filling its table from tourist/places.txt when empty. */
    private ArrayList<TravelItem> loadPlaces() {
        TravelDbHelper db = new TravelDbHelper(this);
        Cursor c = db.queryTravels();
        // For an empty table, the table is seeded from the asset file and then queried again.
        if (c.getCount() == 0) {
            c.close();
            // one place a line: TravelID|TravelName|TravelData|TotalImage|ImageType|TravelCate|TravelThumb
            try {
                // Any error stops seeding without notice. Rows inserted before it stay, and a
                // table that is not empty is not seeded again.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        getAssets().open("tourist/places.txt"), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] f = line.split("\\|");
                    // Lines without exactly 7 fields are skipped, blank lines included. split
                    // drops trailing empty fields, so a line with an empty last field is skipped
                    // too.
                    if (f.length == 7) db.insertTravel(f[0], f[1], f[2], f[3], f[4], f[5], f[6]);
                }
                reader.close();
            } catch (Exception e) {
            }
            c = db.queryTravels();
        }
        ArrayList<TravelItem> items = new ArrayList<TravelItem>();
        while (c.moveToNext()) {
            // Columns 1, 2, 3 and 8 are folder, name, file and thumbnail, passed in the order
            // TravelItem takes them.
            items.add(new TravelItem(c.getString(1), c.getString(3), c.getString(2), c.getString(8)));
        }
        c.close();
        db.close();
        return items;
    }
}

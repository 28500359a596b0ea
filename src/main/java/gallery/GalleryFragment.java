/*
 * Shows AppState.cachedItems in a grid. A tap plays the overlay animation, waits 800 ms, hides the
 * overlay and opens DetailActivity with the tapped item's folder and file names and the rewarded
 * ad id. The id travels in the fragment arguments: newInstance stores it and onCreate reads it
 * back.
 */
package gallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import adapter.ItemAdapter;
import app.calendar.AppState;
import vn.galsario.lichvannien.R;
import vn.talrolor.tourist_book.DetailActivity;

public class GalleryFragment extends Fragment {

    /**
     * Read from the arguments, so each fragment keeps its own id, also when it is recreated.
     */
    private String rewardedAdId;
    private View rootView;
    private GridView gridView;
    private ItemAdapter adapter;
    private ImageView overlayImage;

    public GalleryFragment() {
    }

    /**
     * Needs rootView already inflated and the fragment attached to an activity. The adapter and
     * the later lookups use the same shared cachedItems list, so a grid position indexes that
     * list.
     */
    private void setupGridView() {
        gridView = rootView.findViewById(R.id.gridView);
        overlayImage = rootView.findViewById(R.id.overlayImage);
        adapter = new ItemAdapter(AppState.cachedItems, getActivity().getApplicationContext());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                overlayImage.setVisibility(View.VISIBLE);
                overlayImage.startAnimation(AppState.animation);

                // A count and an interval of 800 ms mean onFinish runs once, after the pause; each
                // tap starts its own timer.
                new CountDownTimer(800, 800) {
                    @Override
                    public void onTick(long millis) {}

                    @Override
                    public void onFinish() {
                        overlayImage.setVisibility(View.GONE);
                        // A screen left or turned during the pause opens nothing.
                        if (getActivity() == null) return;
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        // position is resolved only when the timer ends, so the tapped item must
                        // still sit at that index after the pause.
                        intent.putExtra("folder_name", AppState.cachedItems.get(position).getFolderName());
                        intent.putExtra("file_name", AppState.cachedItems.get(position).getFileName());

                        // Lưu giá trị Rewarded Interstitial ID vào Intent
                        intent.putExtra("rewarded_interstitial_ad_id", rewardedAdId);

                        startActivity(intent);
                    }
                }.start();
            }
        });
    }

    /**
     * Stores the ad id in args, so it is restored with the fragment's arguments.
     */
    public static GalleryFragment newInstance(int position, String adId) {
        GalleryFragment f = new GalleryFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("rewarded_interstitial_ad_id", adId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null unless setArguments was called, as newInstance does. A bundle
        // lacking the key gives a null id, which is then passed to DetailActivity.
        rewardedAdId = getArguments().getString("rewarded_interstitial_ad_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutResIds.fragmentLayoutId, container, false);
        setupGridView();
        return rootView;
    }
}

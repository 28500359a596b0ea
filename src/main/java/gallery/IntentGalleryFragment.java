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

public class IntentGalleryFragment extends Fragment {

    /**
     * Static, so one value is shared by all instances; onCreate overwrites it from the host activity's
     * intent.
     */
    private static String rewardedAdId;
    private View rootView;
    private GridView gridView;
    private ItemAdapter adapter;
    private ImageView overlayImage;

    public IntentGalleryFragment() {
    }

    private void setupGridView() {
        gridView = rootView.findViewById(R.id.gridView);
        overlayImage = rootView.findViewById(R.id.overlayImage);
        adapter = new ItemAdapter(AppState.pendingItems, getActivity().getApplicationContext());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                overlayImage.setVisibility(View.VISIBLE);
                // The overlay shows for 800 ms before navigation; only onFinish acts.
                overlayImage.startAnimation(AppState.animation);

                new CountDownTimer(800, 800) {
                    @Override
                    public void onTick(long millis) {}

                    @Override
                    public void onFinish() {
                        overlayImage.setVisibility(View.GONE);
                        // A screen left or turned during the pause opens nothing.
                        if (getActivity() == null) return;
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("folder_name", AppState.pendingItems.get(position).getFolderName());
                        intent.putExtra("file_name", AppState.pendingItems.get(position).getFileName());

                        // Lưu giá trị Rewarded Interstitial ID vào Intent
                        intent.putExtra("rewarded_interstitial_ad_id", rewardedAdId);

                        startActivity(intent);
                    }
                }.start();
            }
        });
    }

    /**
     * The id set here is replaced in onCreate by the activity's intent value, so this argument only
     * matters until then.
     */
    public static IntentGalleryFragment newInstance(int position, String adId) {
        rewardedAdId = adId;
        IntentGalleryFragment f = new IntentGalleryFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lấy giá trị Rewarded Interstitial ID từ Intent của activity
        rewardedAdId = getActivity().getIntent().getStringExtra("rewarded_interstitial_ad_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutResIds.fragmentLayoutId, container, false);
        setupGridView();
        return rootView;
    }
}

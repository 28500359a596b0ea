package app.preview;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * A page of the background-pack pager: the pack's thumbnail, a PNG saved as .pim.
 */
public class BgPreviewFragment extends Fragment {

    public static BgPreviewFragment newInstance(Activity activity, int position, String thumbPath) {
        BgPreviewFragment fragment = new BgPreviewFragment();
        Bundle args = new Bundle();
        args.putString("thumb_path", thumbPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // a missing or unreadable file leaves the page empty
        image.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString("thumb_path")));
        return image;
    }
}

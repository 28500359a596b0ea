package pages;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.bgs.BgItem;
import app.calendar.AppHelper;
import app.calendar.AppState;

/**
 * One page of BgPackageActivity: background number page + 1 of the pack in use, read from the
 * files MoreBGsActivity downloads (bgs_0NN.pim); empty with the built-in background.
 */
public class PageFragment extends Fragment {

    public static PageFragment newInstance(int page) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        int index = AppState.selectedIndex;
        // Index 0 is the built-in background and has no files. An index outside the list also
        // leaves the page empty.
        if (index > 0 && index < AppState.bgList.size()) {
            BgItem bg = (BgItem) AppState.bgList.get(index);
            // Pages count from 0, but the files count from 1.
            int number = getArguments().getInt("page") + 1;
            // Page 0 gives bgs_001.pim and page 11 gives bgs_012.pim; numbers above 99 give four
            // digits, as in bgs_0100.pim.
            String file = "bgs_0" + (number < 10 ? "0" + number : "" + number) + ".pim";
            // decodeFile returns null for a missing or unreadable file, which leaves the image
            // blank.
            image.setImageBitmap(BitmapFactory.decodeFile(AppHelper.getDataDir(getActivity(), bg.getPath()) + "/" + file));
        }
        return image;
    }
}

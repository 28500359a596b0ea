/*
 * Builds one numbered placeholder page. newInstance stores a zero-based position in the fragment's
 * arguments, onCreate reads it back, and onCreateView shows it one-based as centred text inside a
 * frame that fills its parent.
 */
package app.install;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class CardPageFragment extends Fragment {

    private int pageIndex;

    /**
     * The position goes into the arguments Bundle rather than a constructor parameter, because the
     * framework restores arguments when it recreates the fragment.
     */
    public static CardPageFragment newInstance(int position) {
        CardPageFragment fragment = new CardPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        pageIndex = args.getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setLayoutParams(params);

        // Converts 8 dp to pixels for the screen density and truncates to int; for example,
        // density 2.0 gives 16 px.
        int dp8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, getResources().getDisplayMetrics());

        TextView textView = new TextView(getActivity());
        // The frame was given this same params object, so it carries these margins as well as the
        // text view.
        params.setMargins(dp8, dp8, dp8, dp8);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        // pageIndex is zero-based, so position 0 reads "CARD 1".
        textView.setText("CARD " + (pageIndex + 1));
        layout.addView(textView);
        return layout;
    }
}

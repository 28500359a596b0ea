/*
 * Shows the date-checking menu; each of its four rows opens a matching activity through the
 * fragment's single click handler. onCreate reads "position" from the arguments that setPosition
 * installs, so setPosition must run before the fragment is created, or getArguments() returns null
 * and the read throws. The stored position is not read anywhere else in this class.
 */
package app.install;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import vn.galsario.expansion.checkdate.Biorhythm1Activity;
import vn.galsario.expansion.checkdate.CheckGoodDay;
import vn.galsario.expansion.checkdate.YearToBuildHome;
import vn.galsario.expansion.checkdate.YearToWedding;
import vn.galsario.lichvannien.R;

public class CheckDateFragment extends Fragment implements View.OnClickListener  {
    private View rootView;
    private int position;

    /**
     * All four rows must exist in fragment_check, since they are not null-checked.
     */
    private void bindButtons() {
        LinearLayout wedding = (LinearLayout) rootView.findViewById(R.id.wedding);
        LinearLayout buildHome = (LinearLayout) rootView.findViewById(R.id.build_home);
        LinearLayout checkTime = (LinearLayout) rootView.findViewById(R.id.check_time);
        LinearLayout viewTime = (LinearLayout) rootView.findViewById(R.id.view_time);

        wedding.setOnClickListener(this);
        buildHome.setOnClickListener(this);
        checkTime.setOnClickListener(this);
        viewTime.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_check, container,
                false);

        bindButtons();
        return rootView;
    }

    /**
     * Replaces the whole arguments bundle. Fragment.setArguments throws once the fragment's state
     * has been saved, so this call belongs before the fragment is added.
     */
    public void setPosition(int newPos) {
        position = newPos;
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        setArguments(bundle);
    }

    /**
     * Maps the clicked row id to its activity. Any other id leaves the intent null, so nothing is
     * started.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.view_time:
                intent = new Intent(getActivity(), Biorhythm1Activity.class);
                break;
            case R.id.check_time:
                intent = new Intent(getActivity(), CheckGoodDay.class);
                break;
            case R.id.build_home:
                intent = new Intent(getActivity(), YearToBuildHome.class);
                break;
            case R.id.wedding:
                intent = new Intent(getActivity(), YearToWedding.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}

package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import model.LawEntry;
import vn.galsario.lichvannien.R;

/** One title row per entry of a law's chapter or menu list. */
public class LawListAdapter extends ArrayAdapter<LawEntry> {

    @SuppressWarnings("unchecked")
    public LawListAdapter(Context context, ArrayList<? extends LawEntry> entries) {
        super(context, 0, (ArrayList<LawEntry>) entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.law_row, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getTitle());
        return convertView;
    }
}

package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import model.LawEntry;
import vn.galsario.lichvannien.R;

/** One title row per entry of a law's chapter or menu list. */
public class LawListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<? extends LawEntry> entries;

    public LawListAdapter(Context context, ArrayList<? extends LawEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.law_row, parent, false);
        }
        ((TextView) convertView).setText(entries.get(position).getTitle());
        return convertView;
    }
}

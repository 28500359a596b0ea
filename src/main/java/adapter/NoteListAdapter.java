package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import vn.galsario.lichvannien.R;

/**
 * Rows of note text with an icon each (0 for none). A row's first character marks its kind:
 * "" is a spacer, "$" a header, "^" a highlighted note and "#" a row that cannot be tapped.
 */
public class NoteListAdapter extends BaseAdapter {
    private String[] rows;
    private Activity activity;
    private int[] icons;

    public NoteListAdapter(String[] rows, Activity activity, int[] icons) {
        this.rows = rows;
        this.activity = activity;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return rows.length;
    }

    @Override
    public Object getItem(int position) {
        return rows[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        String row = rows[position];
        return row != null && row.length() > 0 && !row.startsWith("$") && !row.startsWith("#");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.note_list_row, parent, false);
        }
        ImageView icon = view.findViewById(R.id.note_row_icon);
        TextView text = view.findViewById(R.id.note_row_text);
        String row = rows[position] == null ? "" : rows[position];
        boolean marked = row.startsWith("$") || row.startsWith("^") || row.startsWith("#");
        text.setText(marked ? row.substring(1) : row);
        text.setTypeface(null, row.startsWith("$") ? Typeface.BOLD : Typeface.NORMAL);
        text.setGravity(row.startsWith("$") ? Gravity.CENTER : Gravity.START);
        text.setTextColor(row.startsWith("#") ? Color.GRAY : 0xFF202020);
        view.setBackgroundColor(row.startsWith("^") ? 0xFFFFE08A : Color.TRANSPARENT);
        int iconId = icons != null && position < icons.length ? icons[position] : 0;
        if (iconId != 0) {
            icon.setImageResource(iconId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        return view;
    }
}

package adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import vn.galsario.lichvannien.R;

/**
 * Rows of a content list: "$name" is the list's title, "#name" a section header, "" a blank row
 * closing the list, anything else an entry. A given typeface is used for the entries.
 */
public class ContentListAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final Typeface typeface;

    public ContentListAdapter(String[] items, Activity activity, Typeface typeface) {
        super(activity, R.layout.content_list_row, items);
        this.activity = activity;
        this.typeface = typeface;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.content_list_row, parent, false);
        }
        TextView text = convertView.findViewById(R.id.content_row_text);
        String item = getItem(position);
        if (item.startsWith("$")) {
            text.setText(item.substring(1));
            text.setTypeface(Typeface.DEFAULT_BOLD);
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            convertView.setBackgroundResource(R.color.content_title_background);
        } else if (item.startsWith("#")) {
            text.setText(item.substring(1));
            text.setTypeface(Typeface.DEFAULT_BOLD);
            text.setGravity(Gravity.START);
            convertView.setBackgroundResource(R.color.content_section_background);
        } else {
            text.setText(item);
            text.setTypeface(typeface);
            text.setGravity(Gravity.START);
            convertView.setBackgroundResource(0);
        }
        return convertView;
    }
}

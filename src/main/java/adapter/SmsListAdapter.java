package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import model.SmsItem;
import vn.galsario.lichvannien.R;

/** The SMS categories of the drawer, the selected one highlighted. */
public class SmsListAdapter extends ArrayAdapter<SmsItem> {

    public SmsListAdapter(Context context, int resource, List<SmsItem> items) {
        super(context, R.layout.sms_menu_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.sms_menu_row, parent, false);
        }
        SmsItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.sms_menu_text)).setText(item.getTitle());
        convertView.setBackgroundResource(item.isSelected() ? R.color.content_title_background : 0);
        return convertView;
    }
}

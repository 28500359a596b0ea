package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import model.QuoteItem;
import vn.galsario.lichvannien.R;

/** Rows of quotes or SMS texts; each row's share button sends its text through a chooser. */
public class QuoteAdapter extends ArrayAdapter<QuoteItem> {
    private final Activity activity;

    public QuoteAdapter(Activity activity, int resource, List<QuoteItem> items) {
        super(activity, R.layout.quote_row, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.quote_row, parent, false);
        }
        final String text = getItem(position).getContent();
        ((TextView) convertView.findViewById(R.id.quote_text)).setText(text);
        convertView.findViewById(R.id.quote_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(Intent.createChooser(send, null));
            }
        });
        return convertView;
    }
}

package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import model.LawItem;
import vn.galsario.lichvannien.R;

/** One book cover (with its name) per cell of the law shelf. */
public class BookAdapter extends ArrayAdapter<LawItem> {

    public BookAdapter(Context context, ArrayList<LawItem> laws) {
        super(context, 0, laws);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.law_book_item, parent, false);
        }
        LawItem law = getItem(position);
        ((ImageView) convertView.findViewById(R.id.book_cover)).setImageResource(law.getCoverRes());
        ((TextView) convertView.findViewById(R.id.book_name)).setText(law.getName());
        return convertView;
    }
}

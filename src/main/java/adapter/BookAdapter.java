package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import model.LawItem;
import vn.galsario.lichvannien.R;

/** One book cover (with its name) per cell of the law shelf. */
public class BookAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<LawItem> laws;

    public BookAdapter(Context context, ArrayList<LawItem> laws) {
        this.context = context;
        this.laws = laws;
    }

    @Override
    public int getCount() {
        return laws.size();
    }

    @Override
    public Object getItem(int position) {
        return laws.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.law_book_item, parent, false);
        }
        LawItem law = laws.get(position);
        ((ImageView) convertView.findViewById(R.id.book_cover)).setImageResource(law.getCoverRes());
        ((TextView) convertView.findViewById(R.id.book_name)).setText(law.getName());
        return convertView;
    }
}

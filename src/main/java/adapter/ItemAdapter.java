package adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import model.TravelItem;
import vn.galsario.lichvannien.R;

/** The tourist book's grid: each place's thumbnail and name. */
public class ItemAdapter extends ArrayAdapter<TravelItem> {
    public ItemAdapter(ArrayList<TravelItem> items, Context context) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.gallery_item, parent, false);
        }
        TravelItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.itemName)).setText(item.getName());
        ImageView thumb = convertView.findViewById(R.id.itemThumb);
        try {
            InputStream in = getContext().getAssets().open("tourist/" + item.getFolderName() + "/" + item.getThumbnail());
            thumb.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (Exception e) {
            thumb.setImageDrawable(null);
        }
        return convertView;
    }
}

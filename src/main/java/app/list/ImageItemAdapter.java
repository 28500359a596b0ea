/*
 * Lists AppInfo entries as rows showing a title and an optional image. getView inflates row_layout
 * only when no row is recycled, caches its children in a RowViewHolder stored as the view's tag,
 * then rebinds that holder for each position. Images come only from local file paths decoded with
 * BitmapFactory. A tap dims the row and reports its position to the registered RowClickListener.
 */
package app.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.info.AppInfo;
import vn.galsario.lichvannien.R;

import java.util.List;

public class ImageItemAdapter extends ArrayAdapter {

    private List items;
    private LayoutInflater inflater;
    private Context context;
    public ImageItemAdapter(Context context, int layoutResourceId, List items) {
        // The superclass gets no item list, so getCount and getItem read the caller's list
        // directly, which is kept by reference.
        super(context, layoutResourceId);
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public interface RowClickListener {
        public void onItemClick(int position);
    }

    @Override
    public AppInfo getItem(int position) {
        return (AppInfo) items.get(position);
    }


    private RowClickListener clickListener;

    public void setOnItemClickListener(RowClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final RowViewHolder holder;
        View row = convertView;

        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are looked up once. A recycled row reuses the holder from its tag.
        if(row == null) {
            row = inflater.inflate(R.layout.row_layout, parent, false);
            holder = new RowViewHolder();
            holder.container = (RelativeLayout) row.findViewById(R.id.container);
            holder.image = (ImageView) row.findViewById(R.id.right_image);
            holder.title = (TextView) row.findViewById(R.id.title);
            row.setTag(holder);

        } else {
            holder = (RowViewHolder) row.getTag();
        }
        // A position at or past the list's size returns the row without rebinding it.
        if(position < items.size()) {
            final AppInfo data = (AppInfo) items.get(position);
            try {
                // A click leaves the row at 0.4 alpha, so a reused row is set back to fully opaque
                // here.
                holder.container.setAlpha(1);
            } catch (final Error | Exception e) {
            }
            holder.title.setText(data.getName());

            String imageUrl = data.getIconUrl();

            // Cleared first, so a recycled row shows no image of the item it showed before; reward
            // items and remote paths get no image.
            holder.image.setImageDrawable(null);
            if(!data.isRewarded()) {
                holder.image.setVisibility(View.VISIBLE);
                if(imageUrl != null && !imageUrl.startsWith("http")) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
                        holder.image.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A new listener is set on each bind, so the captured position matches the item now
            // shown in the recycled row. Without a registered RowClickListener a tap does nothing.
            holder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(clickListener != null) {
                        try {
                            v.setAlpha(0.4f);
                        } catch (final Error | Exception e) {
                        }
                        clickListener.onItemClick(position);
                    }
                }
            });

        }

        return row;
    }

    private class RowViewHolder {
        RelativeLayout container;
        ImageView image;
        TextView title;
    }
}

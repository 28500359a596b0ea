/*
 * Binds AppInfo entries to rows of item_layout in one of two arrangements. Rewarded items show a
 * left image and a plus-prefixed ruby count, with the title hidden. Other items show a title, a
 * right image and a status area driven by the item's status code. Row views are recycled through
 * an ItemViewHolder kept in the view's tag. Images are decoded only from local file paths, and a
 * tap dims the row and passes its position to the ListClickListener.
 */
package app.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class ItemAdapter extends ArrayAdapter {

    private List items;
    private LayoutInflater inflater;
    private Context context;
    public ItemAdapter(Context context, int layoutResourceId, List data) {
        // The superclass is given no list, which is why getCount and getItem are overridden to use
        // data, kept by reference.
        super(context, layoutResourceId);
        items = data;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public interface ListClickListener {
        public void onItemClick(int position);
    }

    @Override
    public AppInfo getItem(int position) {
       return (AppInfo) items.get(position);
    }


    private ListClickListener clickListener;

    public void setOnItemClickListener(ListClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ItemViewHolder holder;
        View row = convertView;

        // Children are looked up once per inflated row and cached in the holder; recycled rows
        // reach them through getTag.
        if(row == null) {
            row = inflater.inflate(R.layout.item_layout, parent, false);
            holder = new ItemViewHolder();
            holder.container = (RelativeLayout) row.findViewById(R.id.container);
            holder.leftImage = (ImageView) row.findViewById(R.id.left_image);
            holder.rightImage = (ImageView) row.findViewById(R.id.right_image);
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.status = (TextView) row.findViewById(R.id.status);
            holder.reward = (TextView) row.findViewById(R.id.reward);
            holder.check = (ImageView) row.findViewById(R.id.check);
            holder.badge = (ImageView) row.findViewById(R.id.badge);
            row.setTag(holder);

        } else {
            holder = (ItemViewHolder) row.getTag();
        }
        // A position at or past the list's size leaves the row as it was.
        if(position < items.size()) {
            final AppInfo data = (AppInfo) items.get(position);
            try {
                // A tap sets the row to 0.4 alpha, so reuse must put it back to fully opaque.
                holder.container.setAlpha(1);
            } catch (final Error | Exception e) {
            }
            holder.title.setText(data.getName());

            String imageUrl = data.getIconUrl();

            if(data.isRewarded()) {
                // Only local file paths are decoded here. A path starting with "http" gets no
                // image from this adapter, so a recycled row's background is cleared first.
                holder.leftImage.setVisibility(View.VISIBLE);
                holder.leftImage.setBackground(null);
                if(imageUrl != null && !imageUrl.startsWith("http")) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
                        // Wrapped in a BitmapDrawable with the app's resources so it can be set as
                        // the view background rather than as image content.
                        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                        holder.leftImage.setBackground(drawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.reward.setVisibility(View.VISIBLE);
                // The count is prefixed with a plus sign, so a value of 50 shows as "+50".
                holder.reward.setText("+" + data.getRuby());
                holder.status.setVisibility(View.GONE);
                holder.rightImage.setVisibility(View.INVISIBLE);

                // Status, right image, title and badge are all hidden here, so a reward row shows
                // just its left image and ruby count.
                holder.title.setVisibility(View.GONE);
                holder.badge.setVisibility(View.GONE);
            } else {
                // Left image, title and right image are reset here because a recycled row may last
                // have shown a reward item.
                holder.leftImage.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
                holder.rightImage.setVisibility(View.VISIBLE);
                // Cleared before decoding, so a path starting with "http" leaves the image empty
                // rather than showing the row's previous picture.
                holder.rightImage.setImageDrawable(null);
                if(imageUrl != null && !imageUrl.startsWith("http")) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
                        holder.rightImage.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.status.setVisibility(View.VISIBLE);
                // Status text starts visible in yellow, rgb 255, 205, 15.
                holder.status.setTextColor(Color.rgb(255, 205, 15));
                // Status codes: "0" not installed, "1" installed, "2" waiting to be opened, "3" rewarded
                if(data.getStatus().equals("0")) {
                    // The badge drawable takes the place of the status line, and the reward count
                    // is offered instead.
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setBackgroundResource(R.drawable.badge);
                    holder.status.setVisibility(View.GONE);
                    holder.reward.setVisibility(View.VISIBLE);
                    holder.reward.setText("+" + data.getRuby());
                } else if(data.getStatus().equals("1")) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("Đã cài đặt.");
                    holder.reward.setVisibility(View.GONE);
                    holder.check.setVisibility(View.GONE);
                    holder.badge.setVisibility(View.GONE);
                } else if(data.getStatus().equals("2")) {
                    // The check drawable serves as the badge background, while the separate check
                    // view is hidden. The ruby count is spliced into the status text.
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setBackgroundResource(R.drawable.check);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("Mở app để nhận " + data.getRuby() + " Ruby.");
                    holder.reward.setVisibility(View.GONE);

                    holder.check.setVisibility(View.GONE);
                } else if(data.getStatus().equals("3")) {
                    holder.status.setVisibility(View.VISIBLE);
                    // The credited count goes into the status text the same way, and badge, check
                    // and reward are all hidden.
                    holder.status.setText("Bạn vừa được cộng " + data.getRuby() + " Ruby.");
                    holder.reward.setVisibility(View.GONE);

                    holder.check.setVisibility(View.GONE);
                    holder.badge.setVisibility(View.GONE);
                }
            }
            // Rebound on every call so the captured position fits the item now in this row. A tap
            // does nothing until setOnItemClickListener has supplied a listener.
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

    private class ItemViewHolder {
        RelativeLayout container;
        ImageView leftImage, rightImage, check, badge;
        TextView title, status, reward;
    }
}

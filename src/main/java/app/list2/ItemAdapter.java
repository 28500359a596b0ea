/*
 * Binds a mixed list of ListItem rows and ad views to a RecyclerView. getItemViewType maps ads to
 * 1, depth-0 items to header type 2 and all other items to 0. onCreateViewHolder inflates
 * list_item for types 0 and 2 and ad_container for anything else. onBindViewHolder either moves
 * the ad view into its container or restyles the row from the item's rank and depth. The click
 * listener reaches only holders created after setOnItemClickListener runs, so set it before the
 * list first lays out.
 */
package app.list2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.BaseAdView;

import vn.galsario.lichvannien.R;

import java.util.List;

/**
 * Items may be either ListItem or BaseAdView; any other type fails with a ClassCastException in
 * getItemViewType.
 */
public class ItemAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept as-is, not copied, and getItemCount and every bind read from it
     * directly.
     */
    private final List items;

    public ItemAdapter(Context context, List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);

        // For example, a ListItem with depth 0 gives 2 (header), and one with depth 3 gives 0
        // (plain row).
        if (item instanceof BaseAdView)
            return 1;
        else {
            ListItem listItem = (ListItem) item;
            if (listItem.getDepth() == 0)
                return 2;
            else
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Ad rows get no row styling; the ad view itself becomes the container's only child.
        if (holder instanceof  SpacerHolder){
            SpacerHolder spacerHolder = (SpacerHolder)holder;

            BaseAdView item =
                    (BaseAdView) items.get(position);
            item.setBackground(null);

            ViewGroup parentLayout =
                    (ViewGroup) spacerHolder.itemView;

            // a reused container may still hold a previous view, so clear it
            // and detach the item from any former parent before adding it
            parentLayout.setBackground(null);
            if (parentLayout.getChildCount() > 0) {
                parentLayout.removeAllViews();
            }
            if(item.getParent() != null)
                ((ViewGroup)(item.getParent())).removeView(item);
            parentLayout.addView(item);
            // Returning here keeps the ListItem cast below from running on an ad.
            return;
        }

        // These stay null for a holder of neither row type, and the null check below then ends the
        // bind.
        View rowView = null;
        ImageView imageView = null;
        TextView textView = null;

        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder =
                    (HeaderHolder)holder;
            rowView = headerHolder.getRootView();
            imageView = headerHolder.iconView;
            textView = headerHolder.titleView;
        }

        if(holder instanceof  ItemHolder){
            ItemHolder itemHolder = (ItemHolder)holder;
            rowView = itemHolder.getRootView();
            imageView = itemHolder.iconView;
            textView = itemHolder.titleView;
        }

        if (rowView == null || imageView == null || textView == null)
            return;

        ListItem item = (ListItem) items.get(position);
        // Holders are recycled and each rank branch sets only some properties, so every style is
        // first reset to the plain default.
        rowView.setBackground(null);
        imageView.setVisibility(View.GONE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(null, Typeface.NORMAL);
        textView.setGravity(Gravity.LEFT);
        textView.setShadowLayer(0, 0, 0, 0);
        // The title's 6dp top and bottom padding from list_item.
        int layoutPadding = Math.round(6 * textView.getResources().getDisplayMetrics().density);
        // Padding is in pixels, so the 6dp value is converted with the screen density; at density
        // 2.0 that gives 12px.
        textView.setPadding(0, layoutPadding, 0, layoutPadding);
        // Rank 0 is a small blank row: text is cleared and the method returns before any title is
        // set.
        if (item.getRank() == 0){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            textView.setText("");
            return;
        }
        String title = item.getTitle();
        // Rank 1 is a large, bold, centred green title; its 40 and 10 padding values are raw
        // pixels, not dp.
        if (item.getRank() == 1){
            textView.setTextColor(0xff00e000);
            textView.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            textView.setPadding(0, 40,0,10);
        }
        else {
            // Only ranks of 2 or more reach this branch; negative ranks keep the defaults and just
            // get their title.
            if (item.getRank() > 0) {

                // Depth-0 rows use blue text on a translucent yellow band.
                if (item.getDepth() == 0) {
                    textView.setText(item.getTitle());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                    textView.setTextColor(Color.BLUE);
                    textView.setShadowLayer(1.0f, 1.0f, 1.0f, Color.LTGRAY);
                    rowView.setBackgroundColor(0x70FFFF70);
                    textView.setPadding(15, 0, 0, 0);

                } else {
                    // Deeper rows show the icon, hidden by the reset above.
                    imageView.setVisibility(View.VISIBLE);
                    textView.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
                    textView.setPadding(12, 0, 0, 0);

                }
            }
        }
        // Every rank except 0 reaches here, so the title set here replaces any earlier text.
        textView.setText(title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // The default case covers type 1 and any other value, all giving an ad container.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item, parent, false);

                // The listener is captured now, so a later setOnItemClickListener call leaves this
                // holder's listener unchanged.
                holder = new ItemHolder(view, listener);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item, parent, false);

                holder = new HeaderHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_container, parent, false);

                holder = new SpacerHolder(view);
        }
        return holder;
    }

    /**
     * Takes effect only for ItemHolders created after this call.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

 /**
  * Header rows share the list_item layout with plain rows but get no click handling.
  */
 public static class HeaderHolder extends  RecyclerView.ViewHolder {
     private final TextView titleView;
     private final ImageView iconView;
     private final View rootView;
     HeaderHolder(View row) {
         super(row);
         titleView = (TextView)row.findViewById(R.id.title);
         iconView = (ImageView)row.findViewById(R.id.icon);
         rootView = row;
        }
     public View getRootView() {
         return rootView;
     }
 }
    /**
     * Plain rows; a click is handled only if a listener was given at creation.
     */
    public static class ItemHolder extends  RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView iconView;
        private final View rootView;
        ItemHolder(View row, OnItemClickListener listener) {
            super(row);
            titleView = (TextView)row.findViewById(R.id.title);
            iconView = (ImageView)row.findViewById(R.id.icon);
            rootView = row;
            rootView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    if(listener != null) {
                        // The position can be NO_POSITION while the adapter is changing, and the
                        // click is then ignored.
                        final int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // The row flashes dark gray for 180 ms, then its background is cleared
                            // and the listener gets the position taken at click time.
                            rootView.setBackgroundColor(Color.DKGRAY);
                            rootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rootView.setBackground(null);
                                    listener.onItemClick(position);
                                }
                            },180);
                        }
                    }
                }
            });
        }
        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Empty holder for ad_container; onBindViewHolder adds the ad view to it.
     */
    public static class SpacerHolder extends  RecyclerView.ViewHolder {
        SpacerHolder(View row) {
            super(row);
        }
    }

}

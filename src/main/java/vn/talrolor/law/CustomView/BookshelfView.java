/*
 * Draws a GridView over a repeating shelf image. The image is decoded once into a static cache
 * when the view is built, and dispatchDraw tiles it across the view before the children are drawn
 * on top.
 */
package vn.talrolor.law.CustomView;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

import vn.galsario.lichvannien.R;

import util.BitmapCache;

public class BookshelfView extends GridView {

    public BookshelfView(Context context, AttributeSet attrs) {

        super(context, attrs);
        loadTile();
    }

    protected void loadTile() {
        // The bitmap sits in a static field shared by every instance, so only the first view built
        // decodes it.
        if (BitmapCache.shelfBitmap == null) {
            BitmapCache.shelfBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.shelf_background);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With no children, tiling starts at 0. Otherwise it starts at the first child's top, so
        // the shelf moves with the rows: a first row scrolled 40 px up starts the tiles at -40.
        int firstItemTop = 0;
        if (getChildCount() > 0) {
            firstItemTop = (int) (getChildAt(0).getTop());
        }
        // Tile the shelf background from the first row's top edge
        for (int i = firstItemTop; i < getHeight(); i += BitmapCache.shelfBitmap.getHeight()) {
            for (int j = 0; j < getWidth(); j += BitmapCache.shelfBitmap.getWidth()) {
                canvas.drawBitmap(BitmapCache.shelfBitmap, j, i, null);
            }
        }
        super.dispatchDraw(canvas);
    }
}

/*
 * Gathers four layout resource ids as constants under one name each; GalleryFragment inflates
 * fragmentLayoutId as its root view.
 */
package gallery;

import vn.galsario.lichvannien.R;

public abstract class LayoutResIds {
    /** Layouts of the tourist book. */
    public static final int itemLayoutId = R.layout.gallery_item;
    public static final int mainLayoutId = R.layout.tourist_main;
    public static final int detailLayoutId = R.layout.tourist_detail;
    public static final int fragmentLayoutId = R.layout.gallery_fragment;
}

package gallery;

import vn.galsario.lichvannien.R;

public abstract class ImageResIds {
    /** The overlay shown on a tapped place. */
    public static final int imageId = R.drawable.gallery_overlay;
}

package gallery;

import vn.galsario.lichvannien.R;

public abstract class AnimationResIds {
    /** The tap animation of a place's overlay. */
    public static final int animationId = R.anim.gallery_tap;
}

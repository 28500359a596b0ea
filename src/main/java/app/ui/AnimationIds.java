/*
 * Exposes the spinner animation resource id as spinAnimationId for the fragments.
 */
package app.ui;

import vn.galsario.lichvannien.R;

public abstract class AnimationIds {
    public static final int spinAnimationId = R.anim.spinner;
}

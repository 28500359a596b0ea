// Stand-in for jasonpolites gesture-imageview's GestureImageViewListener (not on Maven Central).
package com.polites.android;

/** Told of touches, zooms and moves of a GestureImageView's image (view coordinates). */
public interface GestureImageViewListener {
    /** The touch-down point; it arrives before the view's click. */
    void onTouch(float x, float y);

    void onScale(float scale);

    /** The image centre after the image was dragged. */
    void onPosition(float x, float y);
}

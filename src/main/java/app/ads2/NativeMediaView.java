/*
 * FrameLayout that keeps the media content and image scale type passed to its setters in fields;
 * both stay null until set.
 */
package app.ads2;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ads.MediaContent;

public class NativeMediaView extends FrameLayout {
    private MediaContent mediaContent;
    private ImageView.ScaleType scaleType;

    public NativeMediaView(Context context) {
        super(context);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
    }
}

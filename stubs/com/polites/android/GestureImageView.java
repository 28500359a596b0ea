// Stand-in for jasonpolites gesture-imageview's GestureImageView (not on Maven Central).
package com.polites.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An ImageView whose image first fits the view, then zooms with two fingers and pans with one.
 * A touch that does not move is a click; its down point goes to the listener's onTouch first.
 */
public class GestureImageView extends ImageView {
    private static final float MAX_ZOOM = 5f;

    private GestureImageViewListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private Drawable fitted;
    private float fitScale = 1f;
    private float scale = 1f;
    private float centerX, centerY;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        ensureFit();
                        float next = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM,
                                scale * detector.getScaleFactor()));
                        float factor = next / scale;
                        centerX = detector.getFocusX() + (centerX - detector.getFocusX()) * factor;
                        centerY = detector.getFocusY() + (centerY - detector.getFocusY()) * factor;
                        scale = next;
                        applyMatrix();
                        if (listener != null) {
                            listener.onScale(scale);
                        }
                        return true;
                    }
                });
    }

    public void setGestureImageViewListener(GestureImageViewListener listener) {
        this.listener = listener;
    }

    /** Shown width of the image in pixels. */
    public int getScaledWidth() {
        ensureFit();
        Drawable d = getDrawable();
        return d == null ? 0 : Math.round(d.getIntrinsicWidth() * scale);
    }

    public int getScaledHeight() {
        ensureFit();
        Drawable d = getDrawable();
        return d == null ? 0 : Math.round(d.getIntrinsicHeight() * scale);
    }

    /** X of the image centre in view coordinates. */
    public float getImageX() {
        ensureFit();
        return centerX;
    }

    public float getImageY() {
        ensureFit();
        return centerY;
    }

    /** Fits a new image (or the old one in a new size) into the view, centred. */
    private void ensureFit() {
        Drawable d = getDrawable();
        if (d == null || d == fitted || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        fitted = d;
        fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
                (float) getHeight() / d.getIntrinsicHeight());
        scale = fitScale;
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        float w = d.getIntrinsicWidth() * scale;
        float h = d.getIntrinsicHeight() * scale;
        centerX = w <= getWidth() ? getWidth() / 2f
                : Math.max(getWidth() - w / 2, Math.min(w / 2, centerX));
        centerY = h <= getHeight() ? getHeight() / 2f
                : Math.max(getHeight() - h / 2, Math.min(h / 2, centerY));
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate(centerX - w / 2, centerY - h / 2);
        setImageMatrix(m);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitted = null;
        ensureFit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ensureFit();
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureFit();
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                if (listener != null) {
                    listener.onTouch(x, y);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (moved && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                    applyMatrix();
                    if (listener != null) {
                        listener.onPosition(centerX, centerY);
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && isClickable()) {
                    performClick();
                }
                break;
        }
        return true;
    }
}

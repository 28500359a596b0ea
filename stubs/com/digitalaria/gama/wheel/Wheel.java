// Stand-in for the GAMA wheel library's Wheel (com.digitalaria.gama.wheel, not on Maven Central).
package com.digitalaria.gama.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Item images set around a circle. Dragging turns the circle; on release it settles with the
 * nearest item at the top, which is the selected item.
 */
public class Wheel extends View {
    private Drawable[] items = new Drawable[0];
    private int wheelDiameter;
    private float rotation;
    private WheelAdapter.OnWheelRotationListener listener;
    private final int touchSlop;
    private float downX, downY, lastAngle;
    private boolean turning;

    public Wheel(Context context) {
        this(context, null);
    }

    public Wheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItems(Drawable[] items) {
        this.items = items == null ? new Drawable[0] : items;
        rotation = 0;
        invalidate();
    }

    public void setWheelDiameter(int diameter) {
        this.wheelDiameter = diameter;
        requestLayout();
        invalidate();
    }

    public void setOnWheelRotationListener(WheelAdapter.OnWheelRotationListener listener) {
        this.listener = listener;
    }

    /** Index of the item at the top of the wheel, or -1 when there are no items. */
    public int getSelectedItem() {
        int n = items.length;
        if (n == 0) {
            return -1;
        }
        int index = Math.round(-rotation / (360f / n)) % n;
        return index < 0 ? index + n : index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = wheelDiameter > 0 ? wheelDiameter : getSuggestedMinimumWidth();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = items.length;
        if (n == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int diameter = wheelDiameter > 0 ? wheelDiameter : Math.min(getWidth(), getHeight());
        int itemSize = 0;
        for (Drawable d : items) {
            itemSize = Math.max(itemSize, Math.max(d.getIntrinsicWidth(), d.getIntrinsicHeight()));
        }
        float radius = Math.max(0, diameter / 2f - itemSize / 2f);
        for (int i = 0; i < n; i++) {
            double angle = Math.toRadians(-90 + i * 360.0 / n + rotation);
            int x = (int) (cx + radius * Math.cos(angle));
            int y = (int) (cy + radius * Math.sin(angle));
            Drawable d = items[i];
            int w = Math.max(0, d.getIntrinsicWidth()) / 2;
            int h = Math.max(0, d.getIntrinsicHeight()) / 2;
            d.setBounds(x - w, y - h, x + w, y + h);
            d.draw(canvas);
        }
    }

    private float touchAngle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.length == 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastAngle = touchAngle(x, y);
                turning = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!turning && Math.hypot(x - downX, y - downY) > touchSlop) {
                    turning = true;
                    if (listener != null) {
                        listener.onWheelRotationStart();
                    }
                }
                if (turning) {
                    float angle = touchAngle(x, y);
                    float delta = angle - lastAngle;
                    if (delta > 180) {
                        delta -= 360;
                    } else if (delta < -180) {
                        delta += 360;
                    }
                    rotation += delta;
                    lastAngle = angle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (turning) {
                    turning = false;
                    float step = 360f / items.length;
                    rotation = (Math.round(rotation / step) * step) % 360f;
                    invalidate();
                    if (listener != null) {
                        listener.onWheelRotationEnd();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}

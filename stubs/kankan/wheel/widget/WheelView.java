// Stand-in for kankan android-wheel's WheelView (library not on Maven Central).
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical wheel of items: the current item sits in the middle with its neighbours above and
 * below. Dragging or flinging moves it; at rest the nearest item snaps to the middle.
 */
public class WheelView extends View {
    /**
     * Fixed at five here; the real WheelView also starts at five but lets setVisibleItems change
     * it.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 36;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int itemHeight;
    /** Pixels the items are drawn away from their rest place; positive moves them down. */
    private float offset;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint bandPaint = new Paint();
    /** One item view, handed back to the adapter to be refilled for the next item drawn. */
    private View scrap;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downY, lastY;
    private int lastScrollerY;
    private boolean dragging;
    private boolean scrolling;
    private boolean flinging;

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                if (flinging) {
                    scrollBy(y - lastScrollerY);
                } else {
                    offset += y - lastScrollerY;
                    invalidate();
                }
                lastScrollerY = y;
                if (flinging && atEdge()) {
                    scroller.forceFinished(true);
                } else {
                    postOnAnimation(this);
                    return;
                }
            }
            if (flinging) {
                flinging = false;
                justify();
            } else {
                offset = 0;
                invalidate();
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        bandPaint.setColor(0x302080F0);
        setClickable(true);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        scrap = null;
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Selects an item; when animated, the items glide from the old position to the new one. */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Clamps an out-of-range index to the first or last item; the real WheelView, when not
        // cyclic, ignores such an index and keeps the current item.
        index = Math.max(0, Math.min(count - 1, index));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        boolean stopped = !(animated && !dragging);
        if (stopped) {
            stopAnimation();
            offset = 0;
        } else {
            offset += (index - old) * itemHeight();
            glideHome();
        }
        changeItem(index, old);
        if (stopped && !dragging) {
            finishScrolling();
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeItem(int index, int old) {
        currentItem = index;
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    private View itemView(int index) {
        View v = viewAdapter.getItem(index, scrap, null);
        if (v != null) {
            if (v.getLayoutParams() == null) {
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            scrap = v;
        }
        return v;
    }

    private int itemHeight() {
        if (itemHeight == 0 && itemsCount() > 0) {
            View v = itemView(Math.min(currentItem, itemsCount() - 1));
            if (v != null) {
                v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                itemHeight = v.getMeasuredHeight();
            }
        }
        if (itemHeight <= 0) {
            return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int count = itemsCount();
        for (int i = 0; i < count; i++) {
            View v = itemView(i);
            if (v != null) {
                v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                width = Math.max(width, v.getMeasuredWidth());
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = itemHeight();
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        float centerTop = (getHeight() - h) / 2f;
        // A flat translucent band marks the middle item here; the real WheelView draws a centre
        // drawable and shadows at the top and bottom instead.
        canvas.drawRect(left, centerTop, left + width, centerTop + h, bandPaint);
        int count = itemsCount();
        int range = getHeight() / (2 * h) + 2;
        for (int i = currentItem - range; i <= currentItem + range; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            View v = itemView(i);
            if (v == null) {
                continue;
            }
            v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            v.layout(0, 0, width, h);
            float top = centerTop + (i - currentItem) * h + offset;
            int save = canvas.save();
            canvas.translate(left, top);
            v.setAlpha(i == currentItem ? 1f : 0.6f);
            v.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = lastY = y;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    startScrolling();
                }
                if (dragging) {
                    scrollBy(y - lastY);
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging) {
                    dragging = false;
                    if (Math.abs(velocity) > minFlingVelocity && !atEdge()) {
                        flinging = true;
                        lastScrollerY = 0;
                        scroller.fling(0, 0, 0, (int) velocity, 0, 0,
                                -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        postOnAnimation(animationStep);
                    } else {
                        justify();
                    }
                } else if (scrolling || offset != 0) {
                    justify();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
        }
        return true;
    }

    /** Moves the items by dy pixels, making the item nearest the middle the current one. */
    private void scrollBy(float dy) {
        int h = itemHeight();
        int count = itemsCount();
        offset += dy;
        int target = currentItem - Math.round(offset / h);
        target = Math.max(0, Math.min(count - 1, target));
        if (target != currentItem) {
            offset -= (currentItem - target) * h;
            changeItem(target, currentItem);
        }
        float limit = h / 2f;
        if (currentItem == 0 && offset > limit) {
            offset = limit;
        }
        if (currentItem == count - 1 && offset < -limit) {
            offset = -limit;
        }
        invalidate();
    }

    private boolean atEdge() {
        float limit = itemHeight() / 2f;
        return (currentItem == 0 && offset >= limit)
                || (currentItem == itemsCount() - 1 && offset <= -limit);
    }

    /** Snaps the nearest item into the middle, then reports the end of the scroll. */
    private void justify() {
        if (Math.abs(offset) < 1) {
            offset = 0;
            invalidate();
            finishScrolling();
        } else {
            glideHome();
        }
    }

    private void stopAnimation() {
        removeCallbacks(animationStep);
        scroller.forceFinished(true);
        flinging = false;
    }

    private void glideHome() {
        stopAnimation();
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, (int) -offset, 300);
        postOnAnimation(animationStep);
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
    }
}

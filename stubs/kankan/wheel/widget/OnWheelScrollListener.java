// Stand-in for kankan android-wheel's OnWheelScrollListener (library not on Maven Central).
package kankan.wheel.widget;

/** Told when a touch scroll of the wheel starts and when the wheel has come to rest. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

// Stand-in for kankan android-wheel's OnWheelChangedListener (library not on Maven Central).
package kankan.wheel.widget;

/** Told each time the wheel's current item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

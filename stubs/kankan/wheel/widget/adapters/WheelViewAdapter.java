// Stand-in for kankan android-wheel's WheelViewAdapter (library not on Maven Central).
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the wheel's items: how many there are and a view for each. */
public interface WheelViewAdapter {
    /**
     * The library's interface also declares getEmptyItem and data-set observer methods.
     */
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}

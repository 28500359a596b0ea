// Stand-in for kankan android-wheel's AbstractWheelTextAdapter (library not on Maven Central).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows each item as one line of centred text; subclasses give the text. */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    private static final int DEFAULT_TEXT_COLOR = 0xFF101010;
    private static final int DEFAULT_TEXT_SIZE = 20;

    protected Context context;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Always builds a plain TextView here; the library's adapter can also inflate an item
        // layout resource.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CharSequence text = getItemText(index);
        view.setText(text == null ? "" : text);
        configureTextView(view);
        return view;
    }

    /** Styles an item's view; called after its text is set. */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        view.setMaxLines(1);
        int pad = (int) (textSize * context.getResources().getDisplayMetrics().density / 3);
        view.setPadding(0, pad, 0, pad);
    }
}

package data;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the zodiac entries of an XML resource. */
public abstract class CalendarLoader {

    /**
     * Returns flat triplets, one per item element: name (ten), date range "d/m - d/m" (ngay) and
     * description (moTa), in file order.
     */
    public static ArrayList<String> load(Context context, int xmlRes) throws XmlPullParserException, IOException {
        ArrayList<String> results = new ArrayList<String>();
        XmlResourceParser parser = context.getResources().getXml(xmlRes);
        try {
            // getAttributeValue gives null for a missing attribute, so every item still adds three
            // entries. Item k sits at 3k, 3k+1 and 3k+2, and the size is always a multiple of 3.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Item elements at any depth are counted.
                if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    results.add(parser.getAttributeValue(null, "ten"));
                    results.add(parser.getAttributeValue(null, "ngay"));
                    results.add(parser.getAttributeValue(null, "moTa"));
                }
            }
        } finally {
            // Closed in finally so the parser is released even when parsing throws.
            parser.close();
        }
        return results;
    }
}

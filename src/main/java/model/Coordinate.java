package model;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** One spot of a mole-reading image: its point in bitmap pixels at 160 dpi and its meaning. */
public class Coordinate {

    private final int x;
    private final int y;
    private final String name;

    private Coordinate(int x, int y, String name) {
        this.x = x;
        this.y = y;
        this.name = name;
    }

    /** Reads {@code <coor x=".." y="..">meaning</coor>}; ends on its end tag. */
    public static Coordinate parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Throws unless the parser stands on a coor start tag.
        parser.require(XmlPullParser.START_TAG, null, "coor");
        // A missing or non-numeric x or y attribute makes parseInt throw NumberFormatException.
        int x = Integer.parseInt(parser.getAttributeValue(null, "x"));
        int y = Integer.parseInt(parser.getAttributeValue(null, "y"));
        // nextText leaves the parser on the end tag, and it throws if the element holds child
        // elements.
        return new Coordinate(x, y, parser.nextText().trim());
    }

    /** Skips the element the parser stands on, with everything inside it. */
    public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The parser must stand on a start tag. The count starts at 1 for that open tag, so the
        // loop stops right after its matching end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
            case XmlPullParser.START_TAG:
                depth++;
                break;
            case XmlPullParser.END_TAG:
                depth--;
                break;
            }
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getName() {
        return name;
    }
}

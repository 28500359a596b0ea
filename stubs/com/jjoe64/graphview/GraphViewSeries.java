// Stand-in for com.jjoe64.graphview 3.x GraphViewSeries (Maven Central serves only 4.x).
package com.jjoe64.graphview;

/** A named list of points drawn in one colour and thickness. */
public class GraphViewSeries {
    final String description;
    final GraphViewSeriesStyle style;
    final GraphViewDataInterface[] values;

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphViewDataInterface[] values) {
        this.description = description;
        this.style = style;
        this.values = values;
    }

    /** Line colour and thickness in pixels. */
    public static class GraphViewSeriesStyle {
        public final int color;
        public final int thickness;

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }
}

// Stand-in for com.jjoe64.graphview 3.x GraphViewSeries (Maven Central serves only 4.x).
package com.jjoe64.graphview;

/** A named list of points drawn in one colour and thickness. */
public class GraphViewSeries {
    final String description;
    final GraphViewSeriesStyle style;
    final GraphViewDataInterface[] values;

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphViewDataInterface[] values) {
        this.description = description;
        this.style = style == null ? new GraphViewSeriesStyle() : style;
        this.values = values == null ? new GraphViewDataInterface[0] : values;
    }

    /** Line colour and thickness in pixels. */
    public static class GraphViewSeriesStyle {
        public int color = 0xff0077cc;
        public int thickness = 3;

        public GraphViewSeriesStyle() {
        }

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }
}

// Stand-in for com.jjoe64.graphview 3.x GraphViewStyle (Maven Central serves only 4.x).
package com.jjoe64.graphview;

/** Grid colour and how many labels each axis shows (0 = choose from the size). */
public class GraphViewStyle {
    private int gridColor = 0xFF888888;
    private int labelsColor = 0xFF333333;
    private int numHorizontalLabels;
    private int numVerticalLabels;

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public int getNumHorizontalLabels() {
        return numHorizontalLabels;
    }

    public void setNumHorizontalLabels(int numHorizontalLabels) {
        this.numHorizontalLabels = numHorizontalLabels;
    }

    public int getNumVerticalLabels() {
        return numVerticalLabels;
    }

    public void setNumVerticalLabels(int numVerticalLabels) {
        this.numVerticalLabels = numVerticalLabels;
    }
}

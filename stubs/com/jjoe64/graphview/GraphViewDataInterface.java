// Stand-in for com.jjoe64.graphview 3.x GraphViewDataInterface (Maven Central serves only 4.x).
package com.jjoe64.graphview;

/** One point of a series. */
public interface GraphViewDataInterface {
    double getX();

    double getY();
}

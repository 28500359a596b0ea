// Stand-in for the GAMA wheel library's WheelAdapter (not on Maven Central); only its listener is used.
package com.digitalaria.gama.wheel;

public interface WheelAdapter {
    /** Told when the user starts turning the wheel and when it has settled on an item. */
    interface OnWheelRotationListener {
        void onWheelRotationStart();

        void onWheelRotationEnd();
    }
}

/*
 * Process-wide static state: one animation, unset until assigned, and two untyped lists that start
 * empty.
 */
package app.common;

import android.view.animation.Animation;

import java.util.ArrayList;

public abstract class AppState {
    public static Animation animation;
    public static ArrayList pendingItems = new ArrayList();
    public static ArrayList cachedItems = new ArrayList();
}

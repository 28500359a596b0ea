/*
 * Source whose one method, connect, returns an i_2 value.
 */
package app.parcel;

import f1.i_2;

public interface ClientSource {
    i_2 connect();
}

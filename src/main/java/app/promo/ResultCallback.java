package app.promo;

/**
 * Receives a numeric status and a message or response body. The meaning of each code is set by the
 * caller.
 */
public interface ResultCallback {
    void onResult(int status, String response);
}

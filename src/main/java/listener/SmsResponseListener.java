package listener;

/**
 * Told on the main thread how a gift-box request ended: success, the request's id and the reply
 * body (null on failure).
 */
public interface SmsResponseListener {
    /**
     * One listener can serve several requests, and requestId tells them apart.
     */
    void onResponse(boolean success, int requestId, byte[] data);
}

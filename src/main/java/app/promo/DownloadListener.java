package app.promo;

/**
 * Told on the main thread how an HttpRequestTask ended: success, the task's request id, the
 * reply body (null on failure) and the params the task was given.
 */
public interface DownloadListener {
    void onDownloaded(boolean success, int requestId, byte[] data, String[] params);
}

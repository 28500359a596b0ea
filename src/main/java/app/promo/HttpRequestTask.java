package app.promo;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request to the app's server off the main thread: a POST of the form-encoded body, or a GET
 * when there is none. The listener hears the reply on the main thread.
 */
public class HttpRequestTask extends AsyncTask<String, Void, byte[]> {
    private final DownloadListener listener;
    private final String url;
    private final int requestId;
    private final String body;
    private String[] params;

    public HttpRequestTask(Context context, DownloadListener listener, String url, int requestId, String body) {
        this.listener = listener;
        this.url = url;
        this.requestId = requestId;
        this.body = body;
    }

    public void setParams(String[] params) {
        this.params = params;
    }

    @Override
    protected byte[] doInBackground(String... args) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null && body.length() > 0) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream output = connection.getOutputStream();
                output.write(body.getBytes("UTF-8"));
                output.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) > 0) {
                data.write(buffer, 0, count);
            }
            input.close();
            return data.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(byte[] data) {
        if (listener != null) {
            listener.onDownloaded(data != null, requestId, data, params);
        }
    }
}

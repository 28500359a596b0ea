package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain synchronous HTTP requests; call it off the main thread. */
public class HttpClient {

    /** Returns the response body, or "" when the request fails. */
    public String request(String url, String method, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only a non-empty body turns on output; otherwise nothing is written to the request.
            if (body != null && body.length() > 0) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                // The body is sent as UTF-8, and the reply is also read as UTF-8.
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // An HTTP error status makes getInputStream throw, so that also returns "".
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                data.write(buffer, 0, count);
            }
            in.close();
            return data.toString("UTF-8");
        } catch (IOException e) {
            // A failure and an empty body both give "", so callers cannot tell them apart.
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Adapts an open HttpURLConnection to HttpResponse. Success is judged from the status code, and a
 * failure message is built from the URL, the status and the body of the error stream. Closing the
 * response disconnects the connection.
 */
package http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * 使用UrlConnection得到数据流
 */

public class UrlConnectionResponse implements HttpResponse {
    private final HttpURLConnection connection;

    public UrlConnectionResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public void close() {
        connection.disconnect();
    }

    @Override
    public String getErrorMessage() {
        try {
            // Returns null on success, so callers can treat a non-null result as the sign of
            // failure.
            if (isSuccessful()) {
                return null;
            } else {
                return "Unable to fetch " + connection.getURL()
                        + ". Failed with " + connection.getResponseCode()
                        + "\n" + readErrorStream(connection);
            }
        } catch (IOException e) {
            // Reading the status or error stream failed, so the exception message is returned in
            // place of the built message.
            android.util.Log.d("UrlConnectionResponse", "get error failed ", e);
            return e.getMessage();
        }
    }

    @Override
    public boolean isSuccessful() {
        try {
            // Integer division keeps only the status class, so 204 / 100 = 2 counts as success
            // while 304 / 100 = 3 and 404 / 100 = 4 do not.
            return connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String getContentType() {
        return connection.getContentType();
    }

    @Override
    public InputStream openStream() throws IOException {
        return connection.getInputStream();
    }

    private String readErrorStream(HttpURLConnection connection) throws IOException {
        // The error stream can be null, for example when the server sent no error body; that case
        // adds nothing after the status line.
        InputStream errorStream = connection.getErrorStream();
        if (errorStream == null) {
            return "";
        }
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(errorStream));
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                // readLine strips line endings, so a newline is put back after each line.
                builder.append('\n');
            }
            return builder.toString();
        } finally {
            // A failure while closing is ignored, so it cannot replace the text already read or an
            // exception from reading.
            try {
                reader.close();
            } catch (Exception ignored) {
            }
        }
    }


}

/*
 * Opens a URL with an HTTP GET and returns the connection wrapped as an HttpResponse.
 */
package http;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 使用UrlConnection打开网络连接
 */

public class UrlConnectionFactory implements ConnectionFactory {
    @Override
    public HttpResponse open(String url) throws IOException {
        URL undefinedUrl = new URL(url);
        // The cast assumes the URL uses http or https; the wrapper adds Firebase Performance
        // monitoring to the request.
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(undefinedUrl.openConnection());
        connection.setRequestMethod("GET");
        // Connects at once, so the returned response already has a live connection.
        connection.connect();
        return new UrlConnectionResponse(connection);
    }
}

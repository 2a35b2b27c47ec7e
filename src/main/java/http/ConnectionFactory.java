package http;

import java.io.IOException;

/**
 * Opens a connection to a url and returns its response.
 */
public interface ConnectionFactory {
    HttpResponse open(String url) throws IOException;
}

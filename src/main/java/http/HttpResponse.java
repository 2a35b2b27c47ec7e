/*
 * Abstracts a finished HTTP request: body stream, success flag, error text and content type,
 * released by close().
 */
package http;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface HttpResponse extends Closeable {
    InputStream openStream() throws IOException;

    boolean isSuccessful();

    String getErrorMessage();

    String getContentType();
}

/*
 * Immutable holder for one response: a numeric code, the raw body bytes, a success flag and the
 * headers map, kept as params.
 */
package app.liveness;

import java.util.Map;

/**
 * Response data container.
 */
public class ApiResponse {
    public final int code;
    public final byte[] data;
    public final boolean success;
    public final Map params;

    public ApiResponse(int code, byte[] data, Map headers, boolean success, long responseTime) {
        this.code = code;
        this.data = data;
        this.params = headers;
        this.success = success;
    }
}

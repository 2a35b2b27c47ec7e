package liveness;

/**
 * Outcome of an upload: the response text, or the HTTP code (negative for a network failure) and
 * body.
 */
public interface UploadCallback {
    void onSuccess(String response);

    void onFailure(int code, byte[] body);
}

/*
 * Outcome callbacks for a share attempt, keyed by request code; success also carries a source
 * string.
 */
package app.share;

public interface ShareResultListener {
    void onCancel(int requestCode);

    void onError(int requestCode);

    void onSuccess(int requestCode, String source);

    void onUnavailable(int requestCode);
}

package sharecallback;

/**
 * What a ShareHelper reports for one share, identified by the request code it was started with.
 */
public interface ShareCallback {

    void onSuccess(int requestCode, String platform);

    void onCancel(int requestCode);

    void onError(int requestCode);

    /** No app on the device takes the share. */
    void onUnavailable(int requestCode);
}

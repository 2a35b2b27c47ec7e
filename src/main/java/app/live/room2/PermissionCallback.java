package app.live.room2;

/**
 * Told whether the asked permissions were granted; result is a Boolean.
 */
public interface PermissionCallback {

    void onResult(Object result);
}

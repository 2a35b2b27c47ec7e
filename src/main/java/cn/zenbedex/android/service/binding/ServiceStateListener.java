package cn.zenbedex.android.service.binding;

public interface ServiceStateListener {
    /**
     * Called with the session once it is connected, when binding is refused or when connection
     * handling throws.
     */
    void onSession(ServiceSession session);
}

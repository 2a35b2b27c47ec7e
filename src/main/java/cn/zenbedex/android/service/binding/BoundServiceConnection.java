package cn.zenbedex.android.service.binding;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BoundServiceConnection implements ServiceConnection {
    final AbstractServiceBinder outer;

    BoundServiceConnection(AbstractServiceBinder outer) {
        this.outer = outer;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder binder) {
        // Handling runs on the binder's executor, away from the main thread that delivers this
        // callback.
        outer.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    outer.onServiceConnected(name, binder);
                } catch (Throwable t) {
                    // A throw during handling still hands the session to the listener.
                    if (outer.listener != null) {
                        outer.notifyListener();
                    }
                }
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}

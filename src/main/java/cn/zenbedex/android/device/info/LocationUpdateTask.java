package cn.zenbedex.android.device.info;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Run this on its own thread, because run() blocks in Looper.loop() until that thread's looper is
 * quit.
 */
class LocationUpdateTask implements Runnable {
    final LocationManager locationManager;
    final String provider;
    final LocationListener listener;

    LocationUpdateTask(LocationManager locationManager, String provider, LocationListener listener) {
        this.locationManager = locationManager;
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Looper.prepare() throws if the thread already has a looper, so an existing one is
        // reused.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Receives updates on this thread's looper until it is quit, then unregisters
        locationManager.requestLocationUpdates(provider, 3000, 0, listener, Looper.myLooper());
        Looper.loop();
        locationManager.removeUpdates(listener);
    }
}

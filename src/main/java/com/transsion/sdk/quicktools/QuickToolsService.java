/*
 * Abstract Android Service that exposes a subclass's tiles, RemoteViews and click handling over
 * Binder. Each bind returns a new IQTTileServiceStub whose calls forward to the three abstract
 * methods. registerService and unregisterService store or clear a single IQTService callback,
 * which onDestroy also clears.
 */
package com.transsion.sdk.quicktools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.List;

public abstract class QuickToolsService extends Service {

    private IQTService service;

    @Override
    public final IBinder onBind(Intent intent) {
        // A fresh binder object is returned for every bind, and all of them forward to this one
        // service instance.
        return new QuickToolsBinder();
    }

    protected abstract List getTiles();

    protected abstract RemoteViews getRemoteViews();

    protected abstract void onTileClick(String key);

    private class QuickToolsBinder extends IQTTileService.IQTTileServiceStub {
        @Override
        public List getTiles() {
            return QuickToolsService.this.getTiles();
        }

        @Override
        public RemoteViews getRemoteViews() {
            return QuickToolsService.this.getRemoteViews();
        }

        @Override
        public void onTileClick(String key) {
            QuickToolsService.this.onTileClick(key);
        }

        @Override
        public void registerService(IQTService service) {
            new StringBuilder().append("registerIQTService: service = ").append(service);
            // Only one callback is kept, so a second registration replaces the first.
            QuickToolsService.this.service = service;
        }

        @Override
        public void unregisterService(IQTService service) {
            new StringBuilder().append("registerIQTService: service = ").append(service);
            // Clears the single stored callback.
            QuickToolsService.this.service = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        service = null;
    }
}

/*
 * Binder contract for a tile service with five calls: list tiles, fetch RemoteViews, handle a tile
 * click, and register or unregister an IQTService callback. The stub takes each incoming call in
 * onTransact, checks the descriptor, reads the arguments from the data parcel, calls the matching
 * abstract method and writes the reply.
 */
package com.transsion.sdk.quicktools;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.widget.RemoteViews;

import java.util.List;

public interface IQTTileService extends IInterface {

    List getTiles();

    void onTileClick(String key);

    RemoteViews getRemoteViews();

    void registerService(IQTService callback);

    void unregisterService(IQTService callback);


    public abstract class IQTTileServiceStub extends Binder implements IQTTileService {
        public IQTTileServiceStub() {
            // Registering itself under the descriptor lets queryLocalInterface hand this object
            // straight to callers in the same process.
            this.attachInterface(this, "com.transsion.sdk.quicktools.IQTTileService");
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Transaction codes are 1 getRemoteViews, 2 getTiles, 3 registerService, 4
            // unregisterService and 5 onTileClick. A client must send these same numbers.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.transsion.sdk.quicktools.IQTTileService");
                    return true;
                }
                case 2: {
                    // enforceInterface throws SecurityException when the caller wrote a different
                    // descriptor at the head of the parcel.
                    data.enforceInterface("com.transsion.sdk.quicktools.IQTTileService");
                    List _result = this.getTiles();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.transsion.sdk.quicktools.IQTTileService");
                    RemoteViews _result = this.getRemoteViews();
                    reply.writeNoException();
                    if (_result != null) {
                        // A leading 1 or 0 tells the reader whether a RemoteViews follows, so a
                        // null result crosses as a bare 0.
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.transsion.sdk.quicktools.IQTTileService");
                    String _arg0 = data.readString();
                    this.onTileClick(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.transsion.sdk.quicktools.IQTTileService");
                    // The incoming binder goes through asInterface, so a null binder reaches
                    // registerService as null.
                    IQTService _arg0 = IQTService.IQTServiceStub.asInterface(data.readStrongBinder());
                    this.registerService(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.transsion.sdk.quicktools.IQTTileService");
                    IQTService _arg0 = IQTService.IQTServiceStub.asInterface(data.readStrongBinder());
                    this.unregisterService(_arg0);
                    reply.writeNoException();
                    return true;
                }



            }
            // Codes not listed above fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}

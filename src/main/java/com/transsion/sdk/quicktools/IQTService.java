/*
 * Binder interface with no calls of its own, used as the callback type that the tile service
 * receives. asInterface maps null to null and returns a binder's registered local IQTService as it
 * is. Any other binder is wrapped in a proxy that only exposes that binder.
 */
package com.transsion.sdk.quicktools;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IQTService extends IInterface {


    abstract class IQTServiceStub extends Binder implements IQTService {
        public static IQTService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.transsion.sdk.quicktools.IQTService");
            if (iin != null && iin instanceof IQTService) {
                return (IQTService) iin;
            }
            return new IQTServiceProxy(binder);
        }

        private static class IQTServiceProxy implements IQTService {
            private IBinder binder;

            IQTServiceProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }


}

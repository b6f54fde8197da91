/*
 * Binder interface plus an abstract stub for serving it. The stub registers itself under
 * DESCRIPTOR, so a local interface query returns it directly. Its onTransact answers only the
 * getDeviceId transaction, writing a no-exception header and then the id string. Every other code
 * goes to Binder's default handling.
 */
package com.pelridex.log;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * WNLoggerService 的 Binder 接口。
 */
public interface ILogger extends IInterface {

    String getDeviceId() throws RemoteException;

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble,
                    String aString) throws RemoteException;

    abstract class ILoggerStub extends Binder implements ILogger {

        static final String DESCRIPTOR = "com.pelridex.log.ILogger";
        static final int TRANSACTION_getDeviceId = IBinder.FIRST_CALL_TRANSACTION;

        public ILoggerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code == TRANSACTION_getDeviceId) {
                // Rejects a parcel written for another interface token before the implementation
                // is called.
                data.enforceInterface(DESCRIPTOR);
                String id = getDeviceId();
                // The reply order must match the caller's reads: the exception header first, then
                // the string.
                reply.writeNoException();
                reply.writeString(id);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}

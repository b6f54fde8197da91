/*
 * Bound service that gives every client of this service instance the same binder. That binder's
 * getDeviceId returns the DeviceInfo device id, computed with the service's application context,
 * and its basicTypes does nothing.
 */
package com.pelridex.log.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelridex.log.ILogger;
import com.pelridex.log.stats.DeviceInfo;

/**
 * SDK 基础服务。
 */
public class WNLoggerService extends Service {


    private final ILogger.ILoggerStub binder = new ILogger.ILoggerStub() {
        @Override
        public final String getDeviceId() {
            return DeviceInfo.getInstance().getDeviceId(getApplicationContext());
        }

        @Override
        public final void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
                                  double aDouble, String aString) {
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

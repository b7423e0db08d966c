/*
 * An Android service that owns one Registry, created together with the service instance;
 * getRegistry always returns that same object.
 */
package app.welnenix.cling.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.registry.Registry;

/**
 * 持有 UPnP 注册表的服务
 */
public class ClingUpnpService extends Service {
    private final Registry registry = new Registry();

    public Registry getRegistry() {
        return registry;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for Cling's UPnP registry (org.fourthline.cling, not on Maven Central): no network discovery; devices are added by hand.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Registry {
    private final List<Device> devices = new ArrayList<>();

    /**
     * Cling instead takes a LocalDevice or RemoteDevice here.
     */
    public synchronized void addDevice(Device device) {
        devices.add(device);
    }

    public synchronized Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }
}

/*
 * Wraps one Cling Device so it can be passed around as an IDevice; the wrapped device is fixed at
 * construction.
 */
package app.welnenix.cling.entity;

import org.fourthline.cling.model.meta.Device;

public class ClingDevice implements IDevice<Device> {
    private final Device device;

    public ClingDevice(Device device) {
        this.device = device;
    }

    @Override
    public Device getDevice() {
        return device;
    }
}

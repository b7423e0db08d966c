/*
 * Shared entry point for casting. It keeps the UPnP service, a device manager and the chosen
 * device, and builds the device list from the service's registry. setUpnpService must run before
 * getRegistry; getDmrDevices checks for a missing service itself.
 */
package app.welnenix.cling.service.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.welnenix.cling.entity.ClingDevice;
import app.welnenix.cling.entity.IDevice;
import app.welnenix.cling.service.ClingUpnpService;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

/**
 * 功能: cling 投屏管理, 设备来自服务的注册表
 */
public class ClingManager implements IClingManager {
    private static final ClingManager INSTANCE = new ClingManager();
    private ClingUpnpService upnpService;
    private IDeviceManager deviceManager;
    private IDevice selectedDevice;

    public static ClingManager getInstance() {
        return INSTANCE;
    }

    @Override
    public Registry getRegistry() {
        // Goes through the service, so calling this before setUpnpService dereferences null and
        // throws a NullPointerException.
        return upnpService.getRegistry();
    }

    @Override
    public void setUpnpService(ClingUpnpService upnpService) {
        this.upnpService = upnpService;
    }

    @Override
    public void setDeviceManager(IDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /** 服务未连上时为空列表 */
    @Override
    public Collection<ClingDevice> getDmrDevices() {
        // A new list on every call, filled with fresh ClingDevice wrappers for every device the
        // registry holds, with no filtering by type.
        List<ClingDevice> devices = new ArrayList<>();
        if (upnpService != null) {
            for (Device device : getRegistry().getDevices()) {
                devices.add(new ClingDevice(device));
            }
        }
        return devices;
    }

    @Override
    public void setSelectedDevice(IDevice device) {
        selectedDevice = device;
    }

    public IDevice getSelectedDevice() {
        return selectedDevice;
    }
}

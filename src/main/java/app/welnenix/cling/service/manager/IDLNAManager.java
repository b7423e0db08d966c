/*
 * Lets callers list the casting devices and record the one the user picked.
 */
package app.welnenix.cling.service.manager;

import java.util.Collection;

import app.welnenix.cling.entity.IDevice;

/**
 * 功能: 投屏管理接口
 */
public interface IDLNAManager {

    Collection<? extends IDevice> getDmrDevices();

    void setSelectedDevice(IDevice device);
}

/*
 * Contract for keeping track of one selected device, registering the AV transport and
 * rendering-control parts against a Context, and tearing down with destroy.
 */
package app.welnenix.cling.service.manager;

import android.content.Context;

import app.welnenix.cling.entity.IDevice;

public interface IDeviceManager {

    /**
     * 获取当前选中设备
     * @return 设备
     */
    IDevice getSelectedDevice();

    /**
     * 设置设备
     * @param device 传入的设备
     */
    void setSelectedDevice(IDevice device);

    /**
     * 清除选中设备
     */
    void cleanSelectedDevice();

    /**
     * 注册媒体支持
     */
    void registerAVTransport(Context context);

    /**
     * 注册渲染控制器
     */
    void registerRenderingControl(Context context);

    /**
     * 停止清理
     */
    void destroy();
}

package app.welnenix.cling.service.manager;

import app.welnenix.cling.service.ClingUpnpService;

import org.fourthline.cling.registry.Registry;

/**
 * 功能: cling框架管理接口
 */
public interface IClingManager extends IDLNAManager{

    /**
     * 获取注册表
     * @return
     */
    Registry getRegistry();

    /**
     * 设置service服务
     * @param upnpService 传递的服务示例
     */
    void setUpnpService(ClingUpnpService upnpService);

    /**
     * 设置设备管理类
     * @param deviceManager 设备管理实例
     */
    void setDeviceManager(IDeviceManager deviceManager);

}

/*
 * One shared holder of ClingDevice wrappers, reached through getInstance; setClingDeviceList swaps
 * the whole contents under the object's lock, so an empty collection leaves it empty.
 */
package app.welnenix.cling.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 最近一次刷新找到的设备
 */
public class ClingDeviceList {
    private static final ClingDeviceList INSTANCE = new ClingDeviceList();
    private final List<ClingDevice> clingDeviceList = new ArrayList<>();

    public static ClingDeviceList getInstance() {
        return INSTANCE;
    }

    public synchronized void setClingDeviceList(Collection<ClingDevice> list) {
        clingDeviceList.clear();
        clingDeviceList.addAll(list);
    }
}

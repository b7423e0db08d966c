/*
 * Replaces DexFile inside Robolectric so that listing its entries yields the classes found in the
 * route-table package directories on the class path.
 */
package com.welnenix.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import dalvik.system.DexFile;

/**
 * Robolectric host part: there is no dex file under Robolectric, so ARouter, which lists the
 * classes of the APK's dex files to find its generated route tables, is shown the route classes
 * on the class path instead.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    /**
     * Empty, so constructing a DexFile opens no file and the path is ignored.
     */
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws Exception {
        // Goes through the shadowed constructor, so every loaded dex lists the same names.
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        Vector<String> names = new Vector<>();
        for (URL url : Collections.list(getClass().getClassLoader().getResources(ROUTES))) {
            // Only directories on the class path are read; a route package inside a jar yields no
            // names.
            File[] files = "file".equals(url.getProtocol()) ? new File(url.toURI()).listFiles() : null;
            if (files == null) continue;
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".class")) {
                    // Strips the six characters of ".class", so X.class there becomes
                    // com.alibaba.android.arouter.routes.X; subdirectories are not searched.
                    names.add(ROUTES.replace('/', '.') + "." + name.substring(0, name.length() - 6));
                }
            }
        }
        return names.elements();
    }

    @Implementation
    protected void close() {
    }
}

// Stand-in for the Qiniu upload SDK (com.qiniu.android.common.Zone): the storage region.
package com.qiniu.android.common;

public class Zone {
    public static final Zone zone0 = new Zone("z0");

    public final String name;

    public Zone(String name) {
        this.name = name;
    }
}

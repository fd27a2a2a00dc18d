/*
 * Plain stand-in for the Batmobi SDK class of the same name (the SDK is not available here). Only
 * the members the ad library calls.
 */
package com.batmobi;

public enum BatAdType {
    NATIVE(1);

    private final int type;

    BatAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

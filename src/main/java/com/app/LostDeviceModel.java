package com.app;

/**
 * Body of api/deviceQuery/retrieveLostDevice.
 */
public class LostDeviceModel {
    /**
     * Taken unchanged from the screen's "userprofileid" extra, so it is null when the extra is
     * absent.
     */
    public String userprofileid;
}

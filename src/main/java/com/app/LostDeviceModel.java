package com.app;

/**
 * Body of OrderManager.retrieveLostDevice (brought in so OrderManager compiles).
 */
public class LostDeviceModel {
}

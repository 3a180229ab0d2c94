package com.app;

/** Brought in for OrderManager by issue 11. */
public class LostDeviceModel {
}

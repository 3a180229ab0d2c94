package com.utils;

import com.aliyunoss.OssService;

import cn.com.velbevan.XrmApplication;

public class Utils {

    /** OSS upload service for the bucket; the endpoint gives way to one set by OssService.setEndpoint. */
    public static OssService initOSS(String endpoint, String bucket) {
        // Built on the application context, so the service may outlive any screen.
        return new OssService(XrmApplication.getInstance(), endpoint, bucket);
    }
}

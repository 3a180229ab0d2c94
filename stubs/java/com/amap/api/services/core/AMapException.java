// Stand-in of the AMap search SDK (com.amap.api.services): the error the searches' constructors declare.
package com.amap.api.services.core;

public class AMapException extends Exception {
}

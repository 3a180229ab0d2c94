package cn.com.velbevan.model.ordermodel;

/**
 * One entry of api/deviceQuery/getMyDeviceLocationList; its callers read no fields.
 */
public class WorkLocationModel {
}

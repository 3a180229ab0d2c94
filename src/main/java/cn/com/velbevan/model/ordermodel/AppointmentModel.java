package cn.com.velbevan.model.ordermodel;

/**
 * Body of OrderManager's AppointmentModel call (brought in so OrderManager compiles; the order module fills it).
 */
public class AppointmentModel {
}

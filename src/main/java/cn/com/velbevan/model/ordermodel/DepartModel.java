package cn.com.velbevan.model.ordermodel;

/**
 * Body of OrderManager's DepartModel call (brought in so OrderManager compiles; the order module fills it).
 */
public class DepartModel {
}

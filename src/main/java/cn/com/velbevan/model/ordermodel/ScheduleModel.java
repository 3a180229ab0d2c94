package cn.com.velbevan.model.ordermodel;

/** Brought in for OrderManager by issue 11 (owner: issue 3). */
public class ScheduleModel {
}

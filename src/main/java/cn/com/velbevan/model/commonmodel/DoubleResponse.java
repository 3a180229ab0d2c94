package cn.com.velbevan.model.commonmodel;

import cn.com.velbevan.user.RestResponseContainer;

/**
 * Response envelope whose data is a number.
 */
public class DoubleResponse extends RestResponseContainer<Double> {
}

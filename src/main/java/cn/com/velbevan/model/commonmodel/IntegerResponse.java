package cn.com.velbevan.model.commonmodel;

import cn.com.velbevan.user.RestResponseContainer;

/**
 * Response envelope whose data is an integer.
 */
public class IntegerResponse extends RestResponseContainer<Integer> {
}
